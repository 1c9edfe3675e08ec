/*
 * Wraps a nullable list of NormalAdData entries in one Serializable holder.
 */
package oms.mmc.fortunetelling.measuringtools.liba_base.bean

import java.io.Serializable

data class NormalAdBean(
        val data: List<NormalAdData>?
) : Serializable
