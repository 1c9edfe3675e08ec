package oms.mmc.fortunetelling.measuringtools.liba_base.bean

import java.io.Serializable

/**
 * 支付用到对象
 */
data class PayReportBean(
        val name: String,//	名称
        val id: String,//	报告ID
        val version: String?//	报告版本
) : Serializable
