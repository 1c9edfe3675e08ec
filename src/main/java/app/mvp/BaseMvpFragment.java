/*
 * Base fragment for MVP screens that, once its view exists, uses itself as the view and a
 * ReportPresenter as the presenter, starts that presenter and then builds the home screen. The
 * home screen setup hides the top bar and sets up the guide and explain dialogs, the horizontal
 * report list with its item and delete clicks, a native ad listener, a report-added broadcast
 * receiver and four entry tiles. onDestroyView detaches the presenter and activity results are
 * forwarded to it. Loading and toast work as in the activity base, with the loading dialog built
 * on the host activity.
 */
package app.mvp;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.base.helper.TopBarHelper;
import web.browser.BaseFragment;
import app.ui.report.base.ReportActionPresenter;
import app.ui.report.impl.ReportPresenter;
import m.a.d.a.b.c.adapter.ReportAdapter;
import m.a.d.a.b.c.dialog.GuideReportDialog;
import app.selvelin.home.listener.BaziClickListener;
import app.selvelin.home.listener.ViewPalmListener;
import app.selvelin.home.listener.FortuneClickListener;
import app.selvelin.home.listener.DeleteReportClickListener;
import app.selvelin.home.listener.AgreementNextListener;
import app.selvelin.home.listener.ViewPalmClickListener;
import app.selvelin.home.listener.HomeFragment;
import app.selvelin.home.listener.NativeAdCardHolder;
import app.selvelin.home.listener.PersonalCenterListener;
import app.selvelin.home.listener.ReportItemClickListener;
import app.selvelin.home.listener.ShengxiaoClickListener;
import app.selvelin.home.listener.EmotionClickListener;
import app.main.App;
import app.recycler.adapter.HeaderFooterAdapter;
import app.ui.loading.LoadingDialog;
import app.ui.dialog.ToastHolder;
import oms.selvelin.report.dialog.ExplainDialog;
import app.support.KvStore;

import oms.mmc.R;
import oms.mmc.fortunetelling.measuringtools.liba_core.ui.fragment.KsxFragmentInitView1;
import oms.mmc.gmad.adview.card.NativeAdView;

import org.jetbrains.anko.AsyncKt;

/**
 * this must be a HomeFragment, or the cast in onViewCreated throws ClassCastException.
 */
