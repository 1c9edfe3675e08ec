/*
 * Shows a payment screen either for an existing order, when the params carry an order id, or for a
 * set of products, and charges the order through a channel chosen from a list fetched from the
 * server. onCreate reads PayParams from the arguments. onViewCreated binds the views and calls
 * loadOrderOrPoint, whose callback fills orderModel or pointModel, renders the price and starts
 * the channel and coupon loads. A confirm tap goes through onPayClick, which may create or
 * re-price the order before startPay requests charge parameters and hands off by channel mark.
 * Results come back through handlePayError, onResume and refreshOrder; a coupon choice comes back
 * through onActivityResult with request code 785.
 */
package app.pay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.support.Iterators;
import com.google.gson.JsonSyntaxException;
import com.talvavan.pay.LoadStateView;
import com.talvavan.pay.R;
import com.talvavan.pay.callback.PayInfoCallback;
import com.talvavan.pay.coupon.PayCouponActivity;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayCallbackModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.umeng.analytics.MobclickAgent;

import app.log.tracker.EventTracker;
import app.log.tracker.core.event.CouponEmployEvent;
import app.log.tracker.core.event.OrderAddEvent;
import app.log.tracker.core.event.PayResultEvent;
import app.net.json.ApiConfig;
import app.net.json.DayCachePolicy;
import app.net.json.ImageListCallback;
import app.net.json.JsonUtil;
import app.net.json.PayParamsCallback;
import app.net.json.PayPointCallback;
import app.net.json.ProductListToken;
import app.net.json.ReportingStringCallback;
import l.image.ImageManager;
import lib.common.config.ChannelHelper;
import app.config3.RemoteConfig;
import lib.common.stat.source.LaunchSource;
import lib.common.util.BuildFlags;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.web.WebIntentParams;
import web.browser.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are public, and the static helpers take the fragment as a parameter. State such as
 * orderModel, pointModel, channels and the coupon fields is therefore shared by reference between
 * those helpers and the callback objects built with this fragment.
 */
public class PayInfoFragment extends BaseFragment implements PayViewListener, View.OnClickListener {
    public static final String TAG = PayInfoFragment.class.getSimpleName();
    /**
     * Required: onCreate finishes the host activity when it is missing, and onViewCreated and
     * onDestroy check it before use.
     */
    public PayParams payParams;//支付参数
    /**
     * The same Bundle returned by getArguments. The coupon click writes KEY_PRICE and KEY_CURRENCY
     * into it before copying it into the intent extras, so those keys stay in the fragment
     * arguments.
     */
    public Bundle arguments;

    public LoadStateView waitView;
    public View payInfoView;
    public View discountLayout;//限时优惠
    public View timeLayout;//倒计时布局
    public TextView timeCountText;
    /**
     * Holds either the 15-minute default countdown from bindPayInfo or the price-adjustment
     * countdown from showPriceDetail. showPriceDetail reuses whichever one exists, and onDestroy
     * cancels it.
     */
    public CountDownTimer countDownTimer;
    /**
     * Created in onCreate, so it is bound to the main thread's looper, and refreshOrder passes it
     * to ApiConfig.pollOrder.
     */
    public Handler handler;

    public TextView priceText;
    public TextView nameText;

    public TextView discountText;//优惠金额
    public TextView finalPriceText;//最终价格

    public LoadStateView channelWaitView;
    public ListView channelList;
    public PayChannelAdapter channelAdapter;
    public Button confirmButton;
    /**
     * Channel list for the list view; selectedIndex indexes into it for analytics, startPay and
     * reportPayResult.
     */
    public List<PayChannelModel> channels;
    /**
     * Starts at 0, so the first channel is used until the index is changed.
     */
    public int selectedIndex = 0;

    /**
     * Set by fetchOrder in order mode and by createOrder in product mode. onPayClick clears it
     * when a new coupon is picked, so that a fresh order is created with that coupon.
     */
    public PayOrderModel orderModel;
    /**
     * Product-mode data, set by the products request and read by the amount, currency and
     * price-adjustment getters.
     */
    public PayPointModel pointModel;

    public PayConfirmDialog failDialog;
    public PayConfirmDialog otherDialog;

    /**
     * Consumed by onResume, which resets it before calling refreshOrder so the status query is not
     * repeated on later resumes.
     */
    public boolean pendingRefresh = false;

    /**
     * Prints up to two decimals and drops trailing zeros: 10 prints as "10", 9.90 as "9.9" and
     * 12.5 as "12.5".
     */
    public DecimalFormat priceFormat = new DecimalFormat("0.##");
    public WeChatPayHelper payHandler;

    public View feedLayout;
    public ImageView vipImage;
    public ImageView introducerImage;

    /**
     * Set to true by the feed, coupon, VIP and fail-dialog taps, each of which hands the user to
     * another screen or callback.
     */
    public boolean leftForPayment = false;
    /**
     * selectedCouponId is what the coupon screen returned; lastCouponId is the coupon already
     * applied to an order. onPayClick re-orders or re-prices only while the two differ. Both start
     * empty, so when no coupon is chosen nothing is re-priced.
     */
    public String lastCouponId = "";
    public String selectedCouponId = "";
    /**
     * Parsed from KEY_MODEL in onActivityResult. Its name and the code of its first module scope
     * feed the order, payment and coupon analytics events.
     */
    public CouponModel coupon;
    public String couponTitle;
    /**
     * Sent as coupon_code to the adjust-price endpoint in order mode.
     */
    public String couponCode;
    /**
     * The formatted difference computed in showPriceDetail, for example "20" for 99 down to 79. It
     * is reported as the coupon amount in events and must be non-empty for refreshOrder to send
     * the coupon event.
     */
    public String discountAmount;
    public View couponLayout;
    public TextView couponText;
    /**
     * Created only when PayParams carries a PayInfoCallback, so each later model update checks it
     * for null. The same object is passed to that callback on create, on the pay button click and
     * on destroy.
     */
    public PayCallbackModel callbackModel;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        // The params must arrive as a Serializable under this key. Without them the host activity
        // is finished, and the early return leaves every other field unset.
        payParams = (PayParams) arguments.getSerializable("com_velviria_pay_intent_params");
        if (payParams == null) {
            getActivity().finish();
            return;
        }
        // Kept per fragment: startPay uses it for the wechat_app channel and sets this fragment as
        // its listener for alipay_app.
        payHandler = new WeChatPayHelper();
        if (!Iterators.v0()) {
            try {
                EventTracker.getInstance().startTimer("支付页");
            } catch (Exception e) {
            }
        }
        handler = new Handler();

