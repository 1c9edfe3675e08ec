/*
 * Serializable wrapper pairing an integer status and a message with one OrderBeanContent payload.
 */
package oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean

import java.io.Serializable

data class OrderBean(
    val content: OrderBeanContent,
    val msg: String,
    val status: Int
) : Serializable
