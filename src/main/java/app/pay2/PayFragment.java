/*
 * Runs a payment screen that reads PayIntentParams from its arguments, sets up the Alipay, WeChat
 * and UnionPay helpers that are both enabled and loadable, and lists the payment modes parsed from
 * a JSON string resource, filtered to those helpers. Once the view exists it requests order
 * information from the server; a pay-button click sets resultCode to 1004 and starts the chosen
 * flow through MMCPayController. The controller reports back through onOrderQueried,
 * onOrderCreated and onOrderFailed, which set resultCode and either return it to the host activity
 * or show a retry dialog. When resumeCheckPending is set, onResume asks the server to check a
 * WeChat order that was started. resultCode, selectedIndex, onLineParamsList and payIntentParams
 * are shared by the listeners, the lifecycle methods and these callbacks.
 */
package app.pay2;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.velviria.base.http.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import oms.mmc.R;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.MMCPayOnLineParams;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.pay.prize.MMCPrizeActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.fragment.app.Fragment;
import app.core.base.host.FragmentHost;
import app.datepicker.NetworkDialog;
import pay.alipay.PayDispatcher;
import pay.dialog.CloseDialogListener;
import pay.dialog.DialogHelper;
import pay.dialog.DismissDialogListener;
import pay.dialog.PermissionRequestListener;
import m.a.i.network.NetworkUtils;
import m.a.i.unionpay.UnionPayHelper;
import m.a.i.wxpay.WxPayHelper;
import app.support.AppUtils;
import app.support.KvStore;
import app.support.Logger;
import k.a.g1.AppInfoUtil;
import vendor.http.client.core.RequestManager;
import app.net.request.ListenerStringRequest;

/**
 * 支付页面：选择支付方式并发起支付
 */
public class PayFragment extends Fragment implements MMCPayController.PayCallback, FragmentHost {

    /**
     * Log tag for every Logger call in this class.
     */
    public static final String TAG = PayFragment.class.getSimpleName();
    /**
     * Created in onCreate only after the arguments pass validation, so a null value tells
     * onViewCreated to skip all view setup.
     */
    public DialogHelper dialogHelper;
    /**
     * Set only when the Google Play mode starts; onOrderQueried, onOrderCreated and onOrderFailed
     * pass it to dismissDialog.
     */
    public ProgressDialog progressDialog;

    /**
     * Built in onCreate only when productid is non-empty; it owns the helper instances that the
     * fields below point to, and it calls back into this fragment.
     */
    public MMCPayController payController;

    /**
     * Same object as payController.alipayHandler; stays null when Alipay is disabled or its SDK
     * class cannot be loaded, and mode "1" is then dropped from the list.
     */
    public PayDispatcher alipayHelper;
    /**
     * 微信
     */
    public WxPayHelper wxPayHelper;
    /**
     * 银联
     */
    public UnionPayHelper unionPayHelper;
    /**
     * 支付结果码
     */
    public int resultCode = 1003;
    /**
     * Shows the filtered onLineParamsList through choiceAdapter.
     */
    public ListView choiceListView;
    /**
     * Index into the filtered onLineParamsList, read by the pay click and by onResume; with an
     * empty list, get() throws in the click handler.
     */
    public int selectedIndex = 0;
    public PayModeAdapter choiceAdapter;
    /**
     * loadLayout, successLayout and proDetailLayout are switched so that one panel shows: details
     * at start and after a failure, loading while a payment runs.
     */
    public View loadLayout;
    public View successLayout;
    public Button payButton;

    /**
     * Hidden by default and shown by requestPayOrder only when Logger.debug is on.
     */
    public TextView debugInfoView;

    /**
     * 产品名
     */
    public TextView productNameView;

    /**
     * 产品价格布局
     */
    public View moneyLayout;
    /**
     * 产品数量
     */
    public TextView productNumberView;
    /**
     * 产品书面价格
     */
    public TextView moneyView;
    /**
     * 领取优惠券按钮
     */
    public TextView prizeButton;
    /**
     * 产品折扣价格布局
     */
    public View moneyLayout2;
    public TextView timeTipView;
    /**
     * 倒计时
     */
    public TextView countTimeView;
    /**
     * 原价
     */
    public TextView originalPriceView;
    /**
     * 限时优惠
     */
    public TextView timeLimitPriceView;
    /**
     * 优惠券优惠布局
     */
    public View prizeLayout;
    /**
     * 优惠券优惠金额
     */
    public TextView couponPriceView;
    /**
     * 最终金额
     */
    public TextView finalPriceView;

