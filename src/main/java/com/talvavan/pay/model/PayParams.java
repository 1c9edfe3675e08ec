/*
 * Carries what the pay screen needs across an Intent. genPayParams fills the two ids for paying an
 * existing order, and the setters fill the rest. startPay puts the object in the extras under KEY
 * and starts the screen with REQUEST_CODE, so the caller can pick the result out in
 * onActivityResult. Java serialization leaves out the two transient fields, products and
 * payInfoCallback, so a copy read back from the Intent has both null.
 */
package com.talvavan.pay.model;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.talvavan.pay.callback.PayInfoCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Parameters of the pay screen, passed as a Serializable under "com_velviria_pay_intent_params".
 * With an order id the screen pays that order; without one it shows the products in productString
 * and creates the order itself.
 */
public class PayParams implements Serializable {
    /**
     * The extra's key; the receiving screen must read the extra with this same string.
     */
    public static final String KEY = "com_velviria_pay_intent_params";
    /**
     * Passed to startActivityForResult; a caller compares onActivityResult's requestCode with it
     * to find the pay screen's reply.
     */
    public static final int REQUEST_CODE = 10003;

    private String appId;
    private String orderId;
    private String userId;
    private String lingjiUserId;
    private String installationId;
    private String productString;
    /**
     * Transient, so it is not written by serialization and getProducts on a deserialized copy
     * returns null.
     */
    private transient List<Products> products;
    private String recordId;
    private String entityName;
    /**
     * Declared as HashMap, a Serializable type, so the map travels with the object.
     */
    private HashMap<String, String> entityAttributes;
    private String module;
    private String subject;
    private String description;
    /**
     * Boxed, so unlike a float it can be null as well as 0.
     */
    private Float customAmount;
    private String couponId;
    private String extendInfo;
    private String channel;
    private String location;
    private String priceProductId;
    private String priceType;
    /**
     * Starts at 1, and no method of this class changes it.
     */
    private int orderPlatformid = 1;
    private boolean useCoupon;
    private String couponAppId;
    private String couponRule;
    private String couponExtend;
    private String couponExtend2;
    private boolean showVipIntro;
    private boolean defCountdown;
    private String sku;
    private boolean googleSub;
    private String oldSubSku;
    private String oldToken;
    private boolean skipVerify;
    /**
     * Transient as well: the callback object is not serialized, so after the Intent round trip
     * getPayInfoCallback returns null.
     */
    private transient PayInfoCallback payInfoCallback;

    /** Params for paying the order orderId of the pay service app appId. */
    public static PayParams genPayParams(String appId, String orderId) {
        // Only appId and orderId are filled; every other field keeps its default (null, false, or
        // 1 for orderPlatformid).
        PayParams params = new PayParams();
        params.setAppId(appId);
        params.setOrderId(orderId);
        return params;
    }

    /** Opens the pay screen, payActivityClass or PayActivity when none is given, for a result. */
    public static void startPay(Activity activity, PayParams params, Class<?> payActivityClass) {
        Intent intent = new Intent();
        // A class that is given is used directly; otherwise the screen is named by string, and
        // setClassName(Context, String) looks it up in the caller's own package.
        if (payActivityClass != null) {
            intent.setClass(activity, payActivityClass);
        } else {
            intent.setClassName(activity, "com.talvavan.pay.PayActivity");
        }
        // Puts the object in as a Serializable extra, which writes every non-transient field into
        // the Intent.
        intent.putExtra(KEY, params);
        // The reply comes to activity.onActivityResult with requestCode REQUEST_CODE (10003).
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** One product of a product-mode payment: its id and optional parameters. */
    public static class Products {
        private String id;
        /**
         * Products are kept only in the transient list, so this JsonObject never goes through Java
         * serialization.
         */
        private JsonObject parameters;

        public String getId() {
            return id;
        }

        public JsonObject getParameters() {
            return parameters;
        }
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLingjiUserId() {
        return lingjiUserId;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public String getProductString() {
        return productString;
    }

    public void setProductString(String productString) {
        this.productString = productString;
    }

    public List<Products> getProducts() {
        return products;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getEntityName() {
        return entityName;
    }

    public HashMap<String, String> getEntityAttributes() {
        return entityAttributes;
    }

    public String getModule() {
        return module;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public Float getCustomAmount() {
        return customAmount;
    }

    public void setCustomAmount(Float customAmount) {
        this.customAmount = customAmount;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public String getChannel() {
        return channel;
    }

    public String getLocation() {
        return location;
    }

    public String getPriceProductId() {
        return priceProductId;
    }

    public String getPriceType() {
        return priceType;
    }

    public int getOrderPlatformid() {
        return orderPlatformid;
    }

    public boolean isUseCoupon() {
        return useCoupon;
    }

    public void setUseCoupon(boolean useCoupon) {
        this.useCoupon = useCoupon;
    }

    public String getCouponAppId() {
        return couponAppId;
    }

    public void setCouponAppId(String couponAppId) {
        this.couponAppId = couponAppId;
    }

    public String getCouponRule() {
        return couponRule;
    }

    public void setCouponRule(String couponRule) {
        this.couponRule = couponRule;
    }

    public String getCouponExtend() {
        return couponExtend;
    }

    public void setCouponExtend(String couponExtend) {
        this.couponExtend = couponExtend;
    }

    public String getCouponExtend2() {
        return couponExtend2;
    }

    public void setCouponExtend2(String couponExtend2) {
        this.couponExtend2 = couponExtend2;
    }

    public boolean isShowVipIntro() {
        return showVipIntro;
    }

    public boolean isDefCountdown() {
        return defCountdown;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public boolean isGoogleSub() {
        return googleSub;
    }

    public String getOldSubSku() {
        return oldSubSku;
    }

    public String getOldToken() {
        return oldToken;
    }

    public boolean isSkipVerify() {
        return skipVerify;
    }

    public PayInfoCallback getPayInfoCallback() {
        return payInfoCallback;
    }
}
