/*
 * One report row; name is a var, the only field that can change after construction.
 */
package oms.mmc.fortunetelling.measuringtools.liba_core.bean

data class ReportDataRecord(
    val created_at: String,
    val device_sn: String,
    val id: String,
    val version: String,
    val is_del: Int,
    var name: String,
    val report_id: String,
    val updated_at: String,
    val user_id: String
)
