/*
 * Holds a palm report as nested data classes with no behaviour. Each of the five top-level fields
 * may be null, while the nested types declare their fields non-null except SelvelinScoreTag.dec.
 */
package oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean

/**
 * The palm report: photo, finger rows (shou_xiang), palm-line rows (zhang_wen), hand shape
 * (shou_xing) and scores (score_tag: [0] the overall score, [1] the radar scores).
 */
data class SelvelinReportBean(
    val image_url: String?,
    val shou_xiang: SelvelinReportSection?,
    val zhang_wen: SelvelinReportSection?,
    val shou_xing: List<SelvelinHandShape>?,
    val score_tag: List<SelvelinScoreTag>?
)

/**
 * One report section: a title and its rows, each row with its own image and a list of text
 * paragraphs.
 */
data class SelvelinReportSection(
    val title: String,
    val dec: List<SelvelinReportSectionItem>
)

data class SelvelinReportSectionItem(
    val name: String,
    val title: String,
    val img: String,
    val dec: List<String>
)

data class SelvelinHandShape(
    val tag: String,
    val title: String,
    val intro: String,
    val dec: List<String>
)

data class SelvelinScoreTag(
    val score: Int,
    val level: String,
    val dec: SelvelinScoreItems?
)

/**
 * Nine separate scores, each wrapped in its own SelvelinScore.
 */
data class SelvelinScoreItems(
    val indexMiddle: SelvelinScore,
    val littleRing: SelvelinScore,
    val middle: SelvelinScore,
    val ringIndex: SelvelinScore,
    val ringMiddle: SelvelinScore,
    val ganQing: SelvelinScore,
    val shengMing: SelvelinScore,
    val zhiHui: SelvelinScore,
    val shiYe: SelvelinScore
)

data class SelvelinScore(
    val score: Int
)
