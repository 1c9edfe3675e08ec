/*
 * Serializes a labelled item whose geometry types are not Serializable. The text, isLeft and
 * isDraw fields use default serialization. The transient points and rectangle follow as ten raw
 * floats. readObject must consume them in exactly the order writeObject emits them.
 */
package oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.widget

import android.graphics.PointF
import android.graphics.RectF

import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

data class AiSelvelinBean(
    var text: String,
    var isLeft: Boolean = true,
    @Transient var endPoint: PointF,
    @Transient var rectF: RectF = RectF(),
    @Transient var startPoint: PointF = PointF(),
    @Transient var centerPoint: PointF = PointF(),
    var isDraw: Boolean = false
) : Serializable {

    // PointF and RectF are not Serializable, so their coordinates are written as floats.
    private fun writeObject(out: ObjectOutputStream) {
        out.defaultWriteObject()
        // The float order is end x, y; then rect left, top, right, bottom; then start x, y; then
        // center x, y.
        for (f in floatArrayOf(endPoint.x, endPoint.y, rectF.left, rectF.top, rectF.right, rectF.bottom,
                startPoint.x, startPoint.y, centerPoint.x, centerPoint.y)) {
            out.writeFloat(f)
        }
    }

    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        // Kotlin evaluates arguments left to right, so each readFloat lands in its written slot.
        endPoint = PointF(input.readFloat(), input.readFloat())
        rectF = RectF(input.readFloat(), input.readFloat(), input.readFloat(), input.readFloat())
        startPoint = PointF(input.readFloat(), input.readFloat())
        centerPoint = PointF(input.readFloat(), input.readFloat())
    }
}
