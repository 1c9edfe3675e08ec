package app.selvelin.report.presenter;

import android.content.Intent;
import android.os.Bundle;

import m.a.base.TopBarActivity;
import app.mvp.BasePresenter;

/**
 * Contract for the report screen's presenter. The report, its analysis result and its orders are
 * loaded by report id, and results reach the screen through SelvelinReportView.
 */
public abstract class SelvelinReportPresenter extends BasePresenter<SelvelinReportView> {
    public abstract void loadResult(String rid);

    public abstract void finishPayment();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent fileData);

    public abstract void onCreate(TopBarActivity content, Bundle savedInstanceState);

    public abstract void openWebPage(String url, String title, boolean isActivitySelf);

    public abstract void refreshAds();

    public abstract void loadOrderInfo(String rid);

    public abstract void loadReport(String version, String name, String reportId);
}
