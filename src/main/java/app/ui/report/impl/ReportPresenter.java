/*
 * Presenter that fetches, deletes and syncs reports over HTTP, binds orders to the signed-in user,
 * and loads the order list, pushing each result to the ReportView held in view. The three report
 * requests share one shape. Each shows loading, then sends the request with base headers plus auth
 * headers computed from host, method and path. Its callback dismisses loading in onFinish, toasts
 * the parsed error in onError and hands the body to the view in onSuccess. Every callback rereads
 * view when it runs, because view can be null by then.
 */
package app.ui.report.impl;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.velviria.talvavan.login.http.TalvavanUserInFo;

import app.pay.fragment.ResultCallback;
import g.i.a.d.ReportCallback;
import g.i.a.d.ReportRequestCallback;
import g.i.a.i.Response2;
import g.i.a.k.ResponseParser;
import login.module.LoginManager2;
import org.jetbrains.anko.AsyncKt;

import app.main.App;
import app.mvp.MvpView;
import app.net.json.ApiConfig;
import app.net.json.BindAfterFetchCallback;
import app.net.json.JsonUtil;
import app.pay.api.ApiRequests;
import app.support.KvStore;
import app.ui.report.base.ReportActionPresenter;
import app.ui.report.base.ReportView;

import k.a.g1.AppInfoUtil;

import oms.mmc.fortunetelling.measuringtools.liba_core.R;
import oms.mmc.fortunetelling.measuringtools.liba_core.bean.ReportBean;
import oms.mmc.fortunetelling.measuringtools.liba_core.bean.ReportData;
import oms.mmc.fortunetelling.measuringtools.liba_core.mvp.presenter.SetUpStoreTask;
import oms.mmc.fortunetelling.measuringtools.liba_core.ui.activity.MainActivity;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.OrderBean;

public final class ReportPresenter extends ReportActionPresenter {

    public String reportIdCache = "";




    /** The main screen's own presenter shows the start dialog ads of the remote parameters, 5 s after start. */
    @Override
    public void start() {
        // The splash, the home tab and the order list have a presenter of this class too: they show none.
        if (activity instanceof MainActivity && view == activity) {
            // Runs only when the activity is a MainActivity and the view is that activity itself;
            // a view that is a different object, such as a fragment hosted by a MainActivity,
            // skips it. The SetUpStoreTask is built with this presenter and handed to AsyncKt.a.
            AsyncKt.a(this, null, new SetUpStoreTask(this), 1);
        }
    }

    /**
     * Requests the report list with page 1, size 20 and all 1, and passes the parsed data to
     * showReport.
     */
    @Override
    public void loadReports() {
        // A local copy, so the null check and the call see the same reference.
        ReportView view = this.view;
        if (view != null) {
            view.showLoading(null);
        }

        ReportRequestCallback callback = new ReportRequestCallback() {
            @Override
            public void onFinish() {
                if (ReportPresenter.this.view != null) {
                    MvpView mvpView = ReportPresenter.this.view;
                    if (mvpView != null) {
                        mvpView.dismissLoading();
                    }
                }
            }

            @Override
            public void onError(Response2<String> response) {
                // super.onError runs first, so whatever the base callback does on error is kept
                // before the toast.
                super.onError(response);
                if (ReportPresenter.this.view != null) {
                    ReportView reportView = ReportPresenter.this.view;
                    if (reportView != null) {
                        // The toast shows the message that ResponseParser extracts from the failed
                        // response.
                        reportView.showToast(ResponseParser.parse(response).message);
                    }
                }
            }

            @Override
            public void onSuccess(Response2<String> response) {
                // A null response or a null body leaves the view untouched.
                if (response != null) {
                    String body = response.body;
                    if (body != null) {
                        try {
                            ReportBean bean = JsonUtil.fromJson(body, ReportBean.class);
                            ReportView reportView = ReportPresenter.this.view;
                            if (reportView != null) {
                                ReportData reportData;
                                // A body that parses to null still reaches showReport, as null
                                // data, so the view must accept null.
                                if (bean != null) {
                                    reportData = bean.getData();
                                } else {
                                    reportData = null;
                                }
                                reportView.showReport(reportData);
                            }
                        } catch (Exception e) {
                            // Catches both JSON parse errors and the UnsupportedEncodingException
                            // that showReport may throw; the toast text is the exception message,
                            // which can be null.
                            e.printStackTrace();
                            ReportView reportView = ReportPresenter.this.view;
                            if (reportView != null) {
                                reportView.showToast(e.getMessage());
                            }
                        }
                    }
                }
            }
        };

        String url = "https://api.service.example/hands/report/lst";
        // The request carries base headers from ApiRequests, then ApiConfig auth headers built
        // from host, HTTP method name and path, then ApiRequests' auth headers. The path string
        // repeats the URL's path, so keep both in step when changing either.
        GetRequest request = (GetRequest) (
                new GetRequest(url)).headers(ApiRequests.buildHeaders()
        );
        String host = ApiConfig.getHost();
        ((GetRequest) ((GetRequest) ((GetRequest) ((GetRequest) request.headers(ApiConfig.buildAuthHeaders(host,
                request.getMethod().toString(),
                "/hands/report/lst")))
                .headers(ApiRequests.getAuthHeaders()))
                .params("page", 1, new boolean[0]))
                .params("size", 20, new boolean[0]))
                .params("all", 1, new boolean[0])
                .execute(callback);

    }

