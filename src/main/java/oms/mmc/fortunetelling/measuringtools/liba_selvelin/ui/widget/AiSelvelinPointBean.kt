/*
 * Groups point child beans into one list that carries a shared draw flag.
 */
package oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.widget

import java.io.Serializable

data class AiSelvelinPointBean(
    var bean: List<AiSelvelinPointChildBean>,
    var isDraw: Boolean = false
) : Serializable
