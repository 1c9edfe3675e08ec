/*
 * Holds two payment paths used by PayInfoFragment. pay() turns a server JSON message into a WeChat
 * PayReq and sends it through the WeChat SDK, while handler receives the result map that
 * AlipayPayTask posts. From the resultStatus value the handler reports success and finishes, or
 * refreshes the order when no order id is set; or reports failure and shows a cancel dialog; or
 * calls handlePayError. Both paths cast listener or p to PayInfoFragment. setConfig writes sandbox
 * mode and credentials to ApiConfig statics and keeps a global dialog callback.
 */
package app.pay.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.net.json.ApiConfig;
import app.support.KvStore;
import com.talvavan.pay.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class WeChatPayHelper {

    /**
     * Static, so the callback set through setConfig is shared by every helper instance.
     */
    public static DialogLifecycleCallback globalCallback;

    /**
     * Must be a PayInfoFragment when set, because the handler casts it; while it is null every
     * result branch does nothing.
     */
    public PayViewListener listener;

    /**
     * Made with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * builds the helper and handleMessage runs there; building the helper on a thread without a
     * Looper throws.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what 1, as AlipayPayTask sends, are handled; others are ignored.
            if (msg.what == 1) {
                Map<String, String> result = (Map<String, String>)msg.obj;
                String resultStatus = null;

                // Only the resultStatus entry steers the flow; a null map leaves it null, which
                // falls through to the error branch.
                if (null != result) {
                    Set<String> keys = result.keySet();
                    for (String key : keys) {
                        if (TextUtils.equals(key, "resultStatus")) {
                            resultStatus = result.get(key);
                        } else if (TextUtils.equals(key, "result") || TextUtils.equals(key, "memo")) {
                            String value = result.get(key);
                        }
                    }
                }

                if (TextUtils.equals(resultStatus, "9000")) {
                    if (null != listener) {
                        PayInfoFragment fragment = (PayInfoFragment)listener;
                        // Each branch checks the fragment's activity first so no UI work runs on a
                        // missing, finishing or destroyed activity.
                        if (!isActivityInvalid(fragment.getActivity())) {
                            // An empty order id leads to refreshOrder instead of a report;
                            // otherwise success is reported before finishWithResult.
                            if (TextUtils.isEmpty(fragment.payParams.getOrderId())) {
                                fragment.refreshOrder();
                            } else {
                                fragment.reportPayResult(true);
                                // 支付成功
                                fragment.finishWithResult();
                            }
                        }
                    }
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    // The cancel-status branch reports failure, then shows the cancel dialog
                    // unless it is already showing.
                    if (null != listener) {
                        PayInfoFragment fragment = (PayInfoFragment)listener;
                        if (!isActivityInvalid(fragment.getActivity())) {
                            fragment.reportPayResult(false);
                            // 用户取消支付
                            if (null == fragment.otherDialog || !fragment.otherDialog.isShowing()) {
                                // The dialog is built and wired only once, then reused; both its
                                // buttons just dismiss it.
                                if (null == fragment.otherDialog) {
                                    fragment.otherDialog = new PayConfirmDialog(fragment.getActivity());

                                    fragment.otherDialog.contentText.setText(R.string.pay_cancel_tip);
                                    fragment.otherDialog.sureButton.setOnClickListener(new CloseDialogClickListener(fragment));
                                    fragment.otherDialog.cancelButton.setOnClickListener(new CancelDialogClickListener(fragment));
                                }
                                fragment.otherDialog.show();
                            }
                        }
                    }
                } else {
                    // Any other status, including a missing one, goes to handlePayError.
                    if (null != listener) {
                        ((PayInfoFragment)listener).handlePayError();
                    }
                }
            }

        };
    };

    /**
     * Sets process-wide static values, so each call overwrites the previous ones for every
     * instance.
     */
    public static void setConfig(boolean sandboxMode, String prUsername, String prPassword, DialogLifecycleCallback pCallback) {
        ApiConfig.sandboxMode = sandboxMode;
        ApiConfig.hmacUsername = prUsername;
        ApiConfig.hmacSecret = prPassword;
        globalCallback = pCallback;
    }

    /**
     * Expects JSON whose "parameters" field holds the order fields as JSON text. An empty message,
     * unparsable JSON, a missing field or a null request each end in handlePayError on p when p is
     * non-null.
     */
    public void pay(Activity activity, String message, PayViewListener p) {
        try {
            if (TextUtils.isEmpty(message)) {
                if (null != p) {
                    ((PayInfoFragment)p).handlePayError();
                }
                return;
            }
            JSONObject payResult = new JSONObject(message);
            String parameters = payResult.getString("parameters");
            JSONObject parametersJson = new JSONObject(parameters);
            PayReq request = parseRequest(parametersJson);
            if (null == request) {
                if (null != p) {
                    ((PayInfoFragment)p).handlePayError();
                }
                return;
            }
            KvStore.putValue("talvavan_pay_wx_app_id", request.appId);
            IWXAPI api = createApi(activity, request.appId, false, true);
            api.sendReq(request);
        } catch (Exception handleException) {
            handleException.printStackTrace();
            if (null != p) {
                ((PayInfoFragment)p).handlePayError();
            }
        }
    }

    /**
     * Registration is optional through isRegisterAPP; pay passes false for checkSignature and true
     * for registration.
     */
    public static IWXAPI createApi(Context context, String appId, boolean checkSignature, boolean isRegisterAPP) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, checkSignature);
        if (isRegisterAPP) {
            api.registerApp(appId);
        }
        return api;
    }

    /**
     * A null context counts as invalid, any non-Activity context as valid, and an Activity as
     * invalid once finishing or destroyed.
     */
    public static boolean isActivityInvalid(Context context) {
        boolean flag = false;
        if (context == null) {
            flag = true;
        } else if (context instanceof Activity) {
            Activity activity = (Activity)context;
            flag = activity.isFinishing();
            if (!flag) {
                flag = activity.isDestroyed();
            }
        }
        return flag;
    }

    /**
     * Reads seven required fields with getString, so one missing field makes the whole result
     * null, which pay treats as an error.
     */
    public final PayReq parseRequest(JSONObject parametersJson) {
        PayReq request;
        try {
            request = new PayReq();
            request.appId = parametersJson.getString("appid");
            request.partnerId = parametersJson.getString("partnerid");
            request.prepayId = parametersJson.getString("prepayid");
            request.nonceStr = parametersJson.getString("noncestr");
            request.timeStamp = parametersJson.getString("timestamp");
            request.packageValue = parametersJson.getString("package");
            request.sign = parametersJson.getString("sign");
            return request;
        } catch (Exception e) {
        }
        return null;
    }
}
