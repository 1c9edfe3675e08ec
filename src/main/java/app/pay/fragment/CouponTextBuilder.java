package app.pay.fragment;

import android.text.SpannableStringBuilder;

import app.support.AppUtils;

/**
 * Builds price and coupon texts piece by piece, each piece with its own spans.
 */
public class CouponTextBuilder extends SpannableStringBuilder {
    public CouponTextBuilder() {
    }

    public CouponTextBuilder(CharSequence text) {
        super(text);
    }

    public CouponTextBuilder appendSpans(CharSequence text, Object... spans) {
        AppUtils.appendWithSpans(this, text, spans);
        return this;
    }

    public CouponTextBuilder appendSpanned(CharSequence text, Object span) {
        return appendSpans(text, span);
    }
}
