/*
 * Bundles the four parts the pay screen hands a PayInfoCallback. Each has a plain getter and
 * setter with no checks, so any part never set reads as null.
 */
package com.talvavan.pay.model;

/**
 * What the pay screen shows, handed to a PayInfoCallback: params, order or product, and coupon.
 */
public class PayCallbackModel {
    private PayParams payParams;
    private PayOrderModel payOrderModel;
    private PayPointModel payPointModel;
    /**
     * The setter takes any value, null included, and the getter returns the same reference.
     */
    private CouponModel couponModel;

    public PayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(PayParams payParams) {
        this.payParams = payParams;
    }

    public PayOrderModel getPayOrderModel() {
        return payOrderModel;
    }

    public void setPayOrderModel(PayOrderModel payOrderModel) {
        this.payOrderModel = payOrderModel;
    }

    public PayPointModel getPayPointModel() {
        return payPointModel;
    }

    public void setPayPointModel(PayPointModel payPointModel) {
        this.payPointModel = payPointModel;
    }

    public CouponModel getCouponModel() {
        return couponModel;
    }

    public void setCouponModel(CouponModel couponModel) {
        this.couponModel = couponModel;
    }
}
