/*
 * Groups NormalAdData entries under a title and tag; any field may be null.
 */
package oms.mmc.fortunetelling.measuringtools.liba_base.bean

import java.io.Serializable

data class NormalAdStoreData(
        val title: String?,
        val tag: String?,
        val data: List<NormalAdData>?
) : Serializable
