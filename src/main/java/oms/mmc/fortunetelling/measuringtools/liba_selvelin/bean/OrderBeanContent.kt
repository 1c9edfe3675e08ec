/*
 * Serializable page of OrderBeanContentExtra entries, with the current page, the total page count
 * and an integer timestamp.
 */
package oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean

import java.io.Serializable

data class OrderBeanContent(
    val current_page: Int,
    val lists: List<OrderBeanContentExtra>,
    val timestamp: Int,
    val total_page: Int
) : Serializable