        // The callback gets callbackModel here with only the params set; the order or product
        // model is added to the same object as each one arrives.
        PayInfoCallback callback = payParams.getPayInfoCallback();
        if (callback != null) {
            callbackModel = new PayCallbackModel();
            callbackModel.setPayParams(payParams);
            callback.onPayViewCreated(callbackModel);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_main_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        g.i.a.a.b.a.a(TAG);
        // Stops the tick callbacks, which write to timeCountText, once the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (!Iterators.v0()) {
            try {
                // 仅取得统计实例，不上报数据
                Objects.requireNonNull(EventTracker.getInstance());
                new LinkedHashMap<String, Object>();
            } catch (Exception e) {

            }
        }

        // Guarded because onCreate may have returned early without params, leaving payParams null.
        if (payParams != null) {
            PayInfoCallback callback = payParams.getPayInfoCallback();
            if (callback != null) {
                callback.onPayViewDestroy(callbackModel);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Matches the early return in onCreate: with no params the activity is already finishing,
        // so nothing is bound.
        if (payParams == null) {
            return;
        }
        waitView = (LoadStateView) view.findViewById(R.id.pay_info_wait);
        payInfoView = view.findViewById(R.id.pay_info);

        discountLayout = view.findViewById(R.id.pay_discount_lay);
        timeLayout = view.findViewById(R.id.pay_time_lay);
        // Stays hidden until bindPayInfo starts a countdown or showPriceDetail shows a discount.
        discountLayout.setVisibility(View.GONE);
        timeCountText = (TextView) view.findViewById(R.id.pay_time_count);
        priceText = (TextView) view.findViewById(R.id.pay_info_price);
        nameText = (TextView) view.findViewById(R.id.pay_info_name);
        discountText = (TextView) view.findViewById(R.id.pay_price_discount);
        finalPriceText = (TextView) view.findViewById(R.id.pay_price_final);

        channelWaitView = (LoadStateView) view.findViewById(R.id.pay_list_wait);
        // Replaces the loading view's existing children with the pay_loadstatus_view2 layout,
        // inflated straight into it.
        channelWaitView.removeAllViews();
        FrameLayout.inflate(channelWaitView.getContext(), R.layout.pay_loadstatus_view2, channelWaitView);
        channelWaitView.setAnimated(true);

        channelList = (ListView) view.findViewById(R.id.pay_list_view);
        confirmButton = (Button) view.findViewById(R.id.pay_confirm_btn);
        confirmButton.setOnClickListener(this);

        String imgUrl;
        vipImage = (ImageView) view.findViewById(R.id.pay_vip_img);
        // The VIP image URL comes from remote config. When the URL is empty the layout's own image
        // stays; otherwise R.drawable.pay_vip_img is also passed to the loader.
        imgUrl = RemoteConfig.getInstance().getParam("mmc_pay_vip_url", "");
        if (!TextUtils.isEmpty(imgUrl)) {
            // 加载VIP图片
            ImageManager.Singleton.instance.loadImage(getActivity(), imgUrl, vipImage, R.drawable.pay_vip_img);
        }
        vipImage.setOnClickListener(this);

        introducerImage = (ImageView) view.findViewById(R.id.pay_introducer_img);

        feedLayout = view.findViewById(R.id.pay_feed_layout);
        feedLayout.setOnClickListener(this);

        couponLayout = view.findViewById(R.id.pay_coupon_lay);
        couponText = (TextView) view.findViewById(R.id.pay_coupon_text);
        couponLayout.setOnClickListener(this);
        // Made visible only after the order or product loads and the coupon conditions hold; see
        // loadOrderOrPoint.
        couponLayout.setVisibility(View.GONE);

        // Starts the main order or product request; the introducer image request below is sent
        // without waiting for it.
        loadOrderOrPoint();

        final Activity activity = getActivity();
        // Introducer image list request tagged with TAG. It uses the cache key
        // "talvavan_pay_introducer_img" with IF_NONE_CACHE_REQUEST, so a cached response is used
        // when one is present and the network is hit only otherwise. DayCachePolicy wraps the
        // request for its cache handling.
        ToastResultCallback introducerCallback = new ToastResultCallback(this);
        String requestPath = "/order_app/apppages";
        String requestUrl = ApiConfig.buildUrl(requestPath);
        GetRequest request = new GetRequest(requestUrl);
        request.tag(TAG);
        String method = request.getMethod().toString();
        // Auth headers are built from the host, the HTTP method and the path, so the path passed
        // here must be the same one used to build the URL.
        request.headers(ApiConfig.buildAuthHeaders(ApiConfig.getHost(), method, requestPath));
        request.headers(ApiConfig.buildAppHeaders(activity));
        request.params("type", "service_link");
        request.cacheKey("talvavan_pay_introducer_img");
        request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST);
        request.cacheTime(1000L);
        request.cachePolicy(new DayCachePolicy<>(request));
        request.execute(new ImageListCallback(activity, introducerCallback));

        // Visibility follows the params flag alone, whether or not remote config supplied a URL.
        vipImage.setVisibility(payParams.isShowVipIntro() ? View.VISIBLE : View.GONE);

        MobclickAgent.onEvent(getActivity(), "v1024_zhifu", "进入支付页面");
        Iterators.A("v1024_zhifu", "进入支付页面");
    }

