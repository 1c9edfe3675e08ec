/*
 * Activity that runs a payment through MMCPayController with only Google Pay enabled. onCreate
 * builds the controller. createServiceContent packs the report id, name, analysis flag and a
 * timestamp into JSON. reportPayment fills PayIntentParams and starts the pay flow.
 * handleActivityResult hands results to PayBase and then to the controller.
 */
package pay.flow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.net.json.JsonUtil;
import app.pay.api.BasePayActivity;
import pay.base.PayBase;

import java.text.SimpleDateFormat;
import java.util.Date;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.HandOrderSc;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayIntentParams;

public final class PayFlowHelper extends BasePayActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 1. 初始化支付SDK
        payController = new MMCPayController((Activity) context, this);
    }

    @Override
    public void onFinish() {
        MMCPayController controller = this.payController;
    }

    @Override
    public MMCPayController.ServiceContent createServiceContent(String reportId, String reportUserName, boolean isAnalysis) {
        long time = System.currentTimeMillis();

        // Uses the default locale. The pattern puts the AM/PM marker aa before the 24-hour HH, so
        // both appear.
        String localtime = new SimpleDateFormat("yyyy/MM/dd aa HH:mm:ss").format(new Date(time));

        HandOrderSc sc = new HandOrderSc("v2", localtime, isAnalysis, reportId, reportUserName);
        // The HandOrderSc is passed through JsonUtil.toJson before wrapping, so the report id, name
        // and analysis flag reach the pay flow only through this content.
        return new MMCPayController.ServiceContent(1, JsonUtil.toJson(sc));
    }

    @Override
    public Object[] getReportParams(int requestCode) {
        // Indexes three parallel arrays by request code; for example, 0 returns the first code,
        // price and name. Negative or too-large codes return null.
        if (requestCode >= 0 && requestCode < productCodes.length) {
            return new Object[]{productCodes[requestCode], productPrices[requestCode], productNames[requestCode]};
        }
        return null;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // PayBase gets the result first. The controller's union pay handler runs only if onCreate
        // has built it.
        PayBase.dispatchResult(resultCode, data, this);
        // 4. 在 Activity.onActivityResult 回调中使用如下代码
        if (payController != null) {
            payController.onUnionPayResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void reportPayment(String serverId, MMCPayController.ServiceContent sc, float productPrice, String productName, String productContent, String prizeId) {
        // 3. 在您项目的支付中调用如下代码
        PayIntentParams params = new PayIntentParams();
        // The product id is the same fixed value on every call.
        params.productid = "111111";
        params.serverid = serverId;
        params.serviceContent = sc;
        params.productPrice = productPrice;
        params.productName = productName;
        params.productContent = productContent;
        params.isWxPayV3 = false;
        params.prizeid = prizeId;

        // enabWxPay is set false twice. Of the pay-method switches set here, only enabGmPay is
        // true.
        params.enabWxPay = false;
        // 是否开启银联支付
        params.enabUnionPay = false;
        // 是否开启支付宝支付
        params.enableAliPay = false;
        // 是否开启微信支付
        params.enabWxPay = false;
        // 是否请求android M权限
        params.useAndroidM = true;
        // 是否开启谷歌支付
        params.enabGmPay = true;
        // flow is static, so this choice applies to every MMCPayController, not just this one.
        MMCPayController.flow = MMCPayController.MMCPayFlow.GMPAY;

        // Without a controller the params are built but no payment starts.
        if (payController != null) {
            payController.startPay((Activity) context, params);
        }
    }
}
