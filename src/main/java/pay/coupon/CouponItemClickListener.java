/*
 * Handles a tap on a coupon row. A coupon whose minimum spend exceeds the fragment's price is
 * refused with a message and nothing else happens. Otherwise the price after the coupon is
 * computed by coupon type and sent back with the coupon's id, code, name and JSON form as the
 * activity's OK result, and the activity is finished.
 */
package pay.coupon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.support.Iterators;
import com.talvavan.pay.R;
import com.talvavan.pay.model.CouponModel;

import app.net.json.JsonUtil;

/**
 * 选择优惠券后回传数据
 *
 */
public class CouponItemClickListener implements AdapterView.OnItemClickListener {
    public final CouponListFragment fragment;

    public CouponItemClickListener(CouponListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes the adapter's list directly, matching the item ids CouponAdapter
        // reports.
        CouponModel model = fragment.adapter.coupons.get(position);
        CouponModel.ScopeModel scope = model.getScope();
        // 判断使用范围
        if (scope.getAmount() > fragment.price) {
            // 不满足使用范围
            Iterators.a1(fragment.getActivity(), fragment.getString(R.string.pay_coupon_check, fragment.currency, fragment.priceFormat.format(scope.getAmount())));
            // No result is set and the activity stays open.
            return;
        }
        float price = fragment.price;
        String type = model.getType();
        if ("save".equals(type)) {
            // 直减券
            price = fragment.price - model.getSave();
            // The saving is capped at maxSave and the price never drops below zero, e.g. price
            // 100, save 30, maxSave 20 gives max(70, 80) = 80.
            price = Math.max(price, fragment.price - model.getMaxSave());
            price = Math.max(price, 0F);
        } else if ("discount".equals(type)) {
            // 打折券
            float discount = model.getDiscount() == 0 ? 0 : (model.getDiscount() / 100F);
            // Here the discount is a percentage, e.g. 85 turns 100 into 85 before the maxSave cap;
            // a zero discount gives 0 unless that cap raises it.
            price = fragment.price * discount;
            price = Math.max(price, fragment.price - model.getMaxSave());
            // A positive result under one cent is raised to 0.01, while zero stays zero.
            if (price > 0 && price < 0.01F) {
                price = 0.01F;
            }
        } else if ("random".equals(type)) {
            // 随机券
            price = fragment.price - model.getSave();
            // Random coupons use the same capped subtraction as save coupons.
            price = Math.max(price, fragment.price - model.getMaxSave());
            price = Math.max(price, 0F);
        }
        // 回传优惠券
        Intent intent = new Intent();
        intent.putExtra("KEY_COUPON_ID", scope.getCouponId());
        intent.putExtra("KEY_COUPON_CODE", model.getCode());
        intent.putExtra("KEY_COUPON_TITLE", model.getName());
        // Stored as a float extra holding the price after the coupon.
        intent.putExtra("KEY_PRICE", price);
        intent.putExtra("KEY_MODEL", JsonUtil.toJson(model));
        // The result is set before finish so the calling activity receives it.
        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        fragment.getActivity().finish();
    }
}
