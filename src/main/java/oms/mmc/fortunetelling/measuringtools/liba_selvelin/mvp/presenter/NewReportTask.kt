/*
 * Polls the status of a report for an uploaded photo and drives the presenter's progress display
 * from each reply. NewReportTask is a function object run by Anko's doAsync. It sleeps off the UI
 * thread, then on the UI thread shows progress 20 and calls ApiRequests.pollStatus. A reply with
 * code 0 schedules a new task with the same path and id, so polling repeats until another code
 * arrives. Code 1 with data steps the display through 40, 60, 80 and 100, and other outcomes show
 * state 4 with progress 0; presenter.retryCount is set to the same value passed as progress to
 * showResult.
 */
package oms.mmc.fortunetelling.measuringtools.liba_selvelin.mvp.presenter

import g.i.a.d.ReportRequestCallback
import g.i.a.i.Response2
import g.i.a.k.ResponseParser
import app.net.json.JsonUtil

import app.main.App
import app.selvelin.photo.PhotoPresenter
import app.pay.api.ApiRequests
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.R
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.ReportResultNewBean

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync

/**
 * Carries the local photo path and report id, which every showResult call receives until a result
 * supplies its own image URL. doAsync runs invoke on a background thread, so the sleep below does
 * not block the UI.
 */
class NewReportTask(private val presenter: PhotoPresenter, private val path: String, private val id: String) : (AnkoAsyncContext<PhotoPresenter>) -> Unit{
    override fun invoke(context: AnkoAsyncContext<PhotoPresenter>) {
        // Each task waits 1.5 s before polling, and a code 0 reply starts a new task, so this
        // delay sets the interval between polls.
        Thread.sleep(1500)
        //开始查询测试结果
        presenter.activity?.runOnUiThread {
            // retryCount is set before each showResult call so that it matches the progress
            // percent being displayed.
            presenter.retryCount = 20
            //显示进度 20%
            presenter.view?.showResult(
                    2, null,20, path, id, null
            )

            // The reply is handled by one of the callbacks below. All but two paths end in a
            // showResult call or a new poll. The exceptions are a null response or a null body in
            // onSuccess, which return early.
            ApiRequests.pollStatus(id, object : ReportRequestCallback() {
                override fun onFailure(response: Response2<String>?) {
                    super.onFailure(response)

                    // An HTTP 500 shows the fixed upload-photo error string, while any other
                    // failure shows the message that ResponseParser extracts from the response.
                    if (response?.code() == 500) {
                        //上传失败
                        presenter.retryCount = 0
                        presenter.view?.showResult(
                                4,
                                App.getInstance().resources.getString(R.string.ksx_error_upload_photo),
                                presenter.retryCount,
                                path, id, null
                        )
                    } else {
                        presenter.retryCount = 0
                        presenter.view?.showResult(
                                4,
                                ResponseParser.parse(response).message,
                                presenter.retryCount,
                                path, id, null
                        )
                    }
                }

                override fun onSuccess(response: Response2<String>?) {
                    if (response == null) {
                        return
                    }
                    // A null body returns without showing anything or polling again, so the
                    // display keeps its last state.
                    val bodyString = response.body ?: return
                    try {
                        val data = JsonUtil.fromJson(bodyString, ReportResultNewBean::class.java)
                        // Code 0 means still running, and any code other than 0 or 1 is an error.
                        // The else branch takes both code 1 and a null parse result.
                        if (data != null && data.code != 1) {
                            // Schedules a new task with the same path and id, which sleeps and
                            // polls again, and resets the display to progress 20.
                            if (data.code == 0) {//还在执行中
                                //后台轮询
                                presenter.doAsync(null, NewReportTask(presenter, path, id))
                                presenter.retryCount = 20

                                presenter.view?.showResult(
                                        2, null,20,
                                        path, id, null
                                )
                            } else {
                                presenter.retryCount = 0
                                presenter.view?.showResult(
                                        4,
                                        App.getInstance().resources.getString(R.string.ksx_error_upload_photo),
                                        presenter.retryCount,
                                        path, id, null
                                )
                            }
                        } else {
                            if (data != null) {
                                if(data.data != null) {
                                    // The remaining progress is staged on a background thread: 40
                                    // at once, 60 after 1.5 s, 80 after 1 s more and state 3 at
                                    // 100 after a further 1 s, about 3.5 s in total. Each step
                                    // switches to the UI thread, and the result's imgUrl replaces
                                    // the local path.
                                    presenter.activity.doAsync {

                                        presenter.activity?.runOnUiThread {
                                            presenter.retryCount = 40
                                            presenter.view?.showResult(
                                                    2, null,40, data.data!!.imgUrl, id, data
                                            )
                                        }
                                        Thread.sleep(1500)
                                        presenter.activity?.runOnUiThread {
                                            presenter.retryCount = 60
                                            presenter.view?.showResult(
                                                    2, null,60, data.data!!.imgUrl, id, data
                                            )
                                        }
                                        Thread.sleep(1000)
                                        presenter.activity?.runOnUiThread {
                                            presenter.retryCount = 80
                                            presenter.view?.showResult(
                                                    2, null,80, data.data!!.imgUrl, id, data
                                            )
                                        }

                                        Thread.sleep(1000)
                                        presenter.activity?.runOnUiThread {
                                            // State 3 at 100 is the only call that passes the
                                            // parsed bean with a finished status.
                                            presenter.retryCount = 100
                                            presenter.view?.showResult(
                                                    3, null,100, //100%
                                                    data.data!!.imgUrl,
                                                    id,
                                                    data
                                            )
                                        }
                                    }
                                } else {
                                    // Code 1 with no data shows the JSON error string.
                                    presenter.retryCount = 0
                                    presenter.view?.showResult(
                                            4,
                                            App.getInstance().resources.getString(R.string.ksx_error_json),
                                            presenter.retryCount,
                                            path, id, null
                                    )
                                }
                            } else {
                                // Reached when parsing returned null, which shows the upload error
                                // string.
                                presenter.retryCount = 0
                                presenter.view?.showResult(
                                        4,
                                        App.getInstance().resources.getString(R.string.ksx_error_upload_photo),
                                        presenter.retryCount,
                                        path, id, null
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception from parsing or from the branches above, such as malformed
                        // JSON, ends in state 4 with the JSON error string.
                        e.printStackTrace()
                        presenter.retryCount = 0
                        presenter.view?.showResult(
                                4,
                                App.getInstance().resources.getString(R.string.ksx_error_json),
                                presenter.retryCount,
                                path, id, null
                        )
                    }
                }
            })
        }

    }

}
