/*
 * Applies the first usable coupon in a list to PayInfoFragment's price. Starting from getAmount,
 * or the custom amount if set, it takes the first coupon whose scope amount does not exceed that
 * price and reduces the price by the coupon type. It then shows the coupon name, stores the coupon
 * on the fragment, redraws the price detail and stops. A null or empty list, or one where no
 * coupon qualifies, leaves the fragment unchanged.
 */
package app.pay.fragment;

import app.helper.RequestHelper;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayCallbackModel;

import java.util.List;

public class CouponSelectCallback implements ResultCallback<List<CouponModel>> {

    public final PayInfoFragment fragment;

    public CouponSelectCallback(PayInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<CouponModel> result) {
        if (!fragment.isAdded()) {
            return;
        }

        if (null != result && !result.isEmpty()) {
            float modelPrice = fragment.getAmount();
            if (fragment.hasCustomAmount()) {
                // 自定义金额
                modelPrice = fragment.payParams.getCustomAmount();
            }
            for (CouponModel item : result) {
                CouponModel.ScopeModel scope = item.getScope();
                // Coupons whose scope amount is above the current price are skipped. The first one
                // that passes is used even if a later one saves more.
                if (scope.getAmount() > modelPrice) {
                    continue;
                }
                String couponType = item.getType();
                if ("random".equals(couponType)) {
                    // Random coupons, like save coupons below, subtract the smaller of save and
                    // maxSave. Price 100 with save 5 and maxSave 8 gives max(95, 92) = 95; with
                    // save 10 it gives 92.
                    modelPrice = Math.max(modelPrice - item.getSave().floatValue(), modelPrice - item.getMaxSave().floatValue());
                } else if ("discount".equals(couponType)) {
                    // 打折券
                    // 折扣
                    float discountAmount = item.getDiscount().floatValue() == 0 ? 0f : item.getDiscount().floatValue() / 100f;
                    // 获取最大折扣金额
                    float maxSaveAmount = modelPrice - item.getMaxSave().floatValue();
                    // 折扣金额
                    modelPrice = Math.max(discountAmount * modelPrice, maxSaveAmount);
                    // Discount example: discount 80, maxSave 30, price 100 gives max(0.8 × 100,
                    // 70) = 80. A zero discount gives 0 × price, so the result is price minus
                    // maxSave. A positive result below one cent is raised to 0.01.
                    if (modelPrice > 0 && modelPrice < 0.01f) {
                        modelPrice = 0.01f;
                    }
                } else if ("save".equals(couponType)) {
                    // 满减券
                    // 满减券输入金额
                    float originPrice = modelPrice;
                    // 满减券优惠金额
                    float saveAmount = item.getSave().floatValue();
                    // 减少金额
                    modelPrice = originPrice - saveAmount;
                    // 获取最大金额
                    float maxSaveAmount = originPrice - item.getMaxSave().floatValue();
                    // 取最大值
                    modelPrice = Math.max(modelPrice, maxSaveAmount);
                }
                String couponString = RequestHelper.newBuilder("已选择：").append(item.getName()).toString();
                fragment.couponText.setText(couponString);
                fragment.selectedCouponId = item.getScope().getCouponId();
                fragment.couponTitle = item.getName();
                fragment.couponCode = item.getCode();

                // The detail view gets the original (or custom) amount next to the coupon price;
                // the starting price above came from getAmount instead.
                float priceFormat = fragment.getOriginalAmount();
                if (fragment.hasCustomAmount()) {
                    // 自定义金额
                    priceFormat = fragment.payParams.getCustomAmount();
                }
                fragment.showPriceDetail(fragment.priceFormat, fragment.getCurrency(), priceFormat, modelPrice, fragment.getPriceAdjustmentEnd());
                fragment.coupon = item;
                if (null != fragment.callbackModel) {
                    fragment.callbackModel.setCouponModel(item);
                }
                // Returning here means at most one coupon applies per result.
                return;
            }

        }
    }
}
