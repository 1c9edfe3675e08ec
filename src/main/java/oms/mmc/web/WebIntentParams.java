/*
 * Carries a web page's settings between screens as a Parcelable. Public fields hold the URL,
 * title, product, channel, app, pay, coupon and user values. The parcel constructor reads them
 * back in exactly the order writeToParcel writes them. Accessors mostly get or set one field, but
 * some share one: type and global each back two getters.
 */
package oms.mmc.web;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The page set-up that the in-app browser gets under the key "com_velviria_web_intent_params":
 * the URL and title, the product, channel and app id the page and its user agent are told, and
 * the pay and user values that the JS bridge hands on.
 */
public class WebIntentParams implements Parcelable {

    public String url;
    public String title;
    public String productId;
    public String channel;
    public String appId;
    public String appAbbr;
    public String payId;
    public String nwFlag;
    /**
     * MMCJsCallJavaV2 swaps this value in place for the length of one postMessage and restores it
     * afterwards, so code reading it during that call sees "MMCWKEventClient".
     */
    public String callbackType;
    public String userId;
    public String couponAppId;
    public String couponRule;
    public String userName;
    public String sex;
    public String extra;
    public long birthday;
    public int type;
    public boolean global;
    public boolean showTitle;
    public boolean wxPayV3;
    public boolean hmsPay;
    public boolean hiddenPrice;
    public boolean useAndroidM;
    /**
     * These three default to true only for a new instance; a parcel read replaces them with the
     * written values.
     */
    public boolean enableAliPay = true;
    public boolean enabWxPay = true;
    public boolean enabUnionPay = true;

    public WebIntentParams() {
    }

    /**
     * Reads fifteen strings, a long, an int and a nine-entry boolean array, matching writeToParcel
     * field for field; a new field must be added at the same place in both.
     */
    protected WebIntentParams(Parcel in) {
        url = in.readString();
        title = in.readString();
        productId = in.readString();
        channel = in.readString();
        appId = in.readString();
        appAbbr = in.readString();
        payId = in.readString();
        nwFlag = in.readString();
        callbackType = in.readString();
        userId = in.readString();
        couponAppId = in.readString();
        couponRule = in.readString();
        userName = in.readString();
        sex = in.readString();
        extra = in.readString();
        birthday = in.readLong();
        type = in.readInt();
        // Parcel.readBooleanArray needs an array of the written length, so this must stay 9 while
        // writeToParcel writes nine flags. The indices follow the write order, from global at 0 to
        // enabUnionPay at 8.
        boolean[] flags = new boolean[9];
        in.readBooleanArray(flags);
        global = flags[0];
        showTitle = flags[1];
        wxPayV3 = flags[2];
        hmsPay = flags[3];
        hiddenPrice = flags[4];
        useAndroidM = flags[5];
        enableAliPay = flags[6];
        enabWxPay = flags[7];
        enabUnionPay = flags[8];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(productId);
        dest.writeString(channel);
        dest.writeString(appId);
        dest.writeString(appAbbr);
        dest.writeString(payId);
        dest.writeString(nwFlag);
        dest.writeString(callbackType);
        dest.writeString(userId);
        dest.writeString(couponAppId);
        dest.writeString(couponRule);
        dest.writeString(userName);
        dest.writeString(sex);
        dest.writeString(extra);
        dest.writeLong(birthday);
        dest.writeInt(type);
        // The order of this array sets the indices that the parcel constructor reads.
        dest.writeBooleanArray(new boolean[]{global, showTitle, wxPayV3, hmsPay, hiddenPrice,
                useAndroidM, enableAliPay, enabWxPay, enabUnionPay});
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a parcel, for example when the object travels in
     * an Intent extra.
     */
    public static final Creator<WebIntentParams> CREATOR = new Creator<WebIntentParams>() {
        @Override
        public WebIntentParams createFromParcel(Parcel in) {
            return new WebIntentParams(in);
        }

        @Override
        public WebIntentParams[] newArray(int size) {
            return new WebIntentParams[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** The app's short name ("ksx"). */
    public void setAppAbbr(String appAbbr) {
        this.appAbbr = appAbbr;
    }

    /**
     * Google market mode: the user agent says "gm", an SSL error asks the user, and a page's pay
     * goes through Google Play.
     */
    public void setGmMode(boolean global) {
        this.global = global;
    }

    public boolean isGlobal() {
        return global;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public int getType() {
        return type;
    }

    /**
     * 1: a page's pay opens the pay-mode screen with its order (MMCPayActivity in the browser);
     * else the browser's pay goes through com.talvavan.pay.PayActivity.
     */
    public void setPageMode(int type) {
        this.type = type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPayId() {
        return payId;
    }

    public String getNwFlag() {
        return nwFlag;
    }

    public String getCallbackType() {
        return callbackType;
    }

    /**
     * Returns the same type field as getType, the one setPageMode sets.
     */
    public int getPayMode() {
        return type;
    }

    public boolean isWxPayV3() {
        return wxPayV3;
    }

    /**
     * The same global flag as isGlobal, set by setGmMode.
     */
    public boolean isGmPay() {
        return global;
    }

    public boolean isHmsPay() {
        return hmsPay;
    }

    public boolean isHiddenPrice() {
        return hiddenPrice;
    }

    public boolean isUseAndroidM() {
        return useAndroidM;
    }

    public String getUserId() {
        return userId;
    }

    public String getCouponAppId() {
        return couponAppId;
    }

    public String getCouponRule() {
        return couponRule;
    }

    public String getUserName() {
        return userName;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }
}
