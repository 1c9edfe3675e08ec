/*
 * Wraps a nullable list of NormalAdStoreData groups in one Serializable holder.
 */
package oms.mmc.fortunetelling.measuringtools.liba_base.bean

import java.io.Serializable

data class NormalAdStoreBean(
        val data: List<NormalAdStoreData>?
) : Serializable
