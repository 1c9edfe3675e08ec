/*
 * Carries the pay screen's order, product and channel settings through an Intent as a Parcelable.
 * writeToParcel and the Parcel constructor must list the fields in the same order, with the eight
 * boolean switches packed into one array by position. launch puts the object under KEY and starts
 * the pay screen for a result. isOnlinePay tells whether the order came with an online order id.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 支付界面的参数，放在 Intent 的 "com_velviria_pay_intent_params" 下
 */
public class PayIntentParams implements Parcelable {

    public static final String KEY = "com_velviria_pay_intent_params";

    public String productid;
    public String serverid;
    public MMCPayController.ServiceContent serviceContent;
    public float productPrice;
    public String productName;
    public String productContent;
    public String prizeid;
    public String orderId;
    public String username;
    public String userid;
    public String channel;
    public String onLineParamsKey;
    public String onLineOrderId;
    public String onLineServerId;
    public int orderPlatformid;
    public String[] consumableSkus;
    public boolean isWxPayV3;
    public boolean enableAliPay;
    public boolean enabWxPay;
    public boolean enabUnionPay;
    public boolean enabGmPay;
    public boolean enablePrize;
    public boolean useAndroidM;
    public boolean hiddenPrice;

    public PayIntentParams() {
    }

    public PayIntentParams(Parcel in) {
        productid = in.readString();
        serverid = in.readString();
        // Read with ServiceContent's own class loader so the nested Parcelable can be rebuilt.
        serviceContent = in.readParcelable(MMCPayController.ServiceContent.class.getClassLoader());
        productPrice = in.readFloat();
        productName = in.readString();
        productContent = in.readString();
        prizeid = in.readString();
        orderId = in.readString();
        username = in.readString();
        userid = in.readString();
        channel = in.readString();
        onLineParamsKey = in.readString();
        onLineOrderId = in.readString();
        onLineServerId = in.readString();
        orderPlatformid = in.readInt();
        // createStringArray returns null when null was written, so consumableSkus comes back as
        // null rather than as an empty array.
        consumableSkus = in.createStringArray();
        // The flags come back by index in the order writeToParcel packed them, from [0] isWxPayV3
        // to [7] hiddenPrice; a new flag needs the same index on both sides.
        boolean[] flags = in.createBooleanArray();
        isWxPayV3 = flags[0];
        enableAliPay = flags[1];
        enabWxPay = flags[2];
        enabUnionPay = flags[3];
        enabGmPay = flags[4];
        enablePrize = flags[5];
        useAndroidM = flags[6];
        hiddenPrice = flags[7];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productid);
        dest.writeString(serverid);
        dest.writeParcelable(serviceContent, flags);
        dest.writeFloat(productPrice);
        dest.writeString(productName);
        dest.writeString(productContent);
        dest.writeString(prizeid);
        dest.writeString(orderId);
        dest.writeString(username);
        dest.writeString(userid);
        dest.writeString(channel);
        dest.writeString(onLineParamsKey);
        dest.writeString(onLineOrderId);
        dest.writeString(onLineServerId);
        dest.writeInt(orderPlatformid);
        dest.writeStringArray(consumableSkus);
        // Field order here must match the Parcel constructor exactly, because a Parcel holds no
        // names and one shifted write misreads every later field.
        dest.writeBooleanArray(new boolean[]{isWxPayV3, enableAliPay, enabWxPay, enabUnionPay, enabGmPay,
                enablePrize, useAndroidM, hiddenPrice});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayIntentParams> CREATOR = new Creator<PayIntentParams>() {
        @Override
        public PayIntentParams createFromParcel(Parcel in) {
            return new PayIntentParams(in);
        }

        @Override
        public PayIntentParams[] newArray(int size) {
            return new PayIntentParams[size];
        }
    };

    /**
     * 网页订单（带在线订单号）走在线支付
     */
    public static boolean isOnlinePay(PayIntentParams params) {
        // Null params, or a null or empty onLineOrderId, both give false.
        return params != null && !TextUtils.isEmpty(params.onLineOrderId);
    }

    /**
     * 打开支付界面，结果码 1001-1004 回到 activity 的 onActivityResult
     */
    public static void launch(Activity activity, PayIntentParams params, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(KEY, params);
        // The request code 10002 comes back to the calling activity's onActivityResult together
        // with the result code.
        activity.startActivityForResult(intent, 10002);
    }
}
