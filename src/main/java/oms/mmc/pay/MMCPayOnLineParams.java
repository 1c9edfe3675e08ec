/*
 * Parcelable description of one online pay mode: its id, display name, recommendation flag and
 * text, and a description, all held as strings. The four public constants hold the mode ids "1" to
 * "4". Instances move between components through the parcel constructor and writeToParcel, which
 * must keep the same field order.
 */
package oms.mmc.pay;

import android.os.Parcel;
import android.os.Parcelable;

import app.helper.RequestHelper;

/**
 * 线上支付的支付方式描述
 */
public class MMCPayOnLineParams implements Parcelable {

    public static final String ALI_PAY_MODE_ID = "1";
    public static final String WX_PAY_MODE_ID = "2";
    public static final String UNION_PAY_MODE_ID = "3";
    public static final String GM_PAY_MODE_ID = "4";

    private static final String TAG = "MMCPayOnLineParams";

    public String paymodeId;        // ：支付方式id

    public String paymodeName;       // ：支付方式名称

    /**
     * Held as a string, not a boolean; nothing here interprets its value.
     */
    public String isRecommend;      // ：是否推荐

    public String recommendString;   // ：推荐语
    public String description;      // 描述

    public MMCPayOnLineParams() {
    }

    /**
     * Field order must match writeToParcel exactly: id, name, recommend flag, recommend text,
     * description.
     */
    public MMCPayOnLineParams(Parcel in) {
        paymodeId = in.readString();
        paymodeName = in.readString();
        isRecommend = in.readString();
        recommendString = in.readString();
        description = in.readString();
    }

    public static final Creator<MMCPayOnLineParams> CREATOR = new Creator<MMCPayOnLineParams>() {
        @Override
        public MMCPayOnLineParams createFromParcel(Parcel in) {
            return new MMCPayOnLineParams(in);
        }

        @Override
        public MMCPayOnLineParams[] newArray(int size) {
            return new MMCPayOnLineParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Each appendQuoted call is given a field value, the closing quote and the next field's
        // label. The description is appended by hand with its quote and the closing brace.
        StringBuilder builder = RequestHelper.newBuilder("MMCPayOnLineParams={paymodeId='");
        RequestHelper.appendQuoted(builder, paymodeId, '\'', ", paymodeName='");
        RequestHelper.appendQuoted(builder, paymodeName, '\'', ", isRecommend='");
        RequestHelper.appendQuoted(builder, isRecommend, '\'', ", recommendString='");
        RequestHelper.appendQuoted(builder, recommendString, '\'', ", description='");
        return builder.append(description).append('\'').append('}').toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymodeId);
        dest.writeString(paymodeName);
        dest.writeString(isRecommend);
        dest.writeString(recommendString);
        dest.writeString(description);
    }
}
