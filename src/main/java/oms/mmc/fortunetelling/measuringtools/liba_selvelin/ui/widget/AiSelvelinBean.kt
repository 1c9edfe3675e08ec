package oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.widget

import android.graphics.PointF
import android.graphics.RectF

import java.io.Serializable

/**
 * Generated equals and hashCode read every mutable field, so changing one after hashing alters
 * lookups.
 */
data class AiSelvelinBean(
    var text: String,
    var isLeft: Boolean = true,
    var endPoint: PointF,
    var rectF: RectF = RectF(),
    var startPoint: PointF = PointF(),
    var centerPoint: PointF = PointF(),
    var isDraw: Boolean = false
) : Serializable
