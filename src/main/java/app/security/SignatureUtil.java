/*
 * Returns the SHA-1 fingerprint of the app's own signing certificate as a hex string. It returns
 * null when the package info, its signatures or the SHA1 digest cannot be obtained.
 */
package app.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtil {

    /**
     * 获得签名SHA1
     *
     * @param context 上下文
     *
     * @return 返回签名SHA1
     */
    public static String getSignatureSha1(Context context) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();

        //获得包信息，包括签名信息
        PackageInfo packageInfo = null;
        //参数flags表示将签名的信息取出
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 获得签名
        Signature[] signs = null;
        // A NameNotFoundException leaves packageInfo null, which ends in a null return.
        if (packageInfo != null) {
            signs = packageInfo.signatures;
        }
        if (signs == null) {
            return null;
        }
        // 从签名数组中取出第一个签名
        Signature sign = signs[0];
        // 签名转SHA1
        byte[] sha1Bytes = sign.toByteArray();
        try {
            // The SHA1 digest is 20 bytes, so the loop builds a 40-character string.
            byte[] checkSumBytes = MessageDigest.getInstance("SHA1").digest(sha1Bytes);
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < checkSumBytes.length; i++) {
                // Each byte is split into two nibbles, which are used as indices 0 to 15 into
                // HexChars.DIGITS, high nibble first; byte 0xA3 gives index 10, then index 3.
                // Masking with 0xf0 before the shift stops a negative byte from producing a
                // negative index.
                char char1 = HexChars.DIGITS[((checkSumBytes[i] & 0xf0) >> 4)];
                char char2 = HexChars.DIGITS[(checkSumBytes[i] & 0xf)];

                stringBuffer.append(char1);
                stringBuffer.append(char2);

            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

}
