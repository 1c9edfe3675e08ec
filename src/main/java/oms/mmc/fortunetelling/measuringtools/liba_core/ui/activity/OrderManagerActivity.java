/*
 * Shows the user's paid reports in a vertical RecyclerView and opens one when it is tapped.
 * initView builds a PayReportAdapter over the reports list with an inflated header view, and
 * initData shows a loading indicator and asks the ReportActionPresenter to load orders. showOrder,
 * the ReportView callback, decodes each order's service content into a PayReportBean, appends it
 * to that same list and passes the list to the adapter. The click listener indexes into reports by
 * row position, so adapter rows and the list must stay in the same order.
 */
package oms.mmc.fortunetelling.measuringtools.liba_core.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.adapter.HeaderFooterAdapter;
import app.recycler.adapter.ItemClickListener;
import app.mvp.BaseMvpActivity;
import app.mvp.BasePresenter;
import app.mvp.MvpView;
import app.ui.dialog.EncryptedContentDecoder;
import app.ui.report.base.ReportActionPresenter;
import app.ui.report.base.ReportView;
import app.ui.report.impl.ReportPresenter;
import m.a.d.a.b.c.adapter.PayReportAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import oms.mmc.fortunetelling.measuringtools.liba_base.bean.PayReportBean;
import oms.mmc.fortunetelling.measuringtools.liba_core.R;
import oms.mmc.fortunetelling.measuringtools.liba_core.bean.ReportData;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.HandOrderSc;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.OrderBeanContent;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.OrderBeanContentExtra;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.activity.SelvelinReportActivity;

/**
 * Lists reports built from orders loaded by the presenter. Tapping a row opens
 * SelvelinReportActivity for that report.
 */
public final class OrderManagerActivity extends BaseMvpActivity implements ReportView {
    /**
     * Created in initView; initListener attaches the click listener only if this is already set.
     */
    public PayReportAdapter adapter;
    public HashMap viewCache;
    /**
     * Shared with the adapter: the same list object goes to the constructor and to setData, and
     * every showOrder call appends to it.
     */
    public ArrayList<PayReportBean> reports = new ArrayList<>();

    @Override
    public BasePresenter createPresenter() {
        return new ReportPresenter();
    }

    @Override
    public MvpView createView() {
        return this;
    }

    /** Looks up a view by id, caching the result. */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(id, findViewById);
        return findViewById;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ksx_activity_order;
    }

    @Override
    public void initData() {
        showLoading(null);
        // The presenter field is cast to ReportActionPresenter; if it is null, no load is
        // requested and the loading indicator stays on screen.
        ReportActionPresenter reportPresenter = (ReportActionPresenter) this.presenter;
        if (reportPresenter != null) {
            reportPresenter.loadOrder();
        }
    }

    @Override
    public void initListener() {
        HeaderFooterAdapter baseAdapter = this.adapter;
        if (baseAdapter != null) {
            baseAdapter.onItemClickListener = new ItemClickListener() {

                @Override
                public final void onItemClick(View view, int position) {
                    OrderManagerActivity orderManagerActivity = OrderManagerActivity.this;
                    // The position indexes straight into reports; a tap passes that entry's name,
                    // id and version to SelvelinReportActivity.
                    SelvelinReportActivity.start(orderManagerActivity, orderManagerActivity.reports.get(position).getName(), OrderManagerActivity.this.reports.get(position).getId(), OrderManagerActivity.this.reports.get(position).getVersion());
                }
            };
        }
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.ksx_order));
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rv_order);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_order");
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        PayReportAdapter orderAdapter = new PayReportAdapter(this, this.reports);
        this.adapter = orderAdapter;
        if (orderAdapter != null) {
            // The ksx_emply layout is inflated with the RecyclerView as parent for its layout
            // params but is not attached, then set as the adapter's header view, and emptyEnabled
            // is switched on right after.
            View inflate = getLayoutInflater().inflate(R.layout.ksx_emply, (RecyclerView) findCachedView(R.id.rv_order), false);
            if (inflate != null) {
                orderAdapter.headerView = inflate;
            }
        }
        HeaderFooterAdapter baseAdapter = this.adapter;
        if (baseAdapter != null) {
            baseAdapter.emptyEnabled = true;
        }
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.rv_order);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "rv_order");
        recyclerView2.setAdapter(this.adapter);
    }

    @Override
    public void onDeleteSuccess() {
    }

    @Override
    public void onSyncSuccess() {
    }

    @Override
    public void showOrder(OrderBeanContent orderBeanContent) {
        // A null content is ignored, leaving both the list and the adapter untouched.
        if (orderBeanContent != null) {
            Iterator<OrderBeanContentExtra> iterator = orderBeanContent.getLists().iterator();
            while (iterator.hasNext()) {
                // Each order's service content is decoded into a HandOrderSc whose report user
                // name, report id and data version become one PayReportBean, so three orders add
                // three rows in list order.
                HandOrderSc handOrderSc = (HandOrderSc) EncryptedContentDecoder.decodeContent(iterator.next().getServicecontent(), HandOrderSc.class);
                PayReportBean payReportBean = new PayReportBean(handOrderSc.getReportUserName(), handOrderSc.getReportId(), handOrderSc.getDataVersion());
                this.reports.add(payReportBean);
            }
            HeaderFooterAdapter baseAdapter = this.adapter;
            if (baseAdapter != null) {
                baseAdapter.setData(this.reports);
            }
        }
    }

    @Override
    public void showReport(ReportData reportData) {
    }
}
