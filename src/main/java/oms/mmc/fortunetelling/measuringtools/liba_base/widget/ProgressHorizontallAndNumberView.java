/*
 * Draws a horizontal rounded progress bar with a text label at the end of the filled part. The
 * constructor reads colors, text, corner radius, text size and padding from styled attributes and
 * loads them into three paints. onMeasure stores the chosen size in measuredWidth and
 * measuredHeight. onDraw then uses those to draw the background, the fill scaled by progress out
 * of 100, and the text.
 */
package oms.mmc.fortunetelling.measuringtools.liba_base.widget;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import app.main.App;
import app.ui.dialog.DensityUtils;

import oms.mmc.fortunetelling.measuringtools.liba_base.R;

/**
 *
 * 水平百分比进度条 1 / 进度条设置 2 / 百分比字数设置
 */
public final class ProgressHorizontallAndNumberView extends View {
    /**
     * Used when onMeasure gets an AT_MOST or UNSPECIFIED spec, so wrap_content gives 130x15 dp no
     * matter how much space is available.
     */
    public      int    defaultHeight      = DensityUtils.dpToPx(15.0f);
    public      int    defaultWidth       = DensityUtils.dpToPx(130.0f);
    public      Paint  finishPaint        = new Paint();
    public      Paint  bgPaint            = new Paint();
    public      TextPaint textPaint  = new TextPaint();
    /**
     * Read as a percentage: onDraw scales the fill width by progress/100, so 0 draws no fill and
     * 100 fills the whole inner width.
     */
    public      int    progress;
    //圆角
    public      float  roundRadius        = DensityUtils.dpToPx(15.0f);
    /**
     * Measured and drawn in onDraw; a null text attribute leaves it empty.
     */
    public      String text               = "";
    //底部progress背景色
    public      int    bgColor            = Color.parseColor("#F1F1F1");
    //完成的颜色
    public      int    finishColor        = Color.parseColor("#D2A771");
    //显示文字的颜色
    public      int    textColor          = -1;
    //显示文字size
    public      float  textSize           = DensityUtils.dpToPx(10.0f);
    //显示文字的margin
    public      float  textPadding        = DensityUtils.dpToPx(5.0f);
    //需要画的字体大小
    public       Rect   textBounds = new Rect();
    /**
     * Set only by onMeasure, and onDraw uses these in place of getWidth and getHeight.
     */
    public      int    measuredWidth;
    public      int    measuredHeight;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The float-coordinate drawRoundRect overload needs API 21, so below that level nothing at
        // all is drawn.
        if (canvas != null && Build.VERSION.SDK_INT >= 21) {
            //画底部背景
            canvas.drawRoundRect((float) getPaddingLeft(), (float) getPaddingTop(), (float) (measuredWidth - getPaddingRight()), (float) (measuredHeight - getPaddingBottom()), roundRadius, roundRadius, bgPaint);
            //画进度
            canvas.drawRoundRect((float) getPaddingLeft(), (float) getPaddingTop(), (float) getPaddingLeft() + (measuredWidth - getPaddingLeft() - getPaddingRight()) / 100f * (float) progress, (float) (measuredHeight - getPaddingBottom()), roundRadius, roundRadius, finishPaint);
            //画文字 先测量文字大小
            textBounds.setEmpty();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // The label is right-aligned to the end of the fill, textPadding inside it. For
            // example, inner width 260, progress 50, text 40 wide and padding 5 put x at
            // 130-40-5=85. The baseline centres the text vertically: height 30, no padding and
            // text height 10 give (30-10)/2+10=20.
            canvas.drawText(text, (float) getPaddingLeft() + (measuredWidth - getPaddingLeft() -getPaddingRight()) / (float) 100 * (float) progress - (float) textBounds.width() - textPadding, (float) ((measuredHeight - getPaddingTop() - getPaddingBottom() - textBounds.height()) / 2 + getPaddingTop() + textBounds.height()), textPaint);
        }
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST is treated like UNSPECIFIED, so wrap_content takes the default size even when
        // the parent offers more or less room.
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.AT_MOST: //当控件的width属性为wrap_content时
            case MeasureSpec.UNSPECIFIED://未指定
                measuredWidth = this.defaultWidth;
                break;
            case MeasureSpec.EXACTLY://当控件的width属性为match_parent或者一个精确值时
                measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
                break;
        }
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.AT_MOST: //当控件的height属性为wrap_content时
            case MeasureSpec.UNSPECIFIED://未指定
                measuredHeight = this.defaultHeight;
                break;
            case MeasureSpec.EXACTLY://当控件的height属性为match_parent或者一个精确值时
                measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public ProgressHorizontallAndNumberView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // When an attribute is absent, each color falls back to the same value as its field
        // initializer.
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attributeSet, R.styleable.CustomProgressAndNumberStyle);
        bgColor = typedArray.getColor(R.styleable.CustomProgressAndNumberStyle_ProgressBgColor,  Color.parseColor("#F1F1F1"));
        finishColor = typedArray.getColor(R.styleable.CustomProgressAndNumberStyle_ProgressFinishColor,  Color.parseColor("#D2A771"));
        textColor = typedArray.getColor(R.styleable.CustomProgressAndNumberStyle_ProgressTextColor,  Color.WHITE );
        String progressText = typedArray.getString(R.styleable.CustomProgressAndNumberStyle_ProgressText);
        if (progressText != null) {
            text = progressText;
        }

        // 默认值按dp换算成px，取不到Application时为0
        Application radiusApplication = App.getInstance();
        // Rounded to the nearest pixel: density 3 gives 3*15+0.5=45.5, which truncates to 45. With
        // no Application, the default radius is 0.
        int defaultRadius = 0;
        if (radiusApplication != null) {
            Resources resources = radiusApplication.getResources();
            defaultRadius = (int) (resources.getDisplayMetrics().density * 15.0f + 0.5f);
        }
        roundRadius = typedArray.getDimension(R.styleable.CustomProgressAndNumberStyle_ProgressRoundRadius,  defaultRadius);

        Application textSizeApplication = App.getInstance();
        int defaultTextSize = 0;
        if (textSizeApplication != null) {
            Resources resources = textSizeApplication.getResources();
            defaultTextSize = (int) (resources.getDisplayMetrics().density * 10.0f + 0.5f);
        }
        textSize = typedArray.getDimension(R.styleable.CustomProgressAndNumberStyle_ProgressTextSize,  defaultTextSize);

        Application paddingApplication = App.getInstance();
        int defaultPadding = 0;
        if (paddingApplication != null) {
            Resources resources = paddingApplication.getResources();
            defaultPadding = (int) (resources.getDisplayMetrics().density * 5.0f + 0.5f);
        }
        textPadding = typedArray.getDimension(R.styleable.CustomProgressAndNumberStyle_ProgressTextPadding,  defaultPadding);
        // The array is recycled only after every attribute has been read, and the paints below
        // then take the final values.
        typedArray.recycle();

        // The paints are configured only here, so later changes to the color or size fields do not
        // reach drawing unless the paints are updated too.
        finishPaint.setColor(finishColor);
        finishPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor );
        bgPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
    }
}
