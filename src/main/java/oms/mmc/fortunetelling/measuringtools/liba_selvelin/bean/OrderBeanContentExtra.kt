/*
 * Holds one order record as plain String fields, with no defaults, and implements Serializable so
 * whole instances can go through Java object serialization.
 */
package oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean

import java.io.Serializable

/**
 * Being a data class, equality, hashCode and copy cover all 29 properties; nothing here parses or
 * checks values, so callers must convert price, goldcoins or times themselves.
 */
data class OrderBeanContentExtra(
    val alipayno: String,
    val channel: String,
    val countrycode: String,
    val del: String,
    val devicesn: String,
    val devictoken: String,
    val failtime: String,
    val goldcoins: String,
    val id: String,
    val importtype: String,
    val is_new: String,
    val iscash: String,
    val ordersn: String,
    val ordertime: String,
    val pay_id: String,
    val paytime: String,
    val pic: String,
    val price: String,
    val prizeid: String,
    val productcontent: String,
    val productid: String,
    val productname: String,
    val serverid: String,
    val servicecontent: String,
    val servicetype: String,
    val status: String,
    val system: String,
    val terminaltype: String,
    val username: String
) : Serializable