    /**
     * Product detail panel, hidden while a payment is in progress and shown again by
     * showFailDialog.
     */
    public View proDetailLayout;

    /**
     * Taken from the nested Intent in onCreate; orderId and prizeid are changed later, and the
     * whole object is returned to the host by sendResult.
     */
    public PayIntentParams payIntentParams;

    public boolean isLoading = false;
    /**
     * 倒计时
     */
    public CountDownTimer countDownTimer;

    /**
     * Null until onViewCreated runs, which is why onResume checks it for null before indexing.
     */
    public List<MMCPayOnLineParams> onLineParamsList;

    /**
     * Cleared before the check in onResume, so each time it is set triggers at most one order
     * check.
     */
    public boolean resumeCheckPending = false;

    /**
     * Coupon name returned by the prize activity together with the prize id.
     */
    public String prizeName;

    /**
     * Stores each new order id under "last_order_id" in KvStore and in payIntentParams.orderId,
     * which onResume needs before it can check a WeChat order; isPromotion is not used.
     */
    public class SaveOrderIdListener implements MMCPayController.OrderIdListener {

        @Override
        public void onOrderId(String orderId, int isPromotion) {
            KvStore.putValue("last_order_id", orderId);
            payIntentParams.orderId = orderId;
        }
    }

    /**
     * One instance serves both payButton and prizeButton; the view passed in is compared by
     * identity to choose the action.
     */
    public class PayButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == payButton) {
                // A payment starts only from the initial or failed states (1003, 1002); while it
                // runs (1004) a tap does nothing, and after success (1001) the tap returns the
                // result.
                if (resultCode == 1003
                        || resultCode == 1002
                        || resultCode == 1003) {
                    //判断网络：
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        // Returns before resultCode changes, so the user can tap again once the
                        // network is back.
                        new NetworkDialog(getActivity(), R.style.OMSMMCDialog).show();
                        return;
                    }


                    // With an empty serverid the tap does nothing: no mode is started and the
                    // panels do not change.
                    if (!TextUtils.isEmpty(payIntentParams.serverid)) {
                        final MMCPayOnLineParams params = onLineParamsList.get(selectedIndex);
                        if (Logger.debug) {//这个只是测试用
                            Toast.makeText(getActivity(), params.paymodeName, Toast.LENGTH_SHORT).show();
                        }
                        // Mode ids map to channels: "2" WeChat, "3" UnionPay, "4" Google Play, and
                        // any other id goes to Alipay; onViewCreated keeps only ids "1" to "4".
                        if (params.paymodeId.equals("2")) {
                            if (wxPayHelper != null) {
                                resultCode = 1004;
                                MobclickAgent.onEvent(getActivity(), "mmc_payway", "微信");
                                // flow is a static field on MMCPayController and is set before
                                // startPay, which tells the controller which channel this payment
                                // uses.
                                MMCPayController.flow = MMCPayController.MMCPayFlow.WECHAT;
                                payController.startPay(getActivity(), payIntentParams);
                            }
                        } else if (params.paymodeId.equals("3")) {
                            if (unionPayHelper != null) {
                                try {
                                    //安卓6.0及以上且开启了useAndroidM时，先申请读取手机状态的权限
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && payIntentParams.useAndroidM
                                            && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        // Request code 10000 brings the answer to
                                        // onRequestPermissionsResult, which pays on grant; the
                                        // return postpones the payment until then.
                                        requestPermissions(
                                                new String[]{Manifest.permission.READ_PHONE_STATE}, 10000);
                                        return;
                                    }
                                } catch (Exception e) {
                                    // 权限检查出错时直接支付
                                }
                                payByUnionPay();
                            }
                        } else if (params.paymodeId.equals("4")) {
                            resultCode = 1004;
                            MobclickAgent.onEvent(getActivity(), "mmc_payway", "Google Play");
                            // Only the Google Play path shows progressDialog here; the other modes
                            // rely on the loading panel.
                            progressDialog = dialogHelper.showProgressDialog(R.string.com_velviria_pay_order_paying);
                            MMCPayController.flow = MMCPayController.MMCPayFlow.GMPAY;
                            payController.startPay(getActivity(), payIntentParams);
                        } else if (alipayHelper != null) {
                            resultCode = 1004;
                            MobclickAgent.onEvent(getActivity(), "mmc_payway", "支付宝");
                            MMCPayController.flow = MMCPayController.MMCPayFlow.ALIPAY;
                            payController.startPay(getActivity(), payIntentParams);
                        }
                        // Switches to the loading panel once a mode has been handled;
                        // showFailDialog switches back to the details panel.
                        proDetailLayout.setVisibility(View.GONE);
                        successLayout.setVisibility(View.GONE);
                        loadLayout.setVisibility(View.VISIBLE);
                    }
                } else if (resultCode == 1001) {
                    // After a successful payment, the tap hands resultCode 1001 and the params to
                    // the host activity and closes it.
                    sendResult();
                    finishActivity();
                }
            } else if (v == prizeButton) {
                // Opens the coupon picker with the current params; onActivityResult applies the
                // coupon only when the result code is 10001.
                Intent intent = new Intent(getActivity(), MMCPrizeActivity.class);
                intent.putExtra("com_velviria_pay_intent_params", payIntentParams);
                startActivityForResult(intent, 10000);
            }
        }
    }

    /**
     * Shared by the click handler and by the permission-grant path, so the UnionPay start, its
     * analytics event and resultCode 1004 stay the same on both.
     */
    public void payByUnionPay() {
        resultCode = 1004;
        MobclickAgent.onEvent(getActivity(), "mmc_payway", "银联");
        MMCPayController.flow = MMCPayController.MMCPayFlow.UNIONPAY;
        payController.startPay(getActivity(), payIntentParams);
    }

    /**
     * Checks the arguments step by step (Bundle, then nested Intent, then PayIntentParams, then
     * productid); each failure records an error message and falls through to the log and
     * finishActivity at the end, while the success path returns early.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String error = "";
        Bundle bundle = getArguments();
        if (bundle == null) {
            error = "getArguments参数不能为空";
        } else {
            // The arguments hold an Intent under "com_velviria_pay_intent_params", and that Intent's
            // extra of the same name holds the PayIntentParams.
            Intent intent = bundle.getParcelable("com_velviria_pay_intent_params");
            if (intent == null) {
                error = "Intent 参数数据不能为空";
            } else {
                payIntentParams = intent.getParcelableExtra("com_velviria_pay_intent_params");
                if (payIntentParams == null) {
                    error = "PayIntentParams 必须不能为空";
                } else {
                    if (!TextUtils.isEmpty(payIntentParams.productid)) {
                        //初始化友盟
                        OnlineConfigAgent.getInstance().updateOnlineConfig(getActivity());

                        AppUtils.getRegionCode(getActivity());

                        // Passes this fragment as the PayCallback, so the controller's order
                        // results reach onOrderQueried, onOrderCreated and onOrderFailed.
                        payController = new MMCPayController(getActivity(), this);

                        dialogHelper = new DialogHelper(getActivity());

                        // Class.forName checks whether the SDK is on the classpath; the helper is
                        // created only when it is, and an existing handler on the controller is
                        // reused rather than replaced.
                        if (payIntentParams.enableAliPay) {
                            try {
                                Class.forName("com.alipay.sdk.app.PayTask");
                                MMCPayController controller = payController;
                                FragmentActivity activity = getActivity();
                                if (controller.alipayHandler == null) {
                                    controller.alipayHandler = new PayDispatcher(activity, controller.orderListener);
                                }
                                alipayHelper = controller.alipayHandler;
                            } catch (ClassNotFoundException e) {
                                alipayHelper = null;
                                Logger.warn(TAG, "没有引入支付宝支付的SDK\ncompile 'com.alipay:msp:15.1.3:sdk'\ncompile 'com.taobao:utdid:1.0.0'");
                            }
                        }

                        // Same probe for WeChat; a missing class leaves wxPayHelper null, and mode
                        // "2" is then removed from the list.
                        if (payIntentParams.enabWxPay) {
                            try {
                                Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
                                MMCPayController controller = payController;
                                FragmentActivity activity = getActivity();
                                if (controller.wxPayHandler == null) {
                                    controller.wxPayHandler = new WxPayHelper(activity, controller.orderListener);
                                }
                                wxPayHelper = controller.wxPayHandler;

                            } catch (ClassNotFoundException e) {
                               wxPayHelper = null;
                                Logger.warn(TAG, "没有引入微信支付的SDK\ncompile 'com.tencent:mmsdk:1.8'");

                            }
                        }

                        // Same probe for UnionPay; this helper takes only the order listener, with
                        // no activity.
                        if (payIntentParams.enabUnionPay) {
                            try {

                                Class.forName("com.unionpay.UPPayAssistEx");
                                MMCPayController controller = payController;
                                if (controller.unionPayHandler == null) {
                                    controller.unionPayHandler = new UnionPayHelper(controller.orderListener);
                                }
                                unionPayHelper = controller.unionPayHandler;
                            } catch (ClassNotFoundException e) {
                                Logger.warn(TAG, "没有引入银联支付的SDK\ncompile 'com.union:biiiling:3.3.5'");
                                unionPayHelper = null;
                            }
                        }

                        // The order-id listener is registered only when at least one helper is
                        // available, so no ids are saved if no channel can run.
                        if (alipayHelper != null || wxPayHelper != null || unionPayHelper != null) {
                            payController.listeners.add(new SaveOrderIdListener());
                        }

                        return;
                    } else {
                        error = "ProductID不能为空";
                    }
                }
            }
        }
        // Reached only on an error, since the valid path returned above; the activity is closed
        // without a result being set here.
        Logger.debug(TAG, error);
        finishActivity();
    }

    /**
     * getActivity() returns null once the fragment is detached, so the check keeps callbacks that
     * arrive late from throwing.
     */
    public final void finishActivity() {
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        return super.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * payController is null when onCreate rejected its arguments, and then there is nothing to
     * release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payController == null) {
            return;
        }
        final WxPayHelper payTask = payController.wxPayHandler;


        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Of the requests this class adds, only the WeChat order check in onResume passes this
        // fragment as its tag; the order-info and coupon requests pass null.
        if (getActivity() != null) {
            // 取消以本页面为标记的请求
            RequestManager.getInstance(getActivity()).requestQueue.cancelAll(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root.
        return inflater.inflate(R.layout.com_velviria_pay_activity_main, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                payByUnionPay();
            } else {
                DialogHelper helper = dialogHelper;
                AlertDialog.Builder builder = new AlertDialog.Builder(helper.activity);
                builder.setTitle(R.string.com_velviria_pay_tips);
                builder.setMessage(R.string.com_velviria_pay_persmission_read_phone_state);
                builder.setNegativeButton(R.string.com_velviria_pay_persmission_din, new CloseDialogListener(helper));
                builder.setPositiveButton(R.string.com_velviria_pay_persmission_acc, new PermissionRequestListener(this));
                builder.create().show();
            }
        }
    }

    /**
     * A result code of 10001 comes from the coupon picker: its prize id is stored and the order
     * information is requested again with it, while every other result goes to the controller's
     * UnionPay handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 10001) {
            String prizeid = data.getStringExtra("prize");
            payIntentParams.prizeid = prizeid;
            prizeName = data.getStringExtra("prize_name");
            requestPayOrder();
        } else {
            payController.onUnionPayResult(requestCode, resultCode, data);
        }
    }


    /**
     * The check runs only if a resume check is pending, the selected mode is WeChat ("2"), a
     * payment was started (resultCode 1004) and SaveOrderIdListener has stored an order id.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (resumeCheckPending) {
            resumeCheckPending = false;
            if (onLineParamsList != null && onLineParamsList.size() > 0 && "2".equals(onLineParamsList.get(selectedIndex).paymodeId) && resultCode == 1004) {
                if (!TextUtils.isEmpty(payIntentParams.orderId)) {
                    final ProgressDialog loadingDialog = dialogHelper.showProgressDialog(R.string.com_velviria_pay_order_check);
                    String url;
                    // isWxPayV3 chooses which of the two encoded check endpoints is used.
                    if (payIntentParams.isWxPayV3) {
                        url = PaySigner.decode(new int[]{97, 72, 82, 48, 99, 72, 77, 54, 76, 121, 57, 104, 99, 72, 66, 119, 89, 88,
                                107, 117, 98, 71, 108, 117, 90, 50, 104, 112, 100, 67, 53, 106, 98, 50, 48, 118, 89, 88, 66,
                                112, 76, 49, 100, 108, 97, 88, 104, 112, 98, 108, 57, 106, 97, 71, 86, 106, 97, 48, 57, 121,
                                90, 71, 86, 121, 86, 106, 77, 61});
                    } else {
                        url = PaySigner.decode(new int[]{97, 72, 82, 48, 99, 72, 77, 54, 76, 121, 57, 104, 99, 72, 66, 119, 89, 88,
                                107, 117, 98, 71, 108, 117, 90, 50, 104, 112, 100, 67, 53, 106, 98, 50, 48, 118, 89, 88, 66,
                                112, 76, 49, 100, 108, 97, 88, 104, 112, 98, 108, 57, 106, 97, 71, 86, 106, 97, 48, 57, 121,
                                90, 71, 86, 121});
                    }
                    Logger.debug(TAG, "[WXPay] [Check] 微信支付校验订单URL : " + url);
                    HttpRequest.Builder builder = new HttpRequest.Builder(url);
                    // Timeout of 7000 ms, 2 retries and a backoff multiplier of 1.0, the same
                    // values the coupon request uses.
                    builder.setRetryPolicy(7000, 2, 1.0F);
                    // 1 is the same value as Volley's Request.Method.POST.
                    builder.method = 1;

                    String appkey = PaySigner.getAppKey();
                    // String.valueOf turns a null value into the text "null" rather than leaving
                    // the parameter out.
                    builder.params.put("appkey", String.valueOf(appkey));

                    String orderId = payIntentParams.orderId;
                    builder.params.put("ordersn", String.valueOf(orderId));

                    String productId = payIntentParams.productid;
                    builder.params.put("product_id", String.valueOf(productId));

                    String serverId = payIntentParams.serverid;
                    builder.params.put("service_id", String.valueOf(serverId));

                    HttpRequest request = builder.build();

                    Logger.debug(TAG, "订单号 : " + payIntentParams.orderId);
                    // OnlinePayCallback gets the loading dialog, and the request is tagged with
                    // this fragment so that onDestroy can cancel it.
                    RequestManager.getInstance(getActivity()).add(new ListenerStringRequest(request, new OnlinePayCallback(this, loadingDialog)), this);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (dialogHelper == null) {
            return;
        }
        choiceListView = (ListView) view.findViewById(R.id.com_velviria_pay_choice_listview);
        proDetailLayout = (LinearLayout) view.findViewById(R.id.com_velviria_pay_pro_detail);
        loadLayout = (LinearLayout) view.findViewById(R.id.com_velviria_pay_load_layout);
        successLayout = (LinearLayout) view.findViewById(R.id.com_velviria_pay_suc_layout);
        TextView success_pro_name = (TextView) view.findViewById(R.id.com_velviria_pay_suc_pro_name);
        payButton = (Button) view.findViewById(R.id.com_velviria_pay_button);
        debugInfoView = (TextView) view.findViewById(R.id.com_velviria_pay_duct_debug_info);
        debugInfoView.setVisibility(View.GONE);

        productNameView = (TextView) view.findViewById(R.id.com_velviria_pay_duct_name);
        moneyLayout = (LinearLayout) view.findViewById(R.id.com_velviria_pay_duct_money_layout);
        productNumberView = (TextView) view.findViewById(R.id.com_velviria_pay_duct_number);
        moneyView = (TextView) view.findViewById(R.id.com_velviria_pay_duct_money);
        prizeButton = (TextView) view.findViewById(R.id.com_velviria_prize_button);

        moneyLayout2 = (RelativeLayout) view.findViewById(R.id.com_velviria_pay_duct_money_layout2);
        timeTipView = (TextView) view.findViewById(R.id.com_velviria_pay_tv_time_tip);
        countTimeView = (TextView) view.findViewById(R.id.com_velviria_pay_tv_count_time);
        originalPriceView = (TextView) view.findViewById(R.id.com_velviria_pay_tv_original_price);
        timeLimitPriceView = (TextView) view.findViewById(R.id.com_velviria_pay_tv_time_limit_price);
        prizeLayout = view.findViewById(R.id.com_velviria_pay_prize_layout);
        couponPriceView = (TextView) view.findViewById(R.id.com_velviria_pay_tv_coupon_price);
        finalPriceView = (TextView) view.findViewById(R.id.com_velviria_pay_tv_final_price);

        // The coupon button appears only when prizes are enabled and userid, channel and productid
        // are all non-null.
        if (payIntentParams.enablePrize && payIntentParams.userid != null && payIntentParams.channel != null && payIntentParams.productid != null) {

            prizeButton.setVisibility(View.VISIBLE);
        }
        // Starting state: only the detail panel is visible, and both price layouts stay hidden.
        proDetailLayout.setVisibility(View.VISIBLE);
        moneyLayout.setVisibility(View.GONE);
        moneyLayout2.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        loadLayout.setVisibility(View.GONE);

        // Starts the order-info request, which uses the views bound above, before the payment-mode
        // list is built.
        requestPayOrder();

        // 取出默认值
        String defaultJsonArrayStr;
        // Google Play builds read a separate default list, so the set of offered modes depends on
        // enabGmPay.
        if (payIntentParams.enabGmPay) {
            defaultJsonArrayStr = getActivity().getString(R.string.com_velviria_pay_default_online_params_gm);
        } else {
            defaultJsonArrayStr = getActivity().getString(R.string.com_velviria_pay_default_online_params);
        }
        List<MMCPayOnLineParams> paramsList = new LinkedList<MMCPayOnLineParams>();
        if (!TextUtils.isEmpty(defaultJsonArrayStr)) {
            try {
                JSONArray paymodeParamsArray = new JSONArray(defaultJsonArrayStr);

                for (int i = 0; i < paymodeParamsArray.length(); i++) {
                    JSONObject paymodeObj = paymodeParamsArray.getJSONObject(i);
                    MMCPayOnLineParams params = new MMCPayOnLineParams();
                    // getString throws JSONException for any missing key, which ends the loop;
                    // entries parsed before that one stay in the list.
                    params.paymodeId = paymodeObj.getString("paymodeId");
                    params.isRecommend = paymodeObj.getString("isRecommend");
                    params.paymodeName = paymodeObj.getString("paymodeName");
                    params.recommendString = paymodeObj.getString("recommendString");
                    params.description = paymodeObj.getString("description");
                    paramsList.add(params);
                }
            } catch (JSONException e) {
                Logger.log(6, "MMCPayOnLineParams", "values/string 下面的com_mmc_pay_default_online_params字符串配置出错或者友盟在线参数配置出错", e);
            }
        } else {
            Logger.warn("MMCPayOnLineParams", "values/string 下面的com_mmc_pay_default_online_params字符串配置出错或者友盟在线参数配置为空");
        }

        onLineParamsList = paramsList;

        final PayDispatcher alipayHelper = this.alipayHelper;
        final WxPayHelper wxPayHelper = this.wxPayHelper;
        final UnionPayHelper unionPayHelper = this.unionPayHelper;


        //只保留可用的支付方式
        Collections.sort(paramsList, new PayModeComparator());

        // Removing an entry moves the next one into index i, so i-- makes the loop look at that
        // index again; for ids ["1","2","4"] with no WeChat helper, "2" is removed at i=1, i goes
        // back to 0, and "4" is then checked at i=1 and kept.
        for (int i = 0; i < paramsList.size(); i++) {
            final MMCPayOnLineParams params = paramsList.get(i);
            if (params.paymodeId.equals("1")) {
                if (alipayHelper == null) {
                    paramsList.remove(i);
                    i--;
                }
            } else if (params.paymodeId.equals("2")) {
                if (wxPayHelper == null) {
                    paramsList.remove(i);
                    i--;
                }
            } else if (params.paymodeId.equals("3")) {
                if (unionPayHelper == null) {
                    paramsList.remove(i);
                    i--;
                }
            } else {
                // Mode "4" is kept whenever it is present, with no helper check; any id outside
                // "1" to "4" is removed.
                if (!params.paymodeId.equals("4")) {
                    paramsList.remove(i);
                    i--;
                }
            }
        }

        this.onLineParamsList = paramsList;

        choiceAdapter = new PayModeAdapter(getActivity(), this.onLineParamsList);
        // PayModeSelectionHandler is given this fragment, and the adapter itself is the list's
        // item-click listener.
        choiceAdapter.listener = new PayModeSelectionHandler(this);
        choiceListView.setOnItemClickListener(choiceAdapter);
        choiceListView.setAdapter(choiceAdapter);

        //点击事件
        PayButtonClickListener listener = new PayButtonClickListener();
        payButton.setOnClickListener(listener);
        prizeButton.setOnClickListener(listener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the PayIntentParams directly under the key, whereas onCreate reads an Intent from
        // its arguments under that key.
        outState.putParcelable("com_velviria_pay_intent_params", payIntentParams);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onOrderQueried(String orderId, String productId, MMCPayController.ServiceContent serviceContent) {
        resultCode = 1001;
        if (dialogHelper.dialog != null && dialogHelper.dialog.isShowing()) {
            dialogHelper.dialog.dismiss();
        }
        dialogHelper.dismissDialog(progressDialog);
        // 核销优惠券
        if (!TextUtils.isEmpty(payIntentParams.prizeid)) {
            HttpRequest.Builder builder = new HttpRequest.Builder("https://api.pay-service.example/v2/Prize_editStatus");
            builder.setRetryPolicy(7000, 2, 1.0F);
            builder.method = 1;

            String prizeid = payIntentParams.prizeid;
            builder.params.put("prizeid", String.valueOf(prizeid));

            String userid = payIntentParams.userid;
            builder.params.put("userid", String.valueOf(userid));

            String sn = AppInfoUtil.getDeviceSn(getActivity());
            builder.params.put("devicesn", String.valueOf(sn));

            // type is always sent as "0" from here.
            int type = 0;
            builder.params.put("type", String.valueOf(type));

            HttpRequest request = builder.build();
            RequestManager.getInstance(getActivity()).add(new ListenerStringRequest(request, new ConsumeCouponCallback(this)), null);
        }

        sendResult();
        finishActivity();
    }

    /**
     * The host activity gets resultCode as its result code, and the extras hold payIntentParams
     * with the order id and prize id set during the payment.
     */
    public void sendResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com_velviria_pay_intent_params", payIntentParams);
        intent.putExtras(bundle);
        if (getActivity() != null) {
            getActivity().setResult(resultCode, intent);
        }
    }

    @Override
    public void onOrderCreated(String orderId, String message, MMCPayController.ServiceContent serviceContent) {
        resultCode = 1003;
        dialogHelper.dismissDialog(progressDialog);
        showFailDialog();

    }

    @Override
    public void onOrderFailed(String orderId, String message, MMCPayController.ServiceContent serviceContent) {
        resultCode = 1002;
        dialogHelper.dismissDialog(progressDialog);
        showFailDialog();
    }

    /**
     * 显示支付失败提醒对话框
     */
    public void showFailDialog() {
        // With an online order id the screen returns the result and closes instead of offering a
        // retry.
        String orderId = payIntentParams.onLineOrderId;

        if (!TextUtils.isEmpty(orderId)) {
            sendResult();
            finishActivity();

        } else {
            proDetailLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            loadLayout.setVisibility(View.GONE);
            DialogHelper helper = dialogHelper;
            // The fail dialog is built once and kept on the helper, so the retry button and its
            // listener are set only the first time.
            if (helper.dialog == null) {
                helper.dialog = new Dialog(helper.activity, R.style.COM_MMCPay_Fail_Dialog_Style);
                helper.dialog.setContentView(R.layout.com_velviria_pay_fail_dialog);
                ((Button) helper.dialog.findViewById(R.id.com_velviria_pay_button_retry)).setOnClickListener(new DismissDialogListener(helper));
            }
            // The isShowing check keeps repeated failures from calling show() on a dialog that is
            // already visible.
            if (!helper.dialog.isShowing()) {
                helper.dialog.show();
            }
        }
    }

    /**
     * 请求订单信息
     */
    public void requestPayOrder() {
        // The debug text always says the production endpoint is in use; it is shown only while
        // Logger.debug is on.
        if (Logger.debug) {
            debugInfoView.setVisibility(View.VISIBLE);
            String paymentUrl = "当前支付接口:" + "正式接口";
            String logMsg = "当前应用Log状态L.debug:" + (Logger.debug ? "true" : "false");
            debugInfoView.setText("此调试信息在正式环境会自动隐藏\n" + paymentUrl + "\n" + logMsg);
        }

        if (!TextUtils.isEmpty(payIntentParams.productContent)) {
            productNameView.setText(getString(R.string.com_velviria_pay_act_product_name) + payIntentParams.productContent);
        }

        // This dialog is closed only in the ResultCallback below, after OrderRequestCallback
        // passes the result on.
        final ProgressDialog loadingDialog = dialogHelper.showProgressDialog(R.string.com_velviria_pay_order_info_request);
        String url = PaySigner.decode(new int[]{97, 72, 82, 48, 99, 72, 77, 54, 76, 121, 57, 104, 99, 72, 66, 104, 99, 71, 107,
                117, 98, 71, 108, 117, 90, 50, 104, 112, 100, 67, 53, 106, 98, 50, 48, 118, 100, 106, 73, 118, 84, 51,
                74, 107, 90, 88, 74, 102, 90, 50, 86, 48, 82, 50, 57, 118, 90, 69, 108, 117, 90, 109, 56, 61});
        // Online-pay params replace the default order-info endpoint with a second encoded
        // endpoint.
        if (PayIntentParams.isOnlinePay(payIntentParams)) {
            url = PaySigner.decode(new int[]{97, 72, 82, 48, 99, 72, 77, 54, 76, 121, 57, 104, 99, 72, 66, 119, 89, 88, 107, 117,
                    98, 71, 108, 117, 90, 50, 104, 112, 100, 67, 53, 106, 98, 50, 48, 118, 89, 88, 66, 112, 76, 48, 57,
                    121, 90, 71, 86, 121, 88, 50, 100, 108, 100, 69, 57, 117, 98, 71, 108, 117, 90, 85, 100, 118, 98,
                    50, 82, 74, 98, 109, 90, 118});
        }
        Context activity = getActivity();
        PayIntentParams params = payIntentParams;
        PayManager.ResultCallback<PayManager.BaseData> callback = new PayManager.ResultCallback<PayManager.BaseData>() {
            @Override
            public void onResult(PayManager.BaseData data) {
                dialogHelper.dismissDialog(loadingDialog);
            }
        };
        Context applicationContext = activity.getApplicationContext();
        String productId = params.productid;
        String onLineServerId;
        String onLineOrderId;
        String prizeId;
        String[] serverIds;
        // Two request shapes: with an online order id the body carries order_id plus pay_point
        // [onLineServerId], otherwise it carries server_ids [serverid]; an empty prize id becomes
        // null in the first shape and is dropped in both by the check below.
        if (!TextUtils.isEmpty(params.onLineOrderId)) {
            onLineOrderId = params.onLineOrderId;
            onLineServerId = params.onLineServerId;
            serverIds = null;
            prizeId = TextUtils.isEmpty(params.prizeid) ? null : params.prizeid;
        } else {
            serverIds = new String[]{params.serverid};
            onLineOrderId = null;
            onLineServerId = null;
            prizeId = params.prizeid;
        }
        // 组装下单请求的JSON数据
        JSONObject object = new JSONObject();
        String requestBody;
        try {
            object.put("app_id", productId);
            JSONArray array;
            String arrayKey;
            if (!TextUtils.isEmpty(onLineOrderId)) {
                object.put("order_id", onLineOrderId);
                array = new JSONArray();
                array.put(onLineServerId);
                arrayKey = "pay_point";
            } else {
                array = new JSONArray();
                for (int i = 0; i < serverIds.length; i++) {
                    array.put(serverIds[i]);
                }
                arrayKey = "server_ids";
            }
            object.put(arrayKey, array);
            if (!TextUtils.isEmpty(prizeId)) {
                object.put("prize_id", prizeId);
            }
            object.put("terminal_type", "1");
            Locale locale = applicationContext.getResources().getConfiguration().locale;
            // A locale with no country gives a trailing hyphen, so English with no region becomes
            // "en-".
            object.put("language", locale.getLanguage() + "-" + locale.getCountry());
            requestBody = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // When building the JSON fails, requestBody is null and is still passed to
            // buildPostRequest.
            requestBody = null;
        }
        HttpRequest request = PayManager.buildPostRequest(requestBody, url, 7000, 0);
        // The request has no tag, so onDestroy does not cancel it; OrderRequestCallback gets
        // PayManager and the callback that closes the loading dialog.
        RequestManager.getInstance(applicationContext).add(new ListenerStringRequest(request, new OrderRequestCallback(PayManager.getInstance(applicationContext), callback)), null);
    }
}