public abstract class BaseMvpFragment<V extends MvpView, P extends BasePresenter<V>> extends BaseFragment implements MvpView {
    public P presenter;
    public V view;
    public LoadingDialog loadingDialog;
    /**
     * viewCreated becomes true in onViewCreated; visibleToUser follows the last value passed to
     * setUserVisibleHint.
     */
    public boolean viewCreated = false;
    public boolean visibleToUser = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the presenter's activity and view when the view is destroyed; the presenter object
        // itself is kept, and the next onViewCreated reuses it and calls start again.
        if (presenter != null) {
            presenter.activity = null;
            presenter.view = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;

        // The fragment itself becomes the view and a new ReportPresenter the presenter; both casts
        // are unchecked, and fields that are already set are kept.
        if (this.view == null) {
            this.view = (V) this;
        }
        if (this.presenter == null) {
            this.presenter = (P) new ReportPresenter();
        }

        if (this.view == null) {
            throw new NullPointerException("ViewIsEmpty");
        }

        if (this.presenter == null) {
            throw new NullPointerException("PresenterIsEmpty");
        }

        // The presenter gets the hosting activity from getActivity(), and start runs before any
        // home-screen setup.
        presenter.activity = getActivity();
        presenter.view = this.view;
        presenter.start();

        // 首页（HomeFragment）的视图、弹窗与监听初始化
        HomeFragment fragment = (HomeFragment) this;
        TopBarHelper topBarHelper = fragment.topBarHelper;
        // Turns the top bar off and hides both the bar view and its shadow view.
        topBarHelper.showTopBar = false;
        topBarHelper.setVisible(topBarHelper.topBarView, false);
        topBarHelper.setVisible(topBarHelper.findView(R.id.oms_mmc_top_shadowview), false);
        AsyncKt.a(fragment, null, new KsxFragmentInitView1(fragment), 1);
        // The guide dialog is created only once per fragment, but it gets a new click listener
        // each time the view is created.
        if (fragment.guideDialog == null) {
            fragment.guideDialog = new GuideReportDialog(fragment.getActivity());
        }
        GuideReportDialog guideDialog = fragment.guideDialog;
        if (guideDialog != null) {
            guideDialog.clickListener = new ViewPalmClickListener(fragment);
        }
        // The guide is shown at most once. The stored flag defaults to false, so on a first run
        // the dialog shows and true is written, and on later runs true skips it. A stored value
        // that is not a Boolean becomes null and also skips it.
        Object guideShownValue = KvStore.getValue("is_show_guide_report", Boolean.FALSE);
        Boolean guideShown = (Boolean) (guideShownValue instanceof Boolean ? guideShownValue : null);
        if (guideShown != null && !guideShown) {
            if (fragment.guideDialog != null) {
                fragment.guideDialog.show();
            }
            KvStore.putValue("is_show_guide_report", Boolean.TRUE);
        }
        // updateEmptyState runs before the adapter is built over fragment.records.
        fragment.updateEmptyState();
        fragment.reportAdapter = new ReportAdapter(fragment.getActivity(), fragment.records);
        // The report list is looked up by id twice and given a horizontal LinearLayoutManager
        // (orientation 0, not reversed) before the adapter is attached.
        int reportListId = oms.mmc.fortunetelling.measuringtools.liba_core.R.id.rv_report;
        RecyclerView reportList = (RecyclerView) fragment.findCachedView(reportListId);
        reportList.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), 0, false));
        RecyclerView reportListView = (RecyclerView) fragment.findCachedView(reportListId);
        reportListView.setAdapter(fragment.reportAdapter);
        ((NativeAdView) fragment.findCachedView(oms.mmc.fortunetelling.measuringtools.liba_core.R.id.KsxMain_nativeAd))
                .setOnAdViewListener(new NativeAdCardHolder(fragment));
        // fragment.presenter is the home screen's own report presenter, separate from the generic
        // presenter field; loadReports runs only when it exists, and the adapter is already
        // attached by then.
        ReportActionPresenter reportPresenter = fragment.presenter;
        if (reportPresenter != null) {
            reportPresenter.loadReports();
        }
        ((TextView) fragment.findCachedView(oms.mmc.fortunetelling.measuringtools.liba_core.R.id.tv_center_button))
                .setOnClickListener(new ViewPalmListener(fragment));
        // The explain dialog uses the same create-once pattern, with AgreementNextListener set as
        // its click listener each time.
        if (fragment.dialog == null) {
            fragment.dialog = new ExplainDialog(fragment.getActivity());
        }
        ExplainDialog explainDialog = fragment.dialog;
        if (explainDialog != null) {
            explainDialog.clickListener = new AgreementNextListener(fragment);
        }
        ((ImageView) fragment.findCachedView(oms.mmc.fortunetelling.measuringtools.liba_core.R.id.iv_my))
                .setOnClickListener(new PersonalCenterListener(fragment));
        // Row clicks go to ReportItemClickListener; child clicks are limited to the iv_close view
        // id and go to DeleteReportClickListener. Both are skipped when no adapter exists.
        HeaderFooterAdapter reportAdapter = fragment.reportAdapter;
        if (reportAdapter != null) {
            reportAdapter.onItemClickListener = new ReportItemClickListener(fragment);
        }
        if (reportAdapter != null) {
            DeleteReportClickListener deleteListener = new DeleteReportClickListener(fragment);
            reportAdapter.childClickViewIds = new int[]{oms.mmc.fortunetelling.measuringtools.liba_core.R.id.iv_close};
            reportAdapter.onItemChildClickListener = deleteListener;
        }
        // A new ReportAddReceiver is created each time the view is created and is registered with
        // LocalBroadcastManager for the "add_report_success" action, but only when the fragment
        // has a context.
        fragment.receiver = fragment.new ReportAddReceiver();
        Context context = fragment.getContext();
        if (context != null) {
            HomeFragment.ReportAddReceiver receiver = fragment.receiver;
            if (receiver != null) {
                LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("add_report_success"));
            }
        }
        ((FrameLayout) fragment.findCachedView(oms.mmc.fortunetelling.measuringtools.liba_core.R.id.fl_bz))
                .setOnClickListener(new BaziClickListener(fragment));
        ((FrameLayout) fragment.findCachedView(oms.mmc.fortunetelling.measuringtools.liba_core.R.id.fl_sxyc))
                .setOnClickListener(new ShengxiaoClickListener(fragment));
        ((FrameLayout) fragment.findCachedView(oms.mmc.fortunetelling.measuringtools.liba_core.R.id.fl_zwsm))
                .setOnClickListener(new EmotionClickListener(fragment));
        ((FrameLayout) fragment.findCachedView(oms.mmc.fortunetelling.measuringtools.liba_core.R.id.fl_cyfx))
                .setOnClickListener(new FortuneClickListener(fragment));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
        } else {
            visibleToUser = false;
        }
    }

    @Override
    public void showLoading(String text) {
        // The loading dialog is created on first use with the host activity and reused; show runs
        // before setMessage.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
        loadingDialog.setMessage(text);
    }

    @Override
    public void dismissLoading() {
        // Does nothing if loading was never shown.
        if (loadingDialog == null)
            return;
        loadingDialog.dismiss();
    }

    @Override
    public void showToast(String msg) {
        if (msg == null) {
            return;
        }
        if (msg.isEmpty()) {
            return;
        }
        if (msg.length() == 0) {
            return;
        }
        // Null and empty messages are ignored; the toast uses the application context and replaces
        // the shared ToastHolder.toast.
        ToastHolder.toast = Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT);
        if (ToastHolder.toast != null)
            ToastHolder.toast.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while a presenter exists.
        if (presenter != null) {
            presenter.handleActivityResult(requestCode, resultCode, data);
        }
    }

}
