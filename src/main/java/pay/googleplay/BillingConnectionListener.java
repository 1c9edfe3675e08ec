package pay.googleplay;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.talvavan.pay.R;

import g.b.a.a.d_2;
import g.b.a.a.f_2;
import g.b.a.a.g_2;
import g.b.a.a.h_2;
import g.b.a.a.l_2;
import g.b.a.a.m_2;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.net.json.ApiConfig;
import app.pay.google.PaymentCallback;
import app.support.KvStore;
import app.support.Logger;

import oms.mmc.pay.MMCPayController;

public class BillingConnectionListener implements f_2 {
    public final GooglePayController owner;
    public final boolean restoring;

    public BillingConnectionListener(GooglePayController owner, boolean restoring) {
        this.owner = owner;
        this.restoring = restoring;
    }

    @Override
    public void a(h_2 billingResult) {
        Logger.debug("gmPay", "----连接状态：" + billingResult.a + "----" + billingResult.b);
        if (billingResult.a == 0) {
            // 链接成功
            if (restoring) {
                PaymentCallback callback = owner.connectionListener;
                if (callback != null) {
                    callback.onSuccess();
                    owner.connectionListener = null;
                }
            } else {
                Activity activity = owner.activity;
                String token = (String) KvStore.getValue("PURCHASETOKEN_KEY", "");
                if (!TextUtils.isEmpty(token)) {
                    // 消耗上次记录但未消耗的商品
                    GooglePayController.consumePurchase(owner, token);
                }

                // 查询商品
                List<String> skuInfoList = new ArrayList<>();
                skuInfoList.add(owner.skuId);
                String skuType = owner.subscription ? "subs" : "inapp";
                m_2 skuDetailsResponseListener = new m_2() {
                    @Override
                    public void a(h_2 responseCode, List<SkuDetails> skuDetailsList) {

                        Logger.info("---查询商品信息" + owner.skuId + "---" + responseCode.a);

                        // 检查返回的商品，避免异常崩溃
                        if (null != skuDetailsList && skuDetailsList.size() > 0) {
                            // 发起支付
                            Activity activity = owner.activity;
                            SkuDetails skuDetails = skuDetailsList.get(0);
                            g_2.a builder = new g_2.a();
                            String developerId = ApiConfig.sandboxMode ? "sandbox" : "production";
                            JsonObject json = new JsonObject();
                            json.addProperty("orderId", owner.orderId);
                            String obfuscatedAccountId = json.toString();
                            json = new JsonObject();
                            json.addProperty("environment", developerId);
                            String obfuscatedProfileId = json.toString();

                            if (owner.oldSku != null && owner.oldToken != null) {
                                // 订阅升级和降级
                                Purchase.a purchasesResult = owner.billingClient.d("subs");
                                List<Purchase> purchaseList = purchasesResult.a;
                                if (purchaseList != null && !purchaseList.isEmpty()) {
                                    owner.oldPurchase = purchasesResult.a.get(0);
                                }
                                builder.b = owner.oldSku;
                                builder.c = owner.oldToken;
                                Logger.debug("oldSubSku", "oldSubSku" + owner.oldSku + "   oldToken" + owner.oldToken);

                                obfuscatedAccountId = owner.oldPurchase.a().a;
                                obfuscatedProfileId = owner.oldPurchase.a().b;
                            }
                            builder.e = 1;
                            ArrayList<SkuDetails> skuDetailsList1 = new ArrayList<>();
                            skuDetailsList1.add(skuDetails);
                            builder.f = skuDetailsList1;
                            builder.a = obfuscatedAccountId;
                            builder.d = obfuscatedProfileId;
                            owner.billingClient.c(activity, builder.a());
                        } else {
                            String errorMsg = owner.activity.getString(R.string.pay_gm_check_detail_fail) + responseCode.b;
                            owner.callback.onPayStart("", errorMsg);
                        }
                    }
                };
                List<String> skuList = new ArrayList<>(skuInfoList);
                d_2 billingClient = owner.billingClient;
                l_2 params = new l_2();
                params.a = skuType;
                params.b = skuList;
                billingClient.e(params, skuDetailsResponseListener);
            }
        } else {
            // 链接失败
            PaymentCallback callback = owner.connectionListener;
            if (callback != null) {
                callback.onFailure();
            }
            String errorMsg = owner.activity.getString(R.string.pay_gm_pay_connet_fail);
            owner.callback.onPayStart("", errorMsg);
        }
    }

    @Override
    public void b() {
        Logger.debug("gmPay", "连接失败，重新连接");
        String errorMsg = owner.activity.getString(R.string.pay_gm_pay_connet_fail);
        owner.callback.onPayStart("", errorMsg);
        PaymentCallback callback = owner.connectionListener;
        if (callback != null) {
            callback.onFailure();
        }
    }
}
