package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * One pay channel of an app (GET /order_app/apps/{appId}/channels). mark names the way of paying:
 * alipay_app, wechat_app, wechat_h5, alipay_wap, google_iap, huawei_iap.
 */
public class PayChannelModel {
    private String id;
    private String mark;
    private String name;
    private String description;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("pay_tip")
    private Tip payTip;
    private PriceAdjustment adjustment;

    public static class Tip {
        private String title;
        private String info;

        public String getTitle() {
            return title;
        }

        public String getInfo() {
            return info;
        }
    }

    /** A channel's own offer: type random, discount (amount in percent) or save (amount off). */
    public static class PriceAdjustment {
        private String type;
        private float amount;

        public String getType() {
            return type;
        }

        public float getAmount() {
            return amount;
        }
    }

    public String getId() {
        return id;
    }

    public String getMark() {
        return mark;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Tip getPayTip() {
        return payTip;
    }

    public PriceAdjustment getAdjustment() {
        return adjustment;
    }
}
