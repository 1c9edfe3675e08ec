/*
 * Screen shown before payment. On setup it sets the title, fills the pay button label and the main
 * image from remote config, and logs an analytics event. A debounced tap on the button returns -1
 * (RESULT_OK) to the caller and closes the screen. It acts as an MVP view paired with a
 * PalmReportPresenter, but most view callbacks are empty, so report, ad, error and loading events
 * from the presenter leave the screen unchanged. Views are fetched through findCachedView, which
 * memoizes findViewById by id in a map created on first use.
 */
package oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

import app.config3.RemoteConfig;
import app.mvp.BaseMvpActivity;
import app.mvp.BasePresenter;
import app.mvp.MvpView;
import app.selvelin.photo.PalmReportPresenter;
import app.selvelin.report.presenter.SelvelinReportView;
import app.support.DebouncedClickListener;
import l.image.ImageManager;

import oms.mmc.fortunetelling.measuringtools.liba_base.bean.NormalAdData;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.R;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.OrderBeanContentExtra;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.SelvelinReportBean;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.ReportResultNewBean;

public final class GuidePayActivity extends BaseMvpActivity implements SelvelinReportView {
    public HashMap viewCache;

    @Override
    public void showOrderInfo(OrderBeanContentExtra orderBeanContentExtra) {
        // Throws, naming it, when the order is null; otherwise the order is not used and the
        // screen does not change.
        Intrinsics.checkNotNullParameter(orderBeanContentExtra, "it");
        Intrinsics.checkNotNullParameter(orderBeanContentExtra, "it");
    }

    @Override
    public BasePresenter createPresenter() {
        return new PalmReportPresenter();
    }

    @Override
    public void initView() {
        setTitle(R.string.app_name);
        TextView textView = (TextView) findCachedView(R.id.tv_pay);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_pay");
        // The label comes from the ksx_guide_pay_text_gm config key, with the localized
        // ksx_now_pay string passed as the default.
        textView.setText(RemoteConfig.getInstance().getParamLegacy("ksx_guide_pay_text_gm", this.getString(R.string.ksx_now_pay)));
        MobclickAgent.onEvent(this, "shouxiang_report_guide_pay", "进入手相报告支付洗脑页");
        ImageManager instance = ImageManager.Singleton.instance;
        // The image URL comes from remote config, with an empty string as the default.
        String imageUrl = RemoteConfig.getInstance().getParamLegacy("ksx_guide_pay_iv_gm", "");
        GuidePayActivity guidePayActivity = this;
        ImageView imageView = (ImageView) findCachedView(R.id.iv_photo);
        int placeholderRes = R.drawable.ksx_guide_pay_iv;
        // The load is skipped when the image manager reports this activity as an invalid context,
        // so the view gets no remote image.
        if (!instance.isContextInvalid(guidePayActivity)) {
            instance.getImageLoader().loadUrlImage(guidePayActivity, imageView, imageUrl, placeholderRes);
        }
    }

    @Override
    public void showReport(SelvelinReportBean bean) {
    }

    @Override
    public void showError() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public MvpView createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ksx_activity_guide_pay;
    }

    @Override
    public void initData() {
    }

    @Override
    public void showAds(List<NormalAdData> list) {
    }

    @Override
    public void showResultNew(ReportResultNewBean reportResultNewBean) {
    }

    @Override
    public void initListener() {
        ((TextView) findCachedView(R.id.tv_pay)).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // -1 is RESULT_OK and no data intent is attached, so the caller learns only that
                // the pay button was tapped.
                GuidePayActivity.this.setResult(-1);
                GuidePayActivity.this.finish();
            }
        });
    }

    /**
     * Memoizes findViewById per id in a lazily created map. A null result is stored but still
     * reads back as null, so a missing id is looked up again on every call.
     */
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

}
