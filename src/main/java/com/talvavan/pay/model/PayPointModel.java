package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * The products of a product-mode payment (GET /order_app/products/{ids}): name and price, with an
 * optional price adjustment until priceAdjustmentE ("yyyy-MM-dd HH:mm:ss").
 */
public class PayPointModel {
    private String name;
    private float amount;
    @SerializedName("origin_amount")
    private float originAmount;
    private String currency;
    @SerializedName("price_adjustment")
    private boolean priceAdjustment;
    @SerializedName("price_adjustment_end")
    private String priceAdjustmentE;

    public String getName() {
        return name;
    }

    public float getAmount() {
        return amount;
    }

    public float getOriginAmount() {
        return originAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isPriceAdjustment() {
        return priceAdjustment;
    }

    public String getPriceAdjustmentE() {
        return priceAdjustmentE;
    }
}
