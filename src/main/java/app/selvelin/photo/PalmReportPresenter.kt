/*
 * Drives a palm report screen. It loads the report from a remote service, decodes and shows it,
 * fills ad slots from remote config, and routes payment through a helper built from a class the
 * application registers. onCreate must run first, because openWebPage, finishPayment and
 * onActivityResult act only when that helper exists. A payment message from the helper triggers
 * loadOrderInfo, which finds orders for the current report, while loadResult polls a result status
 * separately. Every result reaches the screen through the inherited view cast to
 * SelvelinReportView, so a null view turns each update into a no-op.
 */
package app.selvelin.photo

import android.content.Intent
import android.os.Bundle
import app.config3.RemoteConfig
import app.main.App
import app.net.json.ApiConfig
import app.net.json.JsonUtil
import app.selvelin.report.presenter.SelvelinReportPresenter
import app.selvelin.report.presenter.SelvelinReportView
import app.pay.api.ApiRequests
import app.pay.api.BasePayActivity
import app.ui.dialog.EncryptedContentDecoder
import com.lzy.okgo.request.GetRequest
import k.a.g1.AppInfoUtil
import m.a.base.BaseApplication
import m.a.base.TopBarActivity
import com.google.gson.Gson
import g.i.a.d.e_2
import g.i.a.d.f_2
import oms.mmc.fortunetelling.measuringtools.liba_base.bean.NormalAdBean
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.R
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.HandOrderSc
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.OrderBean
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.SelvelinReportBean
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.ReportResultNewBean
import org.json.JSONObject
import pay.base.ContextHolder
import pay.base.PayViewCallback

