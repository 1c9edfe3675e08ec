package oms.mmc.fortunetelling.measuringtools.liba_core.mvp.presenter

import app.net.json.a

import org.jetbrains.anko.AnkoAsyncContext

import oms.mmc.fortunetelling.measuringtools.liba_base.bean.NormalAdBean
import oms.mmc.fortunetelling.measuringtools.liba_base.bean.NormalAdStoreBean
import m.a.d.a.b.c.dialog.StartAdDialog

import oms.mmc.online.OnlineData

class SetUpStoreTask(private val presenter: MainPresenter):(AnkoAsyncContext<MainPresenter>) -> Unit{
  override fun invoke(asyncContext: AnkoAsyncContext<MainPresenter>) {
            // Blocks the calling thread for five seconds, so this must not run on the UI thread.
            Thread.sleep(5000)
            // With no activity nothing below runs; dialogs are shown on the UI thread.
            presenter.activity?.runOnUiThread {
                OnlineData.getInstance().getParamLegacy("ksx_huojia_top_gm", "").let {
                    if (!it.isNullOrEmpty()) {
                        try {
                            // Parsed only; the list is not used here.
                            a.a(it, NormalAdBean::class.java)?.data
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                OnlineData.getInstance().getParamLegacy("ksx_huojia_center_gm", "").let {
                    if (!it.isNullOrEmpty()) {
                        try {
                            // Parsed only; the list is not used here.
                            a.a(it, NormalAdStoreBean::class.java)?.data
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // Only a value differing from the cached one shows dialogs, so an unchanged
                // setting never re-shows them.
                if (OnlineData.getInstance().getParamLegacy("ksx_start_dialog_ad_gm", "") != presenter.reportIdCache) {
                    val startDialogAd = OnlineData.getInstance().getParamLegacy("ksx_start_dialog_ad_gm", "")
                    // Cached before the try, so a value that throws is not retried next time.
                    presenter.reportIdCache = startDialogAd
                    try {
                        a.a(startDialogAd, NormalAdBean::class.java)?.data?.forEachIndexed { _, adData ->
                            StartAdDialog(presenter.activity, adData).show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
}
