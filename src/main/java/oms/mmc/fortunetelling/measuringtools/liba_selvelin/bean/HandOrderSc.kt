/*
 * Immutable record of one report's id, user name, discount flag, data version and generation time.
 */
package oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean

data class HandOrderSc(
    val dataVersion: String,
    val generateTime: String,
    val isDiscount: Boolean,
    val reportId: String,
    val reportUserName: String
)