    /**
     * Deletes one report by id, which becomes the last path segment of both the URL and the auth
     * path; a null id becomes the text null in each.
     */
    @Override
    public void deleteReport(String id) {
        ReportView view = this.view;
        if (view != null) {
            view.showLoading(null);
        }

        ReportRequestCallback deleteCallback = new ReportRequestCallback() {
            @Override
            public void onFinish() {
                if (ReportPresenter.this.view != null) {
                    MvpView mvpView = ReportPresenter.this.view;
                    if (mvpView != null) {
                        mvpView.dismissLoading();
                    }
                }
            }

            @Override
            public void onError(Response2<String> response) {
                super.onError(response);
                if (ReportPresenter.this.view != null) {
                    ReportView reportView = ReportPresenter.this.view;
                    if (reportView != null) {
                        reportView.showToast(ResponseParser.parse(response).message);
                    }
                }
            }

            @Override
            public void onSuccess(Response2<String> response) {
                if (response != null) {
                    String body = response.body;
                    // Any non-null body counts as success; its content is not inspected before
                    // onDeleteSuccess.
                    if (body == null) {
                        return;
                    }

                    ReportView reportView = ReportPresenter.this.view;
                    if (reportView != null) {
                        reportView.onDeleteSuccess();
                    }
                }

            }
        };

        String url = "https://api.service.example/hands/report/" + id;
        DeleteRequest request = (DeleteRequest) (
                new DeleteRequest(url)).headers(ApiRequests.buildHeaders()
        );
        String host = ApiConfig.getHost();
        ((DeleteRequest) ((DeleteRequest) request.headers(ApiConfig.buildAuthHeaders(host,
                request.getMethod().toString(), "/hands/report/" + id)))
                .headers(ApiRequests.getAuthHeaders())).execute(deleteCallback);

    }

    /**
     * Posts a sync request with no parameters and calls onSyncSuccess on any non-null body.
     */
    @Override
    public void syncReports() {
        ReportView view = this.view;
        if (view != null) {
            view.showLoading(null);
        }
        // Same loading, error and finish handling as the list and delete callbacks.
        ReportRequestCallback syncCallback = new ReportRequestCallback() {
            @Override
            public void onFinish() {
                if (ReportPresenter.this.view != null) {
                    MvpView mvpView = ReportPresenter.this.view;
                    if (mvpView != null) {
                        mvpView.dismissLoading();
                    }
                }

            }

            @Override
            public void onError(Response2<String> response) {
                super.onError(response);
                if (ReportPresenter.this.view != null) {
                    ReportView reportView = ReportPresenter.this.view;
                    if (reportView != null) {
                        reportView.showToast(ResponseParser.parse(response).message);
                    }
                }
            }

            @Override
            public void onSuccess(Response2<String> response) {
                if (response != null) {
                    String body = response.body;
                    if (body != null) {

                        ReportView reportView = ReportPresenter.this.view;
                        if (reportView != null) {
                            reportView.onSyncSuccess();
                        }
                    }
                }

            }

        };
        String url = "https://api.service.example/hands/report/sync";
        PostRequest request = (PostRequest) (
                new PostRequest(url)).headers(ApiRequests.buildHeaders()
        );
        // The auth path here is the sync endpoint's path and must match the URL above.
        String host = ApiConfig.getHost();
        ((PostRequest) ((PostRequest)
                request.headers(ApiConfig.buildAuthHeaders(host,
                        request.getMethod().toString(),
                        "/hands/report/sync"))
        ).headers(ApiRequests.getAuthHeaders())).execute(syncCallback);

    }

