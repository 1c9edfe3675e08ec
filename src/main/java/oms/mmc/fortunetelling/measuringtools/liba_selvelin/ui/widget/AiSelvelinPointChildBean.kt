package oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.widget

import android.graphics.PointF

import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * isDraw starts false and belongs to this single point only.
 */
data class AiSelvelinPointChildBean(
    @Transient var point: PointF,
    var isDraw: Boolean = false
) : Serializable {

    // PointF is not Serializable, so the point is written as its two coordinates.
    private fun writeObject(out: ObjectOutputStream) {
        out.defaultWriteObject()
        out.writeFloat(point.x)
        out.writeFloat(point.y)
    }

    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        point = PointF(input.readFloat(), input.readFloat())
    }
}
