package oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.widget

import android.graphics.PointF

import java.io.Serializable

/**
 * isDraw starts false and belongs to this single point only.
 */
data class AiSelvelinPointChildBean(
    var point: PointF,
    var isDraw: Boolean = false
) : Serializable