class PalmReportPresenter : SelvelinReportPresenter() {
    /**
     * Stays null if no class is registered under the key, or if creating the helper throws one of
     * the two caught exceptions.
     */
    var payHelper: BasePayActivity? = null
    override fun onCreate(activity: TopBarActivity, savedInstanceState: Bundle?) {
        var tmpBase: ContextHolder? = null
        val context = activity.tracker.activity.applicationContext
        // If the application context is not a BaseApplication, application is null and the !!
        // below throws a NullPointerException.
        val application = if (context is BaseApplication) context as BaseApplication else null
        // The pay helper class is registered by the application under this key.
        val serviceMap: MutableMap<String, Class<out ContextHolder>> =
            application!!.services.versionClasses
        val clzz = serviceMap["pay_version_manager_key"]
        if (clzz != null) {
            try {
                // newInstance needs an accessible no-argument constructor. Only the two exceptions
                // below are caught; anything thrown by init propagates out of onCreate.
                val contextHolder = clzz.newInstance()
                contextHolder.init(activity)
                tmpBase = contextHolder
            } catch (e: InstantiationException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }


        // Throws ClassCastException if the registered holder is not a BasePayActivity. A null
        // holder passes, leaving payHelper null and skipping its onCreate.
        payHelper = tmpBase as BasePayActivity?
        payHelper?.onCreate(savedInstanceState)
    }

    override fun openWebPage(reportId: String, reportUserName: String, isVip: Boolean) {
        val helper = payHelper ?: return
        // For example, isVip true asks for tier 1. The result must have exactly 3 entries: a
        // String, a Float, and a String used for two arguments. Any other size skips
        // reportPayment, but the callback below is still installed.
        val adMst = helper.getReportParams(if (isVip) 1 else 0)
        if (adMst != null && adMst.size == 3) {
            helper.reportPayment(
                adMst[0] as String,
                helper.createServiceContent(reportId, reportUserName, isVip),
                adMst[1] as Float,
                adMst[2] as String,
                adMst[2] as String,
                ""
            )
        }
        // Replaces any earlier callback on the helper, so orders are reloaded for the report id of
        // the most recent openWebPage call.
        helper.callback = object : PayViewCallback {
            override fun showMessage(msg: String) {
                // The message text itself is never shown; it only triggers an order reload and
                // hides the loading indicator.
                loadOrderInfo(reportId)
                (view as SelvelinReportView?)?.hideLoading()
            }

            override fun onCancel() {
                (view as SelvelinReportView?)?.showError()
            }

            override fun onComplete() {}
        }
    }

    override fun refreshAds() {
        // With an empty-string default, both a missing key and an empty value skip the ad update.
        val adMsg = RemoteConfig.getInstance()
            .getParamLegacy("ksx_report_detail_ad_gm","")
        if (!adMsg.isNullOrEmpty()) {
            try {
                // Parse errors are caught and printed. A null bean or null data also leaves the
                // ads unchanged.
                val adBean: NormalAdBean? = JsonUtil.fromJson(adMsg!!, NormalAdBean::class.java)
                if (adBean != null) {
                    val datas = adBean.data
                    if (datas != null) {
                        (view as SelvelinReportView?)?.showAds(datas)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun loadReport(version: String?, name: String, reportId: String) {
        (view as SelvelinReportView?)?.showLoading(App.getInstance().resources.getString(R.string.ksx_loading_report))
        val callback: f_2 =
            object : f_2() {
                override fun a() {
                    (view as SelvelinReportView?)?.dismissLoading()
                }

                // Calls the base implementation, then toasts the message parsed from the failed
                // response.
                override fun c(response: g.i.a.i.a<String?>) {
                    super.c(response)
                    (view as SelvelinReportView?)?.showToast(g.i.a.k.ResponseParser.parse(response).message)
                }

                override fun d(response: g.i.a.i.a<String?>?) {
                    if (response != null) {
                        val body = response.a
                        if (body != null) {
                            try {
                                // The body must be a JSON object with a string field named data.
                                // Malformed JSON or a missing field throws, is caught below and
                                // shows the JSON error toast.
                                val jsonObject = JSONObject(body)
                                val serverText = jsonObject.getString("data")
                                // The report data arrives encoded and is decoded before parsing.
                                val parseData =
                                    AppInfoUtil.parseData(serverText)
                                // An empty decode result shows the JSON error toast, while a null
                                // Gson result shows nothing.
                                if (!parseData.isNullOrEmpty()) {
                                    val bean = Gson()
                                        .fromJson(parseData, SelvelinReportBean::class.java)
                                    if (bean != null) {
                                        (view as SelvelinReportView?)?.showReport(bean)
                                    }
                                } else {
                                    (view as SelvelinReportView?)?.showToast(
                                        App.getInstance().resources.getString(R.string.ksx_error_json)
                                    )
                                }
                            } catch (e: Exception) {
                                (view as SelvelinReportView?)?.showToast(
                                    App.getInstance().resources.getString(R.string.ksx_error_json)
                                )
                            }
                        }
                    }
                }
            }
        // The path given to buildAuthHeaders must stay equal to this request's path. The method is
        // read from the request itself, so the signed method always matches.
        val request: GetRequest<String?> =
            GetRequest("https://api.service.example/algorithm/v2/hands")
        // Common headers are added first, then the auth headers built for this host, method and
        // path.
        request
            .headers(ApiRequests.buildHeaders())
            .headers(
                ApiConfig.buildAuthHeaders(
                    ApiConfig.getHost(),
                    request.method.toString(),
                    "/algorithm/v2/hands"
                )
            )
            .params("encryption", "yes")
            .params("name", name)
            .params("birthday", "201003181100")
            .params("gender", "female")
            .params("id", reportId)
            .params("version", version)
            .execute(callback)
    }

    override fun start() {}
    /**
     * Hands off to the pay helper's onFinish.
     */
    override fun finishPayment() {
        payHelper?.onFinish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarded only when a helper exists; otherwise the result is dropped.
        payHelper?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun loadResult(id: String) {
        ApiRequests.pollStatus(id, object : f_2() {
            override fun c(response: g.i.a.i.a<String?>) {
                super.c(response)
                (view as SelvelinReportView?)?.showToast(g.i.a.k.ResponseParser.parse(response).message)
            }

            override fun d(response: g.i.a.i.a<String?>?) {
                if (response != null) {
                    val body = response.a

                    if (body != null) {
                        try {
                            val reportResultNewBean: ReportResultNewBean? =
                                JsonUtil.fromJson(body, ReportResultNewBean::class.java)
                            // Only code 1 shows a result. Other codes show nothing, and parse
                            // failures only print a stack trace.
                            if (reportResultNewBean != null && reportResultNewBean.code == 1) {
                                (view as SelvelinReportView?)?.showResultNew(reportResultNewBean)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
    }

    override fun loadOrderInfo(reportId: String) {
        ApiRequests.requestOrderList(
            App.instance,
            1,
            object : e_2<OrderBean>() {
                override fun d(response: g.i.a.i.a<OrderBean>?) {
                    // Returns quietly when the response, its body or the order list is null.
                    val data = response?.a ?: return
                    val lists = data.content.lists ?: return
                    if (lists.isNotEmpty()) {
                        // Show the order whose service content belongs to this report.
                        for (order in lists) {
                            // Every order in the list is decoded, and each match calls
                            // showOrderInfo. Several orders for one report are therefore all
                            // shown.
                            // Orders of other products carry other service content, which
                            // does not decode to a HandOrderSc: they name no report.
                            val handOrderSc = try {
                                EncryptedContentDecoder.decodeContent<HandOrderSc>(
                                    order.servicecontent,
                                    HandOrderSc::class.java
                                )
                            } catch (e: Exception) {
                                // Any decoding failure yields null, so one bad order does not stop
                                // the loop.
                                null
                            }
                            // A null decode result compares null with the non-null reportId, which
                            // is false, so that order is skipped.
                            if (handOrderSc?.reportId == reportId) {
                                (view as SelvelinReportView?)?.showOrderInfo(order)
                            }
                        }
                    }
                }
            })
    }
}
