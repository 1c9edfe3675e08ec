/*
 * Response listener that only logs how a coupon-consuming request ended: the ApiError message on
 * failure, or the response cast to String on success. onFinish does nothing.
 */
package app.pay2;

import app.net.AbstractResponseListener;
import app.net.error.ApiError;
import app.support.Logger;

public class ConsumeCouponCallback extends AbstractResponseListener {

    public ConsumeCouponCallback(PayFragment host) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError(ApiError error) {
        Logger.e("消耗优惠券失败：" + error.message);
    }

    @Override
    public void onSuccess(Object response) {
        Logger.e("消耗优惠券成功：" + (String) response);
    }
}