    /**
     * Binds orders to the user through ApiConfig with the stored installation id, or registers an
     * installation first when no id is stored for the current app version.
     */
    @Override
    public void bindOrder() {
        // Stays empty unless a user is logged in and their info is present, so an anonymous bind
        // sends an empty user id.
        String userId = "";
        LoginManager2 loginManager = LoginManager2.getInstance();
        // userInfo is read before the login check, so the check only decides whether its id is
        // used.
        TalvavanUserInFo userInfo = loginManager.userInfo;
        loginManager = LoginManager2.getInstance();
        if (loginManager.isLoggedIn() && userInfo != null) {
            userId = userInfo.getUserId();
        }

        App app = App.getInstance();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(Object o) {
                // The result must be a Boolean or null: a null result shows nothing, and any other
                // type throws ClassCastException.
                Boolean result = (Boolean) o;
                if (result != null) {
                    if (ReportPresenter.this.view != null && !result) {
                        ReportView reportView = ReportPresenter.this.view;
                        if (reportView != null) {
                            int messageRes = R.string.ksx_sync_order_success;
                            String message = App.getInstance().getResources().getString(messageRes);
                            reportView.showToast(message);
                        }
                    }
                }
            }

        };

        // No installed id is passed in: reuse the stored one when it belongs to this app version, otherwise fetch it first.
        String installedId = null;
        if (TextUtils.isEmpty(installedId)) {
            // The stored id is reused only when the stored version text equals the current
            // versionName, or Unknown when package info is missing; when the two differ, the id is
            // not read and registration runs.
            String savedVersion = KvStore.getValue("talvavan_pay_version_id", "");
            PackageInfo packageInfo = AppInfoUtil.getPackageInfo(app);
            String versionName = packageInfo == null ? "Unknown" : packageInfo.versionName;
            if (savedVersion.equals(versionName)) {
                installedId = KvStore.getValue("talvavan_pay_installed_id", "");
            }

            if (TextUtils.isEmpty(installedId)) {
                // BindAfterFetchCallback receives the result callback, app, tag and user id, and
                // the method then returns, so bindAccount below runs only when a stored id was
                // found.
                ApiConfig.registerInstallation(app, "bindOrder", new BindAfterFetchCallback(callback, app, "bindOrder", userId));
                return;
            }
        }

        // installedId is non-empty here, and the same bindOrder tag and callback as on the
        // registration path are passed.
        ApiConfig.bindAccount(app, "bindOrder", installedId, userId, callback);
    }

    /**
     * Requests the order list through ApiRequests and shows its content. The method shows no
     * loading itself but dismisses it after each successful response.
     */
    @Override
    public void loadOrder() {
        ApiRequests.requestOrderList(App.getInstance(), 1, new ReportCallback<OrderBean>() {
            @Override
            public void onSuccess(Response2<OrderBean> response) {
                OrderBean order;
                if (response != null) {
                    order = response.body;
                } else {
                    order = null;
                }

                // A null response or body skips showOrder, but loading is dismissed either way.
                if (order != null) {
                    ReportView reportView = ReportPresenter.this.view;
                    if (reportView != null) {
                        reportView.showOrder(order.getContent());
                    }
                }
                MvpView mvpView = ReportPresenter.this.view;
                if (mvpView != null) {
                    mvpView.dismissLoading();
                }
            }
        });
    }


}
