package oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean

/**
 * Reply of the hand analysis poll: code 0 still running, 1 done with data, anything else failed.
 * Every point list is in the uploaded image's pixels.
 */
data class ReportResultNewBean(
    val code: Int,
    val data: ReportResultNewData?
)

data class ReportResultNewData(
    val imgUrl: String,
    val isLeft: Boolean,
    val hand: SelvelinReportResultNewAL,
    val fingers: ReportResultNewFingers,
    val lines: ReportResultNewLines
)

data class ReportResultNewFingers(
    val middle: SelvelinReportResultNewAL,
    val ring: SelvelinReportResultNewAL,
    val index: SelvelinReportResultNewAL,
    val little: SelvelinReportResultNewAL
)

/** wl wisdom line, al heart line, ll life line. */
data class ReportResultNewLines(
    val wl: SelvelinReportResultNewAL,
    val al: SelvelinReportResultNewAL,
    val ll: SelvelinReportResultNewAL
)
