/*
 * Payload that holds the list of report records from a response.
 */
package oms.mmc.fortunetelling.measuringtools.liba_core.bean

data class ReportData(
    val data: List<ReportDataRecord>
)
