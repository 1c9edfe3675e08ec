/*
 * Takes an image URL string and loads it into the fragment's introducerImage through ImageManager.
 * Nothing happens if the fragment is detached or the string is null or empty.
 */
package app.pay.fragment;

import android.text.TextUtils;

import l.image.ImageManager;

public class ToastResultCallback implements ResultCallback<String> {

    public final PayInfoFragment fragment;

    public ToastResultCallback(PayInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result) {
        if (!fragment.isAdded()) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            return;
        }

        ImageManager.Singleton.instance.loadImage(fragment.getActivity(), result, fragment.introducerImage, 0);
    }
}
