package oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean

/**
 * 测量结果
 * @property x List<Int>
 * @property y List<Int>
 */
data class SelvelinReportResultNewAL(
    val x: List<Int>,
    val y: List<Int>
)
