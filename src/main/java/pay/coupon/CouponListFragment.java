/*
 * Lists the user's coupons for a payment with pull-to-refresh and lets one be picked. onCreate
 * reads PayParams, the currency and the price from the arguments and finishes the activity when
 * PayParams is absent. onViewCreated then finds the views, starts a load and installs the adapter
 * and a CouponItemClickListener. Each load goes through ApiConfig.fetchCoupons with TAG, and its
 * callback replaces the adapter contents and switches LoadStateView between loading, failure,
 * empty and list states.
 */
package pay.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvavan.pay.LoadStateView;
import com.talvavan.pay.R;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.refresh.RefreshLayout;

import app.pay.fragment.ResultCallback;
import app.net.json.ApiConfig;
import web.browser.BaseFragment;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 优惠券列表
 *
 */
public class CouponListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Tag passed to fetchCoupons and again to the call made in onDestroy.
     */
    public static final String TAG = CouponListFragment.class.getSimpleName();

    public ListView listView;
    public LoadStateView loadStateView;
    public RefreshLayout refreshLayout;
    public CouponAdapter adapter;
    public PayParams payParams;
    public String currency;
    /**
     * Shared with the adapter and the click listener, so amounts show at most two decimals, e.g.
     * 12.50 prints as 12.5.
     */
    public DecimalFormat priceFormat = new DecimalFormat("0.##");
    /**
     * Total before any coupon; each coupon's minimum spend is checked against it when a row is
     * tapped.
     */
    public Float price = 0F;
    /**
     * Milliseconds since the epoch of the last load that returned coupons.
     */
    public long lastUpdateTime = 0L;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments must be non-null; a missing KEY_PRICE reads as 0.
        payParams = (PayParams) arguments.getSerializable("com_velviria_pay_intent_params");
        currency = arguments.getString("KEY_CURRENCY");
        price = arguments.getFloat("KEY_PRICE");
        // onViewCreated repeats this null check so nothing is wired up in this case.
        if (payParams == null) {
            getActivity().finish();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_coupon_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        g.i.a.a.b.a.a(TAG);
    }

    @Override
    public void onViewCreated(@NonNull View v, Bundle savedInstanceState) {
        if (payParams == null) {
            return;
        }
        loadStateView = v.findViewById(R.id.pay_coupon_list_wait);
        loadStateView.emptyText.setText(R.string.pay_coupon_none);
        loadStateView.emptyImage.setImageResource(R.drawable.pay_coupon_empty);
        refreshLayout = v.findViewById(R.id.pay_coupon_list_refresh);
        listView = v.findViewById(R.id.pay_coupon_list_view);
        loadCoupons(false);
        refreshLayout.setOnRefreshListener(this);
        // Four ARGB colors for the refresh spinner.
        refreshLayout.setColorSchemeColors(0xffe61e23, 0xffc03000, 0xffe84e40, 0xfff69998);
        adapter = new CouponAdapter(priceFormat, currency);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CouponItemClickListener(this));
    }

    @Override
    public void onRefresh() {
        loadCoupons(true);
    }

    /**
     * refresh is true for a pull-to-refresh, where the spinner already shows, so the full-screen
     * loading state is only shown when it is false.
     */
    public void loadCoupons(boolean refresh) {
        if (!refresh) {
            // 加载中
            showLoadState(1);
        }
        // Without a user id nothing is fetched, and a first load stays in the loading state.
        if (payParams.getUserId() == null) {
            return;
        }
        String userId = payParams.getUserId();
        // A non-empty LingjiUserId takes precedence over the user id for the coupon query.
        if (!TextUtils.isEmpty(payParams.getLingjiUserId())) {
            userId = payParams.getLingjiUserId();
        }
        ApiConfig.fetchCoupons(
                getActivity(), TAG, userId, payParams.getCouponAppId(),
                payParams.getCouponRule(),
                payParams.getCouponExtend(), payParams.getCouponExtend2(),
                new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        // A null result counts as a failed load; the unchecked cast expects
                        // fetchCoupons to deliver a list of CouponModel.
                        @SuppressWarnings("unchecked") List<CouponModel> data = (List<CouponModel>) result;
                        // The spinner is stopped for every outcome.
                        refreshLayout.setRefreshing(false);
                        if (data == null) {
                            // A failure keeps any rows already shown; the failure state appears
                            // only when the adapter is empty.
                            if (adapter.getCount() > 0) {
                                return;
                            }
                            // 加载失败
                            showLoadState(2);
                        } else if (!data.isEmpty()) {
                            lastUpdateTime = System.currentTimeMillis();
                            // 加载成功
                            showLoadState(4);
                            // The list is replaced, not appended, so a refresh never duplicates
                            // rows.
                            adapter.coupons.clear();
                            adapter.coupons.addAll(data);
                            adapter.notifyDataSetChanged();
                            return;
                        } else if (adapter.getCount() > 0) {
                            // 如果有数据，就不显示了
                            return;
                        }
                        // 无数据
                        showLoadState(3);
                    }
                });
    }

    public void showLoadState(final int loadState) {
        // The click listener handed over retries with loadCoupons(false), so a retry shows the
        // loading state again.
        LoadStateView.setState(refreshLayout, loadStateView, loadState, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                loadCoupons(false);
            }
        });
    }
}
