/*
 * Runs as a background block for Anko's async helper: after a five-second wait it moves to the
 * presenter's activity UI thread and reads three remote config keys. The first two keys are only
 * parsed. The start-dialog key is compared with presenter.reportIdCache, which holds the last
 * value acted on. When it differs, the cache is updated and each parsed ad entry opens its own
 * StartAdDialog, so rerunning the task with unchanged config shows nothing.
 */
package oms.mmc.fortunetelling.measuringtools.liba_core.mvp.presenter

import app.net.json.JsonUtil
import app.ui.report.impl.ReportPresenter

import org.jetbrains.anko.AnkoAsyncContext

import oms.mmc.fortunetelling.measuringtools.liba_base.bean.NormalAdBean
import oms.mmc.fortunetelling.measuringtools.liba_base.bean.NormalAdStoreBean
import m.a.d.a.b.c.dialog.StartAdDialog

import app.config3.RemoteConfig

class SetUpStoreTask(private val presenter: ReportPresenter):(AnkoAsyncContext<ReportPresenter>) -> Unit{
  override fun invoke(asyncContext: AnkoAsyncContext<ReportPresenter>) {
            // Blocks the calling thread for five seconds, so running this on the UI thread would
            // freeze it.
            Thread.sleep(5000)
            // With a null activity nothing below runs, and reportIdCache keeps its old value.
            presenter.activity?.runOnUiThread {
                RemoteConfig.getInstance().getParamLegacy("ksx_huojia_top_gm", "").let {
                    if (!it.isNullOrEmpty()) {
                        try {
                            // Parsed only; the list is not used here.
                            JsonUtil.fromJson(it, NormalAdBean::class.java)?.data
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                RemoteConfig.getInstance().getParamLegacy("ksx_huojia_center_gm", "").let {
                    if (!it.isNullOrEmpty()) {
                        try {
                            // Parsed only; the list is not used here.
                            JsonUtil.fromJson(it, NormalAdStoreBean::class.java)?.data
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                if (RemoteConfig.getInstance().getParamLegacy("ksx_start_dialog_ad_gm", "") != presenter.reportIdCache) {
                    val startDialogAd = RemoteConfig.getInstance().getParamLegacy("ksx_start_dialog_ad_gm", "")
                    // Set before parsing, so malformed JSON is not retried until the remote value
                    // changes again.
                    presenter.reportIdCache = startDialogAd
                    try {
                        JsonUtil.fromJson(startDialogAd, NormalAdBean::class.java)?.data?.forEachIndexed { _, adData ->
                            StartAdDialog(presenter.activity, adData).show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
}
