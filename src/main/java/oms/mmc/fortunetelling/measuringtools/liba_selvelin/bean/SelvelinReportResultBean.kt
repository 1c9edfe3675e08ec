package oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean

/**
 * 返回结果
 * @property resultImageUrl String?
 * @property resultJson SelvelinReportResultResultJson
 * @property status Int
 */
data class SelvelinReportResultBean(
    val resultImageUrl: String?,
    val resultJson: SelvelinReportResultResultJson,
    val status: Int
)
