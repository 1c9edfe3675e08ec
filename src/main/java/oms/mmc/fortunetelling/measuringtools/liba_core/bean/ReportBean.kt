/*
 * Top-level response wrapper: code and msg accompany the ReportData payload.
 */
package oms.mmc.fortunetelling.measuringtools.liba_core.bean

data class ReportBean(
    val `data`: ReportData,
    val code: Int,
    val msg: String
)
