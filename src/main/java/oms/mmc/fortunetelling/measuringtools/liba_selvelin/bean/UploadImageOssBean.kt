package oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean

/**
 * Reply of the media upload: {"data":{"url":...}}.
 */
data class UploadImageOssBean(
    val data: UploadImageOssData
)

data class UploadImageOssData(
    val url: String
)
