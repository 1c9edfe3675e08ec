/*
 * Handles the reply to the captcha image request started by UuidResponseListener. It keeps that
 * listener, for its context, dialog owner, toast helper and captcha listener, and the uuid the
 * image belongs to. Both outcomes stop early when the screen is gone, then close the progress
 * dialog. An error shows the parsed message as a toast. A success reads data.image from the body,
 * Base64-decodes the part after the comma into a Bitmap, and passes the bitmap and its uuid to the
 * captcha listener.
 */
package app.login.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import g.i.a.d.ReportRequestCallback;
import g.i.a.i.Response2;
import g.i.a.k.ResponseParser;

public class CaptchaCallback extends ReportRequestCallback {
    public final UuidResponseListener uuidListener;
    public final String uuid;

    public CaptchaCallback(UuidResponseListener listener, String uuid) {
        this.uuidListener = listener;
        this.uuid = uuid;
    }

    @Override
    public void onError(Response2<String> response) {
        if (LoginManager2.isActivityGone(uuidListener.context)) {
            return;
        }
        uuidListener.loginManager.dismissProgress();
        final ResponseParser.ResponseInfo responseInfo = ResponseParser.parse(response);
        uuidListener.toastHelper.showText(uuidListener.context, responseInfo.message);
    }

    @Override
    public void onSuccess(Response2<String> response) {
        if (LoginManager2.isActivityGone(uuidListener.context)) {
            return;
        }
        uuidListener.loginManager.dismissProgress();
        try {
            JSONObject jsonObject = new JSONObject(response.body);
            // The data field is itself a JSON string, so it is read as text and parsed a second
            // time.
            JSONObject data = new JSONObject(jsonObject.getString("data"));
            final String imageData = data.getString("image");
            // data URI: the Base64 payload follows the comma
            final String[] imageDataSplit = imageData.split(",");
            // An image string with no comma splits into one element and is skipped, so no callback
            // fires.
            if (imageDataSplit.length > 1) {
                final byte[] bytes = Base64.decode(imageDataSplit[1], Base64.DEFAULT);
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // decodeByteArray returns null for bytes that are not an image, and then the
                // listener is not called either.
                if (bitmap != null) {
                    if (uuidListener.captchaListener != null) {
                        uuidListener.captchaListener.onCaptcha(bitmap, uuid);
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed. The dialog is already closed, and the user sees no
            // message.
            e.printStackTrace();
        }

    }
}
