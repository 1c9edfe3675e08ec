package app.pay2;

import android.content.Context;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.config.AppContextHolder;
import app.security.Base64Utils;
import app.support.AppUtils;

/**
 * 支付请求签名：appkey 和签名密钥是 assets/app.properties 的设置 PAY_APP_KEY、PAY_SIGN_KEY
 */
public class PaySigner {

    public static String getAppKey() {
        return property("PAY_APP_KEY");
    }

    /**
     * HmacSHA1 of the Base64 content with the sign key, Base64 again; "" when no key is set.
     */
    public static String sign(String content) {
        String key = property("PAY_SIGN_KEY");
        if (key.isEmpty() || content == null) {
            return "";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            return Base64Utils.encode(mac.doFinal(content.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean verify(String content, String sign) {
        String expected = sign(content);
        return !expected.isEmpty() && expected.equals(sign);
    }

    /**
     * The legacy pay URLs stay hidden: this decodes nothing, so their requests end in their error
     * paths.
     */
    public static String decode(int[] data) {
        return "";
    }

    public static String property(String key) {
        Context context = AppContextHolder.appContext;
        String value = context == null ? null : AppUtils.getAppProperty(context, key);
        return value == null ? "" : value;
    }
}
