/*
 * Draws a scanning overlay for a palm report: four corner brackets around a centred square, a 355°
 * sweep-gradient arc that a background loop keeps rotating, side labels linked by elbow lines to
 * points on a hand image, and polylines for three palm lines. onMeasure fixes the content size,
 * radius, square and gradient, then calls layoutBeans to place the label boxes. loadReport scales
 * the report's integer coordinates into a width×height image area, builds the label and point
 * lists, lays them out and starts a timed reveal. Background threads only advance startAngle or
 * set isDraw flags and then call postInvalidate, so onDraw renders whatever has been revealed so
 * far. Generation counters make older rotation or reveal loops exit at their next check when a
 * newer one starts or clearData runs.
 */
package oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.widget

import android.app.Application
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import app.main.App
import app.ui.dialog.DensityUtils
import app.ui.dialog.ResourceUtils

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.R
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.ReportResultNewBean

import org.jetbrains.anko.doAsync

import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class AiSelvelinView : View {

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    /**
     * Fallback size in pixels that onMeasure keeps when the parent's spec for that dimension is
     * not EXACTLY.
     */
    private var viewHeight: Float = DensityUtils.dpToPx(200f).toFloat()

    private var viewWidth: Float = DensityUtils.dpToPx(350f).toFloat()

    /**
     * Gap between the scan circle and the shorter content edge; it only shrinks radius and does
     * not move any content.
     */
    private var padding: Float = DensityUtils.dpToPx(10f).toFloat()

    /**
     * Radius of the scan circle, set in onMeasure as half the shorter content side minus padding;
     * for example, content of 330×180 px with a padding of 10 px gives 80.
     */
    private var radius: Float = 0.toFloat()

    private var contentWidth: Float = 0.toFloat()

    private var contentHeight: Float = 0.toFloat()

    private var imageWidth: Float = 0.toFloat()

    private var imageHeight: Float = 0.toFloat()

    /**
     * Current rotation in degrees, shared by the arc start, the head dot and the gradient
     * rotation. Background loops add 0.5 and wrap to 0 only when it equals 360 exactly, which 0.5
     * steps from 270 reach after 180 steps.
     */
    private var startAngle: Double = 270.0

    /**
     * Arc length in degrees; the head dot is drawn in the 5° gap left before the arc's start.
     */
    private var sweepAngle: Double = 355.0

    /**
     * Stops every running rotation loop at its next check; it is cleared whenever a new loop
     * starts.
     */
    private var stopped: Boolean = false

    /**
     * Bumped for each new rotation loop; a loop exits once the value it captured no longer
     * matches, so older loops stop after their current step.
     */
    @Volatile
    private var rotateGen: Int = 0

    /**
     * Reveal generation; loadReport and clearData bump it so an earlier reveal thread returns at
     * its next check instead of flagging more items.
     */
    @Volatile
    private var revealGen: Int = 0

    /**
     * Turning rotation on starts a fresh loop, and turning it off only sets stopped;
     * onWindowFocusChanged reads this flag before restarting or pausing.
     */
    var openRotate: Boolean = true
        set(value) {
            field = value
            if (value) {
                stopped = false
                val gen = ++rotateGen
                doAsync {
                    while (true) {
                        // Checked before each step, so stopping or a newer generation ends the
                        // loop within one 5 ms step.
                        if (stopped || gen != rotateGen) return@doAsync
                        // Each step adds 0.5°, so with the 5 ms sleep a full turn takes 720 steps,
                        // at least 3.6 s plus scheduling delay.
                        startAngle = if (startAngle == 360.0) 0.0 else startAngle + 0.5
                        Thread.sleep(5)
                        // postInvalidate is used because this loop runs off the UI thread.
                        postInvalidate()
                    }
                }
            } else {
                stopped = true
            }
        }

    /**
     * Colours for the sweep gradient, spread evenly around the circle from its starting angle:
     * index 0 first, index 1 toward the end.
     */
    private val gradientColors = IntArray(2)

    private var sweepGradient: SweepGradient? = null

    init {
        gradientColors[0] = ResourceUtils.getColor2(R.color.oms_mmc_transparent_background)
        gradientColors[1] = ResourceUtils.getColor2(R.color.oms_mmc_white)
    }

    /**
     * Reused every frame to rotate the sweep gradient by startAngle around the content centre.
     */
    private val mMatrix by lazy {
        Matrix()
    }

    /**
     * Length in pixels of each arm of the corner brackets.
     */
    private var tickSize: Int = DensityUtils.dpToPx(20f)

    /**
     * Shared by the arc and its head dot. onDraw attaches the gradient as its shader and switches
     * its style to STROKE and back to FILL on every frame.
     */
    private var arcPaint: Paint = Paint().apply {
        color = ResourceUtils.getColor2(R.color.oms_mmc_white)
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL
        strokeWidth = DensityUtils.dpToPx(2f).toFloat()
    }

    private var boxPaint: Paint = Paint().apply {
        color = ResourceUtils.getColor2(R.color.oms_mmc_white)
        isAntiAlias = true
    }

    /**
     * Draws the elbow links and the target markers; onDraw toggles its style between STROKE and
     * FILL for each label.
     */
    private var linePaint: Paint = Paint().apply {
        color = ResourceUtils.getColor2(R.color.ksx_color_673ab7)
        isAntiAlias = true
        alpha = 160
        style = Paint.Style.STROKE
        strokeWidth = DensityUtils.dpToPx(1f).toFloat()
    }

    private var fillPaint: Paint = Paint().apply {
        color = ResourceUtils.getColor2(R.color.oms_mmc_white)
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL
        strokeWidth = DensityUtils.dpToPx(1f).toFloat()
    }

    private var cornerPaint: Paint = Paint().apply {
        color = ResourceUtils.getColor2(R.color.oms_mmc_white)
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = DensityUtils.dpToPx(2f).toFloat()
    }

    /**
     * Centre alignment lets drawText use the box's centerX directly as the x position.
     */
    private var textPaint: TextPaint = TextPaint().apply {
        color = ResourceUtils.getColor2(R.color.ksx_color_673ab7)
        textSize = DensityUtils.dpToPx(10f).toFloat()
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
    }

    /**
     * onDraw resets its style and stroke width before each use, because dots and line paths share
     * this paint.
     */
    private var pointPaint = Paint().apply {
        color = ResourceUtils.getColor2(R.color.oms_mmc_white)
        isAntiAlias = true
        style = Paint.Style.FILL
        strokeWidth = DensityUtils.dpToPx(1f).toFloat()
    }

    private var arcRect = RectF()

    private var textBounds = Rect()

    /**
     * Label box size in pixels; labels are only placed and drawn when the content is at least two
     * box widths wider than it is high.
     */
    private var itemWidth = DensityUtils.dpToPx(40f)

    private var itemHeight = DensityUtils.dpToPx(15f)

    /**
     * Horizontal margin between the content's left edge and the centred square; the label columns
     * are centred in this margin on each side.
     */
    private var offsetX = 0F

    /**
     * Side of the largest square that fits the content, equal to the shorter content dimension.
     */
    private var squareSize = 0F

    private var cornerPath = Path()

    private var linkPath = Path()

    /**
     * Height of each label's row: contentHeight divided by the label count, so every label gets
     * its own row, whichever side it is on.
     */
    private var itemSpacing = 0F

    /**
     * Labels shown beside the square; loadReport replaces them as a whole and clearData empties
     * them.
     */
    private var beans = arrayListOf<AiSelvelinBean>()

    /**
     * Three palm lines, each a list of scaled points that are revealed one by one and then joined.
     */
    private var pointBeans = arrayListOf<AiSelvelinPointBean>()

    /**
     * If rotation is enabled, regaining focus starts a new loop under a new generation and losing
     * focus pauses it through stopped; with openRotate false nothing happens.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (openRotate) {
            if (hasWindowFocus) {
                stopped = false
                val gen = ++rotateGen
                doAsync {
                    while (true) {
                        if (stopped || gen != rotateGen) return@doAsync
                        startAngle = if (startAngle == 360.0) 0.0 else startAngle + 0.5
                        Thread.sleep(5)
                        postInvalidate()
                    }
                }
            } else {
                stopped = true
            }
        }
    }

    /**
     * width and height are the pixel area the hand image occupies; report coordinates are scaled
     * into it, and onDraw later centres that area inside the content. Any exception, such as
     * indexing the first or last element of an empty line list, is caught and printed; if it
     * happens before the lists are replaced, the previous data stays on screen.
     */
    fun loadReport(width: Int, height: Int, mBean: ReportResultNewBean) {
        val data = mBean.data
        if (data != null) {
            try {
                // scale size
                val imgW = if (data.hand.x.size >= 2) data.hand.x[1] - data.hand.x[0] else 0
                val imgH = if (data.hand.y.size >= 2) data.hand.y[1] - data.hand.y[0] else 0
                // The image size is the span between the hand's first two x values and first two y
                // values, or 0 when fewer than two exist.
                var scale = 0f
                var adjustWidth = 0f
                var adjustHeight = 0f
                // Fits the longer image side to the matching target side; for example, a 600×400
                // image in a 300×300 area gives scale 0.5 and a 300×200 result. If either span is
                // 0, scale stays 0 and every scaled point collapses onto the offset.
                if (imgW != 0 && imgH != 0) {
                    if (imgW >= imgH) {
                        adjustWidth = width.toFloat()
                        scale = adjustWidth / imgW
                        adjustHeight = imgH * scale
                    } else {
                        adjustHeight = height.toFloat()
                        scale = adjustHeight / imgH
                        adjustWidth = imgW * scale
                    }
                }

                var ofx = 0f
                var ofy = 0f
                // Centres the scaled image along the axis that has room left over; in the 300×200
                // example ofy = (300 − 200) / 2 = 50 and ofx stays 0. When both adjusted sizes are
                // 0, ofx becomes width / 2.
                if (adjustHeight >= adjustWidth) {
                    ofx = (width - adjustWidth) / 2
                } else {
                    ofy = (height - adjustHeight) / 2
                }

                // List order sets the rows from top to bottom. Side follows data.isLeft: middle,
                // index, al and ll share one side, while ring, little and wl sit on the other.
                // Finger targets are midpoints of their first two coordinates; line targets are
                // the last wl point and the first al and ll points.
                val beans = arrayListOf<AiSelvelinBean>()
                // 中指
                beans.add(
                    AiSelvelinBean(
                        ResourceUtils.getString2(R.string.ksx_zhong_zhi_name), data.isLeft, data.fingers.middle.run {
                            midPoint(x, y, ofx, ofy, scale)
                        }
                    )
                )
                // 无名指
                beans.add(
                    AiSelvelinBean(
                        ResourceUtils.getString2(R.string.ksx_wu_ming_zhi_name),
                        !data.isLeft,
                        data.fingers.ring.run { midPoint(x, y, ofx, ofy, scale) })
                )
                // 食指
                beans.add(
                    AiSelvelinBean(
                        ResourceUtils.getString2(R.string.ksx_shi_zhi_name), data.isLeft, data.fingers.index.run {
                            midPoint(x, y, ofx, ofy, scale)
                        })
                )
                // 小指
                beans.add(
                    AiSelvelinBean(
                        ResourceUtils.getString2(R.string.ksx_xiao_zhi_name), !data.isLeft,
                        data.fingers.little.run { midPoint(x, y, ofx, ofy, scale) })
                )

                // 智慧
                beans.add(
                    AiSelvelinBean(
                        ResourceUtils.getString2(R.string.ksx_zhi_hui_name), !data.isLeft,
                        PointF(
                            data.lines.wl.x[data.lines.wl.x.size - 1] * scale + ofx,
                            data.lines.wl.y[data.lines.wl.y.size - 1] * scale + ofy
                        )
                    )
                )
                // 感情
                beans.add(
                    AiSelvelinBean(
                        ResourceUtils.getString2(R.string.ksx_gan_qing_name), data.isLeft,
                        PointF(
                            data.lines.al.x[0] * scale + ofx,
                            data.lines.al.y[0] * scale + ofy
                        )
                    )
                )
                // 生命
                beans.add(
                    AiSelvelinBean(
                        ResourceUtils.getString2(R.string.ksx_sheng_ming_name), data.isLeft,
                        PointF(
                            data.lines.ll.x[0] * scale + ofx,
                            data.lines.ll.y[0] * scale + ofy
                        )
                    )
                )

                // Stored so that onDraw can centre the width×height image area inside the content.
                imageWidth = width.toFloat()
                imageHeight = height.toFloat()
                // The same bean objects go into the view's list and to the reveal thread, so flags
                // set by that thread show up in onDraw.
                this@AiSelvelinView.beans.clear()
                this@AiSelvelinView.beans.addAll(beans)
                // Before the first measure, contentWidth and contentHeight are 0, so the width
                // check fails and onMeasure does the layout later.
                layoutBeans()

                val pointBeans = arrayListOf<AiSelvelinPointBean>()

                pointBeans.add(
                    AiSelvelinPointBean(buildPointChildren(data.lines.wl.x, data.lines.wl.y, ofx, ofy, scale))
                )
                pointBeans.add(
                    AiSelvelinPointBean(buildPointChildren(data.lines.al.x, data.lines.al.y, ofx, ofy, scale))
                )
                pointBeans.add(
                    AiSelvelinPointBean(buildPointChildren(data.lines.ll.x, data.lines.ll.y, ofx, ofy, scale))
                )
                this@AiSelvelinView.pointBeans.clear()
                this@AiSelvelinView.pointBeans.addAll(pointBeans)

                // The reveal runs in three timed passes: each label after 300 ms, then every line
                // point after 30 ms, then each whole line path after 50 ms; seven labels alone
                // take 2.1 s.
                val gen = ++revealGen
                context.doAsync {
                    for (bean in beans) {
                        Thread.sleep(300)
                        // Checked after each sleep, so a newer loadReport or clearData stops this
                        // sequence before it flags anything more.
                        if (gen != revealGen) return@doAsync
                        bean.isDraw = true
                        postInvalidate()
                    }
                    for (bean in pointBeans) {
                        for (child in bean.bean) {
                            Thread.sleep(30)
                            if (gen != revealGen) return@doAsync
                            child.isDraw = true
                            postInvalidate()
                        }
                    }
                    for (bean in pointBeans) {
                        Thread.sleep(50)
                        if (gen != revealGen) return@doAsync
                        bean.isDraw = true
                        postInvalidate()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Empties both lists and bumps revealGen so a pending reveal thread stops; it calls invalidate
     * directly, which belongs on the UI thread.
     */
    fun clearData() {
        revealGen++
        beans.clear()
        pointBeans.clear()
        invalidate()
    }

    /**
     * Draws four layers in order: corner brackets, the rotating arc with its head dot, revealed
     * labels with their links, then palm points and lines.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas?.run {
            /**绘制四角*/
            // 左上角
            cornerPath.reset()
            // Each bracket is an L of two tickSize arms meeting at a corner of the square of side
            // 2 × radius centred on the content; for example, centre (165, 90) and radius 80 put
            // the top-left corner at (85, 10).
            cornerPath.moveTo(
                contentWidth / 2 - radius,
                contentHeight / 2 - radius + tickSize
            )
            cornerPath.lineTo(
                contentWidth / 2 - radius,
                contentHeight / 2 - radius
            )
            cornerPath.lineTo(
                contentWidth / 2 - radius + tickSize,
                contentHeight / 2 - radius
            )
            drawPath(cornerPath, cornerPaint)
            // 右上角
            cornerPath.reset()
            cornerPath.moveTo(
                contentWidth / 2 + radius - tickSize,
                contentHeight / 2 - radius
            )
            cornerPath.lineTo(
                contentWidth / 2 + radius,
                contentHeight / 2 - radius
            )
            cornerPath.lineTo(
                contentWidth / 2 + radius,
                contentHeight / 2 - radius + tickSize
            )
            drawPath(cornerPath, cornerPaint)
            // 左下角
            cornerPath.reset()
            cornerPath.moveTo(
                contentWidth / 2 - radius,
                contentHeight / 2 + radius - tickSize
            )
            cornerPath.lineTo(
                contentWidth / 2 - radius,
                contentHeight / 2 + radius
            )
            cornerPath.lineTo(
                contentWidth / 2 - radius + tickSize,
                contentHeight / 2 + radius
            )
            drawPath(cornerPath, cornerPaint)
            // 右下角
            cornerPath.reset()
            cornerPath.moveTo(
                contentWidth / 2 + radius - tickSize,
                contentHeight / 2 + radius
            )
            cornerPath.lineTo(
                contentWidth / 2 + radius,
                contentHeight / 2 + radius
            )
            cornerPath.lineTo(
                contentWidth / 2 + radius,
                contentHeight / 2 + radius - tickSize
            )
            drawPath(cornerPath, cornerPaint)
        }

        // 绘制圆弧
        canvas?.run {
            // Rotating the gradient by startAngle keeps its transparent start aligned with the
            // arc's start, so the arc fades from its tail toward a white head.
            mMatrix.setRotate(
                startAngle.toFloat(),
                (contentWidth / 2), (contentHeight / 2)
            )
            // sweepGradient is null until onMeasure runs, so the first frames draw the arc in
            // plain white.
            sweepGradient?.setLocalMatrix(mMatrix)
            arcPaint.shader = sweepGradient
            arcPaint.style = Paint.Style.STROKE
            arcRect.set(
                contentWidth / 2 - radius,
                contentHeight / 2 - radius,
                contentWidth / 2 + radius,
                contentHeight / 2 + radius
            )
            drawArc(
                arcRect,
                startAngle.toFloat(),
                sweepAngle.toFloat(),
                false,
                arcPaint
            )
            arcPaint.style = Paint.Style.FILL
            // The head dot sits at angle startAngle + 355; for example, at startAngle 270 that is
            // 625°, or 265°, just before the arc's start.
            drawCircle(
                (arcRect.left + arcRect.width() / 2 + radius * cos(Math.toRadians(startAngle + sweepAngle))).toFloat(),
                (arcRect.top + arcRect.height() / 2 + radius * sin(Math.toRadians(startAngle + sweepAngle))).toFloat(),
                densityPx(3f).toFloat(),
                arcPaint
            )
        }

        // 绘制关键点展示
        canvas?.run {
            itemSpacing = contentHeight / beans.size
            // Uses the same width test as layoutBeans, so labels that were never positioned are
            // not drawn.
            if (contentWidth - contentHeight >= itemWidth * 2) {
                if (beans.isNotEmpty()) {
                    // The first label's text height is used to centre the baseline of every label.
                    textPaint.getTextBounds(beans[0].text, 0, beans[0].text.length, textBounds)
                }
                beans.forEach {
                    if (it.isDraw) {
                        drawRoundRect(it.rectF, 40f, 40f, boxPaint)
                        // The baseline is the box centre plus half the text height, raised by 1
                        // dp, so the text sits vertically centred in the box.
                        drawText(
                            it.text,
                            it.rectF.centerX(),
                            it.rectF.centerY() + textBounds.height() / 2 - densityPx(1f),
                            textPaint
                        )

                        // The link runs horizontally from the box's inner edge to centerPoint,
                        // then to the target, whose x equals centerPoint's x, so the second leg is
                        // vertical.
                        linkPath.reset()
                        linkPath.moveTo(it.startPoint.x, it.startPoint.y)
                        linkPath.lineTo(it.centerPoint.x, it.centerPoint.y)
                        val endX = (contentWidth - imageWidth) / 2 + it.endPoint.x
                        val endY = (contentHeight - imageHeight) / 2 + it.endPoint.y
                        linkPath.lineTo(endX, endY)
                        linePaint.style = Paint.Style.STROKE

                        drawPath(linkPath, linePaint)
                        // Target marker: a 4 dp ring drawn with the stroke style, then a filled 2
                        // dp dot inside it.
                        drawCircle(endX, endY, densityPx(4f).toFloat(), linePaint)
                        linePaint.style = Paint.Style.FILL
                        drawCircle(endX, endY, densityPx(2f).toFloat(), linePaint)
                    }
                }
            }
        }

        // 绘制掌纹点
        canvas?.run {
            // Each point appears as a 1 dp dot once its own flag is set.
            pointBeans.forEach {
                it.bean.forEach {
                    if (it.isDraw) {
                        pointPaint.style = Paint.Style.FILL
                        pointPaint.strokeWidth = densityPx(1f).toFloat()
                        val tx = (contentWidth - imageWidth) / 2 + it.point.x
                        val ty = (contentHeight - imageHeight) / 2 + it.point.y
                        drawCircle(tx, ty, densityPx(1f).toFloat(), pointPaint)
                    }
                }

                // Once the whole line is flagged, a 2 dp polyline through all its points is drawn,
                // whatever the points' own flags.
                if (it.isDraw) {
                    linkPath.reset()
                    it.bean.forEachIndexed { index, aiSelvelinPointChildBean ->
                        if (index == 0) {
                            val startX = (contentWidth - imageWidth) / 2 + aiSelvelinPointChildBean.point.x
                            val startY = (contentHeight - imageHeight) / 2 + aiSelvelinPointChildBean.point.y
                            linkPath.moveTo(startX, startY)
                        } else {
                            val endX = (contentWidth - imageWidth) / 2 + aiSelvelinPointChildBean.point.x
                            val endY = (contentHeight - imageHeight) / 2 + aiSelvelinPointChildBean.point.y
                            linkPath.lineTo(endX, endY)
                        }
                    }
                    pointPaint.style = Paint.Style.STROKE
                    pointPaint.strokeWidth = densityPx(2f).toFloat()
                    drawPath(linkPath, pointPaint)
                }
            }
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only EXACTLY specs replace the size; other modes keep the last value, which starts as
        // the 350×200 dp default.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY)
            viewWidth = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
            viewHeight = MeasureSpec.getSize(heightMeasureSpec).toFloat()
        setMeasuredDimension(viewWidth.toInt(), viewHeight.toInt())

        // Content size excludes the view's padding, while the separate padding field only shrinks
        // the radius.
        contentWidth = viewWidth - paddingStart - paddingEnd
        contentHeight = viewHeight - paddingTop - paddingBottom

        radius = min(contentWidth, contentHeight) / 2 - padding

        // For example, content of 330×180 gives a squareSize of 180 and an offsetX of (330 − 180)
        // / 2 = 75.
        squareSize = min(contentWidth, contentHeight)
        offsetX = (contentWidth - squareSize) / 2

        // Rebuilt on each measure so the gradient's centre follows the content centre used by the
        // arc.
        sweepGradient = SweepGradient(contentWidth / 2, contentHeight / 2, gradientColors, null)

        // Labels loaded before the first measure get their positions here.
        layoutBeans()
    }

    private fun layoutBeans() {
        // With no labels, this float division gives NaN or infinity instead of throwing, and the
        // loop below does nothing.
        itemSpacing = contentHeight / beans.size
        // Labels need room for a box column on each side of the square; for example, 330 − 180 =
        // 150 ≥ 80 with 40 px boxes.
        if (contentWidth - contentHeight >= itemWidth * 2) {
            if (beans.isNotEmpty()) {
                textPaint.getTextBounds(beans[0].text, 0, beans[0].text.length, textBounds)
            }
            beans.forEachIndexed { index, bean ->
                if (bean.isLeft) {
                    // The left box is centred at offsetX / 2 in its row; with offsetX 75,
                    // itemWidth 40, itemHeight 15 and itemSpacing 180 / 7 ≈ 25.7, row 0 spans x
                    // 17.5–57.5 and y about 5.4–20.4.
                    bean.rectF = RectF(
                        (offsetX - itemWidth) / 2,
                        (itemSpacing - itemHeight) / 2 + (itemSpacing * index),
                        (offsetX + itemWidth) / 2,
                        (itemSpacing + itemHeight) / 2 + (index * itemSpacing)
                    )
                    // The link starts at the box's right edge, facing the square.
                    bean.startPoint.set(bean.rectF.centerX() + itemWidth / 2, bean.rectF.centerY())
                } else {
                    // Shifted by (contentWidth + squareSize) / 2, where the right margin starts,
                    // so with the same numbers the box spans x 272.5–312.5.
                    bean.rectF = RectF(
                        (offsetX - itemWidth) / 2 + (contentWidth + squareSize) / 2,
                        (itemSpacing - itemHeight) / 2 + (itemSpacing * index),
                        (offsetX + itemWidth) / 2 + (contentWidth + squareSize) / 2,
                        (itemSpacing + itemHeight) / 2 + (index * itemSpacing)
                    )
                    // The link starts at the box's left edge, facing the square.
                    bean.startPoint.set(bean.rectF.centerX() - itemWidth / 2, bean.rectF.centerY())
                }
                // The elbow point takes the target's x in content coordinates at the height of the
                // box's row.
                bean.centerPoint = PointF(
                    (contentWidth - imageWidth) / 2 + bean.endPoint.x,
                    bean.startPoint.y
                )
            }
        }
    }

    companion object {

        // dp to px using the application's display density, 0 when no application is available
        private fun densityPx(dp: Float): Int {
            val application: Application? = App.getInstance()
            return if (application != null) {
                (application.resources.displayMetrics.density * dp + 0.5f).toInt()
            } else {
                0
            }
        }

        /**
         * Integer midpoint of the first two coordinates, truncated by integer division, then
         * scaled and offset; for example, x values [100, 201] give 100 + 50 = 150. With fewer than
         * two entries the result is (0, 0) with no offset.
         */
        private fun midPoint(listX: List<Int>, listY: List<Int>, ofx: Float, ofy: Float, scale: Float): PointF {
            if (listX.size >= 2 && listY.size >= 2) {
                val x = listX[0] + (listX[1] - listX[0]) / 2
                val y = listY[0] + (listY[1] - listY[0]) / 2
                return PointF(x * scale + ofx, y * scale + ofy)
            }
            return PointF()
        }

        private fun buildPointChildren(
            listX: List<Int>,
            listY: List<Int>,
            ofx: Float,
            ofy: Float,
            scale: Float
        ): List<AiSelvelinPointChildBean> {
            val beans = arrayListOf<AiSelvelinPointChildBean>()
            // If the x and y lists differ in length, the result is empty, so that line shows
            // neither dots nor a path.
            if (listX.size == listY.size) {
                listX.forEachIndexed { index, v ->
                    beans.add(AiSelvelinPointChildBean(PointF(v * scale + ofx, listY[index] * scale + ofy)))
                }
            }
            return beans
        }

    }
}