    /**
     * Puts the info area into loading state 1, then fetches the order in order mode or the product
     * data in product mode. Each callback stores the model, renders it and starts the channel
     * request, then sets the info area to state 4 for a model or state 2 for null. Callbacks do
     * nothing once the fragment is no longer added.
     */
    public final void loadOrderOrPoint() {
        // Coupons need the feature flag, a user id and a coupon app id; in order mode the order
        // must also have platform id 1.
        boolean showCoupon = payParams.isUseCoupon() && !TextUtils.isEmpty(payParams.getUserId()) && !TextUtils.isEmpty(payParams.getCouponAppId());
        LoadStateView.setState(payInfoView, waitView, 1, new SubmitClickListener(this));
        if (isOrderMode()) {// 订单
            ApiConfig.fetchOrder(getActivity(), TAG, payParams.getOrderId(), payParams.getUserId(), new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    PayOrderModel model = (PayOrderModel) result;
                    if (isAdded()) {
                        if (model != null) {
                            orderModel = model;
                            if (callbackModel != null) {
                                callbackModel.setPayOrderModel(model);
                            }
                            // The order branch loads channels before rendering and the product
                            // branch renders first; both steps run in the same callback.
                            loadPayConfig(PayInfoFragment.this);
                            bindPayInfo(PayInfoFragment.this, model);
                            boolean isLoadCoupon = showCoupon && payParams.getOrderPlatformid() == 1;
                            if (isLoadCoupon) {
                                loadCoupons(PayInfoFragment.this);
                                couponLayout.setVisibility(View.VISIBLE);
                            } else {
                                couponLayout.setVisibility(View.GONE);
                            }
                        }
                        showLoadState(PayInfoFragment.this, model != null ? 4 : 2);
                    }
                }
            });
        } else {// 商品
            final Activity activity = getActivity();
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    PayPointModel model = (PayPointModel) result;
                    if (isAdded()) {
                        if (model != null) {
                            pointModel = model;
                            if (callbackModel != null) {
                                callbackModel.setPayPointModel(model);
                            }
                            bindPayInfo(PayInfoFragment.this, pointModel);
                            loadPayConfig(PayInfoFragment.this);
                            if (showCoupon) {
                                loadCoupons(PayInfoFragment.this);
                                couponLayout.setVisibility(View.VISIBLE);
                            } else {
                                couponLayout.setVisibility(View.GONE);
                            }
                        }
                        showLoadState(PayInfoFragment.this, model != null ? 4 : 2);
                    }
                }
            };

            // The product list is a JSON string inside the params. Bad JSON or a null result shows
            // state 2, and no request is sent.
            Type type = new ProductListToken().getType();
            List<PayParams.Products> products;
            try {
                products = JsonUtil.gson.fromJson(payParams.getProductString(), type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                products = null;
            }
            if (products == null) {
                showLoadState(this, 2);
                return;
            }
            // Ids are joined with "-" into one path segment: ids 101 and 102 give
            // "/order_app/products/101-102", and an empty list gives "/order_app/products/".
            StringBuilder prouductIdBuilder = new StringBuilder();
            for (int i = 0; i < products.size(); i++) {
                PayParams.Products product = products.get(i);
                if (i != 0) {
                    prouductIdBuilder.append("-");
                }
                prouductIdBuilder.append(product.getId());
            }

            String productIds = prouductIdBuilder.toString();
            String priceChannelId = payParams.getPriceProductId();
            String priceType = payParams.getPriceType();
            String requestPath = "/order_app/products/" + productIds;
            String requestUrl = ApiConfig.buildUrl(requestPath);
            GetRequest request = new GetRequest(requestUrl);

            // 是否需要计算优惠券价格
            if (!(TextUtils.isEmpty(priceChannelId) || TextUtils.isEmpty(priceType))) {
                // price_product_id and price_type are added only when both are non-empty; if
                // either is missing, neither is sent.
                request.params("price_product_id", priceChannelId);
                request.params("price_type", priceType);
            }

            request.tag(TAG);
            String method = request.getMethod().toString();
            request.headers(ApiConfig.buildAuthHeaders(ApiConfig.getHost(), method, requestPath));
            request.headers(ApiConfig.buildAppHeaders(activity));
            request.execute(new PayPointCallback(activity, callback, request));
        }
    }

    /**
     * Uses getLingjiUserId when it is non-empty and the plain user id otherwise; the result goes
     * to a CouponSelectCallback bound to this fragment.
     */
    public static void loadCoupons(PayInfoFragment fragment) {
        String user_id = fragment.payParams.getUserId();
        if (!TextUtils.isEmpty(fragment.payParams.getLingjiUserId())) {
            user_id = fragment.payParams.getLingjiUserId();
        }

        ApiConfig.fetchCoupons(fragment.getActivity(), TAG, user_id, fragment.payParams.getCouponAppId(),
                fragment.payParams.getCouponRule(), fragment.payParams.getCouponExtend(), fragment.payParams.getCouponExtend2(),
                new CouponSelectCallback(fragment));
    }

    /**
     * Renders the name and price for either model type. checkAlreadyPaid runs first and acts only
     * when orderModel is already paid, so in product mode, before any order exists, it does
     * nothing. A custom amount accepted by hasCustomAmount overrides the server price and skips
     * all discount display.
     */
    public static void bindPayInfo(PayInfoFragment fragment, Object model) {
        fragment.checkAlreadyPaid();
        String priceInfo = fragment.getString(R.string.pay_info_price);
        if (model instanceof PayOrderModel) {
            PayOrderModel order = (PayOrderModel) model;

            fragment.nameText.setText(order.getSubject());

            // Order prices are never struck through and show no discount detail.
            float amount = fragment.getOriginalAmount();
            if (fragment.hasCustomAmount()) {
                amount = fragment.payParams.getCustomAmount();
            }

            fragment.priceText.setText(fragment.buildPriceText(priceInfo, fragment.getCurrency(), fragment.priceFormat, amount, false));
        } else if (model instanceof PayPointModel) {
            PayPointModel point = (PayPointModel) model;

            // A non-empty subject from the params wins over the product name.
            if (TextUtils.isEmpty(fragment.payParams.getSubject())) {
                fragment.nameText.setText(point.getName());
            } else {
                fragment.nameText.setText(fragment.payParams.getSubject());
            }

            if (!fragment.hasCustomAmount()) {
                String endTime = fragment.getPriceAdjustmentEnd();
                // With a server price adjustment, the original price is struck through and
                // showPriceDetail shows the discount and the final price, plus the countdown when
                // less than a week remains.
                if (point.isPriceAdjustment()) {
                    fragment.priceText.setText(fragment.buildPriceText(priceInfo, fragment.getCurrency(), fragment.priceFormat, fragment.getOriginalAmount(), true));
                    fragment.showPriceDetail(fragment.priceFormat, fragment.getCurrency(), fragment.getOriginalAmount(), fragment.getAmount(), endTime);
                } else {
                    fragment.priceText.setText(fragment.buildPriceText(priceInfo, fragment.getCurrency(), fragment.priceFormat, fragment.getOriginalAmount(), false));

                    // Without an adjustment, isDefCountdown starts a 900000 ms (15 × 60 × 1000)
                    // timer that ticks every second in the discount area, while the discount and
                    // final price rows stay hidden.
                    if (fragment.payParams.isDefCountdown()) {
                        fragment.discountLayout.setVisibility(View.VISIBLE);
                        fragment.discountText.setVisibility(View.GONE);
                        fragment.finalPriceText.setVisibility(View.GONE);
                        fragment.countDownTimer = new PayCountdownTimer(fragment, 15 * 60 * 1000, 1000).start();
                    }
                }
            } else {
                fragment.priceText.setText(fragment.buildPriceText(priceInfo, fragment.getCurrency(), fragment.priceFormat, fragment.payParams.getCustomAmount(), false));
            }

        }
    }

    /**
     * Puts the channel list into loading state 1 with a RetryClickListener and requests the
     * channels for the params' app id; ChannelListCallback receives the result.
     */
    public static void loadPayConfig(PayInfoFragment fragment) {
        LoadStateView.setState(fragment.channelList, fragment.channelWaitView, 1, new RetryClickListener(fragment));
        ApiConfig.fetchPayChannels(fragment.getActivity(), TAG, fragment.payParams.getAppId(), new ChannelListCallback(fragment));
    }

    /**
     * Switches the info area between load states; each call passes a new SubmitClickListener.
     */
    public static void showLoadState(PayInfoFragment fragment, int state) {
        LoadStateView.setState(fragment.payInfoView, fragment.waitView, state, new SubmitClickListener(fragment));
    }

    @Override
    public void onClick(View v) {
        // Confirm logs the selected channel as "mark_name" when channels exist, then always runs
        // onPayClick, whose guard returns when nothing is loaded.
        if (v == confirmButton) {
            if (channels != null && channels.size() > 0) {
                PayChannelModel model = channels.get(selectedIndex);
                if (model != null) {
                    String event = model.getMark() + "_" + model.getName();
                    MobclickAgent.onEvent(getActivity(), "V3_Pay_Way", event);
                    Iterators.A("V3_Pay_Way", event);
                }
            }

            MobclickAgent.onEvent(getActivity(), "v1024_pay_pay", "支付组件-立即支付");
            Iterators.A("v1024_pay_pay", "支付组件-立即支付");
            onPayClick();
        } else if (v == feedLayout) {
            String event = "底部文字点击";
            MobclickAgent.onEvent(getActivity(), "V3_Pay_Feed", event);
            Iterators.A("V3_Pay_Feed", event);
            leftForPayment = true;
            if (WeChatPayHelper.globalCallback != null) {
                WeChatPayHelper.globalCallback.onShow(getActivity());
            }
        } else if (v == couponLayout) {
            String event = "点击去优惠券";
            MobclickAgent.onEvent(getActivity(), "V3_Pay_Coupon", event);
            MobclickAgent.onEvent(getActivity(), "v1024_pay_youhuiqun", "支付组件-使用优惠券支付");
            Iterators.A("V3_Pay_Coupon", event);
            Iterators.A("v1024_pay_youhuiqun", "支付组件-使用优惠券支付");
            leftForPayment = true;
            // The price defaults to getAmount, which needs the current model, and is replaced by
            // any non-null custom amount. This includes 0.01, which hasCustomAmount ignores
            // outside debug builds.
            float price = getAmount();
            if (payParams.getCustomAmount() != null) {
                price = payParams.getCustomAmount();
            }
            Intent intent = new Intent(getActivity(), PayCouponActivity.class);
            arguments.putFloat("KEY_PRICE", price);
            arguments.putString("KEY_CURRENCY", getCurrencySymbol(getCurrency()));
            intent.putExtras(arguments);
            // Started from the host activity with request code 785, so the result reaches that
            // activity first; onActivityResult here handles code 785.
            getActivity().startActivityForResult(intent, 785);
        } else if (v == vipImage) {
            MobclickAgent.onEvent(getActivity(), "V3_Vip_Img", "点击去Vip介绍页");
            Iterators.A("V3_Vip_Img", "点击去Vip介绍页");
            leftForPayment = true;
            if (WeChatPayHelper.globalCallback != null) {
                WeChatPayHelper.globalCallback.onDismiss(getActivity());
            }
        }
    }

    /**
     * Returns true only when orderModel exists and is marked paid, after calling Iterators.a1 with
     * a notice. onPayClick stops on true; bindPayInfo ignores the return value.
     */
    public final boolean checkAlreadyPaid() {
        if (orderModel != null && orderModel.isPay()) {
            Iterators.a1(getActivity(), "此订单已经支付过了，请确认");
            return true;
        }
        return false;
    }

    /**
     * Nothing happens until a model and at least one channel are loaded.
     */
    public final void onPayClick() {
        if ((orderModel == null && pointModel == null) || (channels == null || channels.size() <= 0)) {
            return;
        }
        if (checkAlreadyPaid()) {
            return;
        }
        // Product mode creates the order lazily. Example: with coupon C chosen, the first tap
        // finds C differs from "", so lastCouponId becomes C, orderModel is cleared, the coupon id
        // goes into the params and createOrder runs. Its callback calls onPayClick again; now C
        // equals lastCouponId and orderModel is set, so startPay runs. With no coupon, the first
        // tap just creates the order.
        if (!isOrderMode()) {
            if (!TextUtils.isEmpty(selectedCouponId) && !selectedCouponId.equals(lastCouponId)) {
                lastCouponId = selectedCouponId;
                orderModel = null;
                if (callbackModel != null) {
                    callbackModel.setPayOrderModel(null);
                }

                payParams.setCouponId(selectedCouponId);
                reportCouponUse();
                createOrder();
                return;
            }
            if (orderModel == null) {
                createOrder();
                return;
            }
            // Any exception from the channel lookup or from startPay is swallowed.
            try {
                PayChannelModel channel = channels.get(selectedIndex);
                startPay(channel);
            } catch (Exception ignored) {

            }
        } else {
            // Order mode re-prices the existing order with the coupon code through the
            // adjust-price endpoint. lastCouponId advances only on code 200 or 201, so a failed
            // re-price is tried again on the next tap.
            if (!TextUtils.isEmpty(selectedCouponId) && !selectedCouponId.equals(lastCouponId)) {
                reportCouponUse();
                final LoadingDialog loading = new LoadingDialog(getActivity());
                loading.show();
                final Activity activity = getActivity();
                ResultCallback callback = new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        String parameters = (String) result;
                        if (isAdded()) {
                            loading.dismiss();
                            boolean normal = false;
                            if (!TextUtils.isEmpty(parameters)) {
                                try {
                                    JSONObject json = new JSONObject(parameters);
                                    int code = json.getInt("code");
                                    if (code == 200 || code == 201) {
                                        normal = true;
                                        lastCouponId = selectedCouponId;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (normal) {
                                try {
                                    PayChannelModel channel = channels.get(selectedIndex);
                                    startPay(channel);
                                } catch (Exception ignored) {

                                }
                            } else {
                                Iterators.Z0(getActivity(), R.string.pay_net_error);
                            }
                        }
                    }
                };

                String orderId = orderModel.getOrderId();

                // The host follows ApiConfig.sandboxMode, and the same host is used to build the
                // auth headers.
                String host = ApiConfig.sandboxMode ? "sandbox-orders.pay.example" : "orders.pay.example";
                String requestPath = "/api/v1/orders/adjustprice";
                String url = ApiConfig.buildUrlForHost(requestPath, host);
                GetRequest request = new GetRequest(url);

                request.tag(TAG);
                String method = request.getMethod().toString();
                request.headers(ApiConfig.buildAuthHeaders(host, method, requestPath));
                request.headers(ApiConfig.buildAppHeaders(activity));

                request.params("order_id", orderId);
                request.params("coupon_code", couponCode);
                request.execute(new PayParamsCallback(activity, callback, request));
            } else {
                try {
                    PayChannelModel channel = channels.get(selectedIndex);
                    startPay(channel);
                } catch (Exception ignored) {

                }
            }
        }
    }

    /**
     * Fires onPayBtnClick, then requests charge parameters for orderModel's id and the chosen
     * channel, and dispatches the response by channel mark; orderModel must be non-null. An empty
     * response calls Iterators.Z0 with pay_net_error. Marks other than the four handled here get
     * no action after the loading dialog closes.
     */
    public final void startPay(final PayChannelModel channel) {
        if (payParams != null) {
            PayInfoCallback callback = payParams.getPayInfoCallback();
            if (callback != null && callbackModel != null) {
                callback.onPayBtnClick(callbackModel);
            }
        }
        final LoadingDialog loading = new LoadingDialog(getActivity());
        loading.show();
        final Activity activity = getActivity();
        String order_id = orderModel.getOrderId();
        String channel_id = channel.getId();
        String appId = payParams.getAppId();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(Object result) {
                String parameters = (String) result;
                if (isAdded()) {
                    String mark = channel.getMark();
                    loading.dismiss();
                    if (TextUtils.isEmpty(parameters)) {
                        Iterators.Z0(getActivity(), R.string.pay_net_error);
                    } else {
                        // For alipay_app, the response is JSON whose "parameters" field is itself
                        // a JSON string that holds the order string under "string". The helper
                        // gets this fragment as its listener, and a parse failure falls through to
                        // handlePayError.
                        if ("alipay_app".equals(mark)) {
                            WeChatPayHelper helper = payHandler;
                            Activity payActivity = getActivity();
                            PayInfoFragment listener = PayInfoFragment.this;
                            helper.listener = listener;
                            if (!TextUtils.isEmpty(parameters)) {
                                try {
                                    String payParameters = new JSONObject(parameters).getString("parameters");
                                    String orderString = new JSONObject(payParameters).getString("string");
                                    // 支付宝支付在子线程中发起
                                    new Thread(new AlipayPayTask(helper, payActivity, orderString)).start();
                                    return;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (listener != null) {
                                listener.handlePayError();
                            }
                        } else if ("wechat_app".equals(mark)) {
                            // pendingRefresh is set only for channels that leave the app. onResume
                            // then queries the order status once. alipay_app does not set it and
                            // reports through helper.listener instead.
                            pendingRefresh = true;
                            payHandler.pay(getActivity(), parameters, PayInfoFragment.this);
                        } else if ("wechat_h5".equals(mark)) {
                            pendingRefresh = true;
                            Activity payActivity = getActivity();
                            try {
                                if (TextUtils.isEmpty(parameters)) {
                                    handlePayError();
                                } else {
                                    String chargeUrl = new JSONObject(parameters).getString("charge_url");
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(chargeUrl));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    payActivity.startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                handlePayError();
                            }
                        } else if ("alipay_wap".equals(mark)) {
                            pendingRefresh = true;
                            Activity payActivity = getActivity();
                            try {
                                if (TextUtils.isEmpty(parameters)) {
                                    handlePayError();
                                } else {
                                    String chargeUrl = new JSONObject(parameters).getString("charge_url");
                                    WebIntentParams webParams = new WebIntentParams();
                                    webParams.setUrl(chargeUrl);
                                    webParams.setTitle("支付订单");
                                    webParams.setExtra("");
                                    WebBrowserActivity.start(payActivity, webParams);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                handlePayError();
                            }
                        }
                    }
                }
            }
        };

        String host = ApiConfig.sandboxMode ? "sandbox.money.pay.example" : "money.pay.example";
        String strApi = "/api/v1/charge";
        String url = ApiConfig.buildUrlForHost(strApi, host);
        GetRequest request = new GetRequest(url);

        request.tag(TAG);
        String method = request.getMethod().toString();
        request.headers(ApiConfig.buildAuthHeaders(host, method, strApi));
        request.headers(ApiConfig.buildAppHeaders(activity));

        // app_id is fixed at "30", and the params' app id is sent as module instead.
        request.params("order_id", order_id);
        request.params("channel_id", channel_id);
        request.params("app_id", "30");
        request.params("module", appId);
        request.execute(new ReportingStringCallback(activity, callback, request));
    }

    /**
     * Returns 0 when the model for the current mode has not loaded, so price text can render
     * before the data arrives.
     */
    public final float getOriginalAmount() {
        if (isOrderMode()) {
            return orderModel == null ? 0 : orderModel.getOriginalAmount();
        } else {
            return pointModel == null ? 0 : pointModel.getOriginAmount();
        }
    }

    /**
     * Unlike getOriginalAmount, there is no null check here: the model for the current mode must
     * already be loaded.
     */
    public final float getAmount() {
        if (isOrderMode()) {
            return orderModel.getAmount();
        } else {
            return pointModel.getAmount();
        }
    }

    /**
     * Only product mode with an active adjustment yields an end time; showPriceDetail parses it as
     * yyyy-MM-dd HH:mm:ss.
     */
    public final String getPriceAdjustmentEnd() {
        if (isOrderMode()) {
            return null;
        } else if (pointModel.isPriceAdjustment()) {
            return pointModel.getPriceAdjustmentE();
        }
        return null;
    }

    /**
     * Read from whichever model matches the mode, which must already be loaded.
     */
    public final String getCurrency() {
        String currency;
        if (isOrderMode()) {
            currency = orderModel.getCurrency();
        } else {
            currency = pointModel.getCurrency();
        }
        return currency;
    }

    /**
     * Empty, "CNY" and "JPY" map to "¥"; every other code, such as "USD" or "EUR", maps to "$".
     */
    public final String getCurrencySymbol(String currency) {
        String symbol;
        if (TextUtils.isEmpty(currency) || "CNY".equals(currency) || "JPY".equals(currency)) {
            symbol = "¥";
        } else {
            symbol = "$";
        }
        return symbol;
    }

    /**
     * Examples: null gives false and 9.9 gives true; exactly 0.01 gives true only when
     * BuildFlags.debug is set.
     */
    public final boolean hasCustomAmount() {
        boolean re = false;
        if (payParams.getCustomAmount() != null) {
            // 价格为0.01时只在调试模式下视为自定义价格
            if (payParams.getCustomAmount() == 0.01f && BuildFlags.debug) {
                re = true;
            } else if (payParams.getCustomAmount() != 0.01f) {
                re = true;
            }
        }
        return re;
    }

    /**
     * Appends the symbol and the formatted amount to the label in the pay_common_color2 colour,
     * bold and 1.5 times the size; strikethrough also draws a line through it. Example: "CNY" with
     * 99.0 appends "¥99".
     */
    public final CouponTextBuilder buildPriceText(String priceInfo, String currency, DecimalFormat priceFormat, float amount, boolean strikethrough) {

        CouponTextBuilder priceText = new CouponTextBuilder(priceInfo);
        String sign = getCurrencySymbol(currency);

        String priceStr = sign + priceFormat.format(amount);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.pay_common_color2));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
        StrikethroughSpan throughSpan = new StrikethroughSpan();
        if (strikethrough) {
            priceText.appendSpans(priceStr, colorSpan, styleSpan, sizeSpan, throughSpan);
        } else {
            priceText.appendSpans(priceStr, colorSpan, styleSpan, sizeSpan);
        }

        return priceText;
    }

    /**
     * Shows the discount area, sets the countdown from endTime, writes the discount and final
     * price lines, and stores discountAmount for the analytics events.
     */
    public final void showPriceDetail(DecimalFormat priceFormat, String iso, float originAmount, float amount, String endTime) {
        discountLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(endTime)) {
            timeLayout.setVisibility(View.GONE);
        } else {
            // Parsed in the device's default locale. An end time that cannot be parsed falls back
            // to the current time, so the interval is 0 hours and a countdown of about zero is
            // shown.
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            long endTimeLong;
            try {
                Date date = format.parse(endTime);
                endTimeLong = date.getTime();
            } catch (ParseException e) {
                endTimeLong = System.currentTimeMillis();
                e.printStackTrace();
            }

            // Whole hours left, truncated: 3 days gives 72, under 168, so the countdown shows; 8
            // days gives 192, so it is hidden. An end time already past gives a negative value and
            // is shown too.
            long intervalHour = (endTimeLong - System.currentTimeMillis())
                    / 1000 / 60 / 60;
            // 剩余不足7天时显示倒计时
            if (intervalHour < 24 * 7) {
                timeLayout.setVisibility(View.VISIBLE);
                long nowTimeLong = System.currentTimeMillis();
                // An existing timer, whether this one or the 15-minute default, gets a single
                // onTick with the new remaining time and keeps its own schedule.
                if (countDownTimer == null) {
                    countDownTimer = new CountDownTimer(endTimeLong
                            - nowTimeLong, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                            // Example: 3725000 ms is 3725 s, which prints as "01:02:05". Hours are
                            // not wrapped at 24, so 100 hours prints as "100".
                            long totalSeconds = millisUntilFinished / 1000;
                            long hours = totalSeconds / 3600;
                            long minutes = totalSeconds / 60 % 60;
                            long seconds = totalSeconds % 60;
                            timeCountText.setText(String.format("%02d",
                                    hours)
                                    + ":"
                                    + String.format("%02d", minutes)
                                    + ":"
                                    + String.format("%02d", seconds));
                        }

                        @Override
                        public void onFinish() {
                            timeCountText.setText("00:00:00");

                        }
                    };
                    countDownTimer.start();
                } else {
                    countDownTimer.onTick(endTimeLong
                            - nowTimeLong);
                }
            } else {
                timeLayout.setVisibility(View.GONE);
            }
        }

        String discountInfo = getString(R.string.pay_info_discount);
        CouponTextBuilder builder = new CouponTextBuilder(discountInfo);

        // Example: original 99 and amount 79 give "-20"; float remainders such as 29.0999 are
        // rounded by "0.##" to "29.1".
        float floatNumber = originAmount - amount;
        String discountStr = "-" + priceFormat.format(floatNumber);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF111111);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        builder.appendSpans(discountStr, colorSpan, styleSpan, sizeSpan);
        discountText.setText(builder);

        String finalPriceInfo = getString(R.string.pay_info__final_price);
        finalPriceText.setText(buildPriceText(finalPriceInfo, iso, priceFormat, amount, false));
        discountAmount = priceFormat.format(floatNumber);
    }

    /**
     * True when the params hold a non-empty order id. It is checked on every call, and setCouponId
     * in the coupon flow does not change it.
     */
    public final boolean isOrderMode() {
        boolean re = false;
        if (!TextUtils.isEmpty(payParams.getOrderId())) {
            re = true;
        }
        return re;
    }

    /**
     * Queries the order status through ApiConfig.pollOrder with the main-thread handler;
     * orderModel must be set. A paid result reports success, finishes the activity with the
     * result, then sends the coupon event.
     */
    public final void refreshOrder() {
        final LoadingDialog loading = new LoadingDialog(getActivity());
        loading.show();
        ApiConfig.pollOrder(getActivity(), TAG, handler, orderModel.getOrderId(), 0, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                final PayOrderModel model = (PayOrderModel) result;
                if (isAdded()) {
                    loading.dismiss();
                    // orderModel is replaced only when the query returns a model. A null result is
                    // treated as a failed payment.
                    if (model != null) {
                        orderModel = model;
                        if (callbackModel != null) {
                            callbackModel.setPayOrderModel(model);
                        }
                    }
                    if (model != null && model.isPay()) {
                        reportPayResult(true);
                        finishWithResult();
                        // This runs after finishWithResult, because finish does not stop the
                        // callback. Any failure, such as empty module scopes, is swallowed; type
                        // "discount" maps to 折扣券 and any other type to 满减券.
                        if (coupon != null && !TextUtils.isEmpty(discountAmount)) {
                            Activity activity = getActivity();
                            CouponModel usedCoupon = coupon;
                            String couponAmount = discountAmount;
                            try {
                                Objects.requireNonNull(EventTracker.getInstance());
                                LinkedHashMap map = new LinkedHashMap();
                                map.put("coupon_id",
                                        usedCoupon.getModuleScopes().get(0).getModuleCode());
                                map.put("coupon_name", usedCoupon.getName());
                                map.put("coupon_type", usedCoupon.getType().equals("discount") ? "折扣券" : "满减券");
                                map.put("coupon_amount", couponAmount);
                                map.put("coupon_channel", ChannelHelper.getChannel(activity));
                                map.put("coupon_source", "新手优惠券");
                                new CouponEmployEvent(map, "CouponEmploy", null).send();
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        reportPayResult(false);
                        showPayFailDialog();
                    }
                }
            }
        });
    }

    /**
     * Does nothing when WeChatPayHelper.isActivityInvalid is true for the current activity. When
     * the params have no order id (product mode, where the order was created here), refreshOrder
     * queries the real status. When the params do have an order id, failure is reported and the
     * fail dialog is shown directly.
     */
    public void handlePayError() {
        if (WeChatPayHelper.isActivityInvalid(getActivity())) {
            return;
        }
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            refreshOrder();
        } else {
            reportPayResult(false);
            showPayFailDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 785) {
            // A cancelled or empty result leaves the coupon selection as it was.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String couponId = data.getStringExtra("KEY_COUPON_ID");
                String couponCode = data.getStringExtra("KEY_COUPON_CODE");
                String couponMsg = data.getStringExtra("KEY_COUPON_TITLE");
                float price;
                if (!TextUtils.isEmpty(payParams.getOrderId())) {
                    price = orderModel.getAmount();
                } else {
                    price = pointModel.getAmount();
                }
                // When KEY_PRICE is missing, the price stays at the current model amount.
                price = data.getFloatExtra("KEY_PRICE", price);
                String text = "已选择：" + couponMsg;
                couponText.setText(text);
                selectedCouponId = couponId;
                couponTitle = couponMsg;
                this.couponCode = couponCode;
                // The struck-through base is the original price, or the custom amount when
                // hasCustomAmount is true. Example: original 99 and coupon price 79 give "-20" and
                // a final price of ¥79. The order is not changed here; onPayClick applies the
                // coupon on the next tap.
                float oldPrice = getOriginalAmount();
                if (hasCustomAmount()) {
                    oldPrice = payParams.getCustomAmount();
                }
                showPriceDetail(priceFormat, getCurrency(), oldPrice, price, getPriceAdjustmentEnd());
                coupon = JsonUtil.fromJson(data.getStringExtra("KEY_MODEL"), CouponModel.class);
            }
        }
    }

    /**
     * Creates an order from the params through createOrderWithInstallation. On success it stores
     * the order, sends an order-add event, then either finishes if the order is already paid or
     * re-enters onPayClick to go on to payment.
     */
    public final void createOrder() {
        String event = "添加订单";
        MobclickAgent.onEvent(getActivity(), "V3_Pay_AddOrder", event);
        Iterators.A("V3_Pay_AddOrder", event);
        final LoadingDialog loading = new LoadingDialog(getActivity());
        loading.show();
        ApiConfig.createOrderWithInstallation(getActivity(), TAG, payParams, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                final PayOrderModel model = (PayOrderModel) result;
                if (isAdded()) {
                    loading.dismiss();
                    if (model == null) {
                        String eventName = "添加订单失败";
                        MobclickAgent.onEvent(getActivity(), "V3_Pay_AddOrder", eventName);
                        Iterators.A("V3_Pay_AddOrder", eventName);
                        Iterators.Z0(getActivity(), R.string.pay_net_error);
                    } else {
                        String eventName = "添加订单成功";
                        MobclickAgent.onEvent(getActivity(), "V3_Pay_AddOrder", eventName);
                        Iterators.A("V3_Pay_AddOrder", eventName);
                        orderModel = model;
                        if (callbackModel != null) {
                            callbackModel.setPayOrderModel(model);
                        }
                        String orderId = orderModel.getOrderId();
                        String subject = orderModel.getSubject();
                        String orderPrice = String.valueOf(orderModel.getAmount());
                        String module = orderModel.getPayModule().getTitle();
                        CouponModel usedCoupon = coupon;
                        String couponAmount = discountAmount;
                        if (!Iterators.v0()) {
                            try {
                                Objects.requireNonNull(EventTracker.getInstance());
                                LinkedHashMap map = new LinkedHashMap();
                                map.put("$order_id", orderId);
                                map.put("$goods_name", subject);
                                map.put("$order_price", orderPrice);
                                String startWay = LaunchSource.startWay;
                                map.put("$start_way", TextUtils.isEmpty(startWay) ? "" : startWay);
                                map.put("$module", module);
                                map.put("$coupon_amount", TextUtils.isEmpty(couponAmount) ? "" : couponAmount);
                                map.put("$coupon_id", usedCoupon != null
                                        ? usedCoupon.getModuleScopes().get(0).getModuleCode()
                                        : "");
                                new OrderAddEvent(map, null).send();
                            } catch (Exception e) {
                            }
                        }
                        // On re-entry, onPayClick finds lastCouponId already equal to
                        // selectedCouponId and orderModel set, so it goes on to startPay instead
                        // of creating another order.
                        if (orderModel.isPay()) {
                            finishWithResult();
                        } else {
                            onPayClick();
                        }
                    }
                }
            }
        });
    }

    /**
     * orderModel and channels must be loaded. Success also logs the channel mark under V3_Pay_Way,
     * and the tracker event carries $pay_result as "1" or "0".
     */
    public final void reportPayResult(boolean success) {
        if (success) {
            String event = channels.get(selectedIndex).getMark();
            MobclickAgent.onEvent(getActivity(), "V3_Pay_Way", event);
        }
        String orderId = orderModel.getOrderId();
        String subject = orderModel.getSubject();
        String payPrice = String.valueOf(orderModel.getAmount());
        String payWay = channels.get(selectedIndex).getMark();
        String module = orderModel.getPayModule().getTitle();
        CouponModel usedCoupon = coupon;
        String couponAmount = discountAmount;
        if (!Iterators.v0()) {
            try {
                Objects.requireNonNull(EventTracker.getInstance());
                LinkedHashMap map = new LinkedHashMap();
                map.put("$order_id", orderId);
                map.put("$goods_name", subject);
                map.put("$pay_price", payPrice);
                map.put("$pay_way", payWay);
                String startWay = LaunchSource.startWay;
                map.put("$start_way", TextUtils.isEmpty(startWay) ? "" : startWay);
                map.put("$pay_result", success ? "1" : "0");
                map.put("$module", module);
                map.put("$coupon_amount", TextUtils.isEmpty(couponAmount) ? "" : couponAmount);
                map.put("$coupon_id", usedCoupon != null
                        ? usedCoupon.getModuleScopes().get(0).getModuleCode()
                        : "");
                new PayResultEvent(map, null).send();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The caller receives RESULT_OK, with the order as JSON under pay_order_data and pay_status
     * set to 2.
     */
    public final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("pay_order_data", JsonUtil.toJson(orderModel));
        intent.putExtra("pay_status", 2);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Called only when selectedCouponId differs from lastCouponId, after onActivityResult has set
     * couponTitle from the same result.
     */
    public final void reportCouponUse() {
        String info = "使用" + couponTitle + "下单";
        MobclickAgent.onEvent(getActivity(), "V3_Pay_Coupon", info);
        Iterators.A("V3_Pay_Coupon", info);
    }

    /**
     * One fail dialog is built on first use and reused afterwards. A call while it is showing does
     * nothing, and otherDialog is dismissed first so only this dialog is visible.
     */
    public final void showPayFailDialog() {
        if (failDialog != null && failDialog.isShowing()) {
            return;
        }
        if (failDialog == null) {
            failDialog = new PayConfirmDialog(getActivity());
            failDialog.contentText.setText(R.string.pay_fail_tip);
            // The confirm button closes the dialog and, like the feed tap, calls
            // globalCallback.onShow when it is set.
            failDialog.sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    failDialog.dismiss();
                    String event = "弹框点击";
                    MobclickAgent.onEvent(getActivity(), "V3_Pay_Feed", event);
                    Iterators.A("V3_Pay_Feed", event);
                    leftForPayment = true;
                    if (WeChatPayHelper.globalCallback != null) {
                        WeChatPayHelper.globalCallback.onShow(getActivity());
                    }
                }
            });
            failDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    failDialog.dismiss();
                }
            });
        }

        if (otherDialog != null && otherDialog.isShowing()) {
            otherDialog.dismiss();
        }

        failDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If orderModel is null when the flag is set, the flag is cleared and no query is made.
        if (pendingRefresh) {
            pendingRefresh = false;
            if (orderModel != null) {
                refreshOrder();
            }
        }
    }
}
