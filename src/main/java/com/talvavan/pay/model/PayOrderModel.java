/*
 * One order as Gson reads it; snake_case keys map through @SerializedName. status has no getter
 * and is read only through isPay.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

/** An order of the order service (GET /order_app/orders/{id}, POST /order_app/orders). */
public class PayOrderModel {
    @SerializedName("order_id")
    private String orderId;
    private String subject;
    /**
     * amount and originalAmount are primitive floats, so a missing key reads as 0 rather than
     * null.
     */
    private float amount;
    @SerializedName("original_amount")
    private float originalAmount;
    private String currency;
    /** "paid" once the order is paid, else "unpaid". */
    private String status;
    @SerializedName("pay_module")
    private PayModule payModule;

    public static class PayModule {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSubject() {
        return subject;
    }

    public float getAmount() {
        return amount;
    }

    public float getOriginalAmount() {
        return originalAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public PayModule getPayModule() {
        return payModule;
    }

    /**
     * Compares with the literal first, so a null status, or any value other than "paid", returns
     * false.
     */
    public boolean isPay() {
        return "paid".equals(status);
    }
}
