/*
 * Shows a web page inside a WebBrowserFragment hosted by this activity. Callers go through openUrl
 * or start, which put a WebIntentParams into the launching intent under
 * com_velviria_web_intent_params. onCreate reads the params back, closes the screen if they or
 * their URL are missing, and gives the same params to the fragment as its arguments. Activity
 * results, permission results and the back key are then forwarded to that fragment, and
 * getTargetClass picks a payment screen class from the params' type.
 */
package oms.mmc.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.talvavan.pay.PayActivity;

import lib.core.base.page.BaseWebActivity;
import web.browser.WebBrowserFragment;
import app.core.base.host.FragmentHost;
import app.webbridge.ClassProvider;
import app.support.AppUtils;
import app.support.Logger;

import oms.mmc.R;
import oms.mmc.pay.MMCPayActivity;
import oms.mmc.web.WebIntentParams;
import oms.mmc.widget.MMCTopBarView;

public class WebBrowserActivity extends BaseWebActivity implements ClassProvider {
    public static final String TAG = MMCPayActivity.class.getSimpleName();

    /**
     * Copied from the params in onCreate; 1 selects MMCPayActivity in getTargetClass, and any
     * other value selects the PayActivity lookup.
     */
    public int type;
    /**
     * Holds the params' title, not its URL; setTitleText shows it only when it is non-empty.
     */
    public String url;
    /**
     * Created near the end of onCreate, so it stays null when onCreate finishes early;
     * hasWebFragment guards every use of it.
     */
    public WebBrowserFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Each missing input below logs and closes the screen before any layout or fragment is set
        // up, so the later steps can rely on a non-empty URL.
        if (intent == null) {
            Logger.debug(TAG, "intent 必须不能为空");
            finish();
            return;
        }

        WebIntentParams params = intent.getParcelableExtra("com_velviria_web_intent_params");
        if (params == null) {
            Logger.debug(TAG, "WebIntentParams 必须不能为空");
            finish();
            return;
        }
        if (TextUtils.isEmpty(params.getUrl())) {
            Logger.debug(TAG, "Url不能为空");
            finish();
            return;
        }

        url = params.getTitle();
        type = params.getType();

        // The layout must be set before the toolbar is touched and the fragment is added to
        // R.id.com_velviria_frame_container.
        setContentView(R.layout.com_velviria_frame_layout);
        toolbarHelper.showLeft = false;
        toolbarHelper.setViewVisible(toolbarHelper.leftView, false);
        toolbarHelper.showRight = false;
        toolbarHelper.setViewVisible(toolbarHelper.rightView, false);

        fragment = new WebBrowserFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the same params under the same key the intent used.
        bundle.putParcelable("com_velviria_web_intent_params", params);
        fragment.setArguments(bundle);
        addFragment(R.id.com_velviria_frame_container, fragment);
    }

    @Override
    public Class<?> getTargetClass() {
        // Type 1 always maps to MMCPayActivity; otherwise the PayActivity class must load by name,
        // and null is returned when that lookup throws ClassNotFoundException.
        if (type == 1) {
            return MMCPayActivity.class;
        } else {
            Class<?> cls = null;
            try {
                String payClass = "com.talvavan.pay.PayActivity";
                Class.forName(payClass);
                cls = PayActivity.class;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return cls;
        }
    }

    /**
     * Opens a page by its URL alone, as the older screens do.
     */
    public static void openUrl(Context context, String url) {
        // Only the URL is set, so title and type keep the WebIntentParams defaults; a null or
        // empty URL makes start return without opening anything.
        WebIntentParams params = new WebIntentParams();
        params.setUrl(url);
        start(context, params);
    }

    /**
     * 启动WebBrowserActivity
     */
    public static void start(Context context, WebIntentParams params) {
        // An empty URL is dropped silently, matching the check onCreate makes on the receiving
        // side.
        if (TextUtils.isEmpty(params.getUrl())) {
            return;
        }
        Intent intent = new Intent(context, WebBrowserActivity.class);
        // Starting an activity from a non-Activity context, such as an Application or Service,
        // requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("com_velviria_web_intent_params", params);

        // If the launch throws, for example because the activity is not declared in the manifest,
        // the error is logged and the URL is passed to AppUtils.openUrl instead.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("是否忘记在manifest里声明 <" + "activity name=\"oms.mmc.app.WebBrowserActivity\" />", e);
            AppUtils.openUrl(context, params.getUrl());
        }
    }

    @Override
    public void setTitleText(TextView v) {
        if (!TextUtils.isEmpty(url)) {
            v.setText(url);
        }
    }

    /**
     * True only after onCreate has created the fragment and that fragment is also a FragmentHost;
     * each forwarding method below checks this first.
     */
    public boolean hasWebFragment() {
        return fragment != null && fragment instanceof FragmentHost;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (hasWebFragment()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 图片保存的存储权限结果交给网页 Fragment
        if (hasWebFragment()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to handle back; the activity closes only when the
        // fragment returns false.
        if (hasWebFragment() && fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void configureTopBar(MMCTopBarView topBarView) {
        // An extra named topbarview_layout swaps in a custom top bar layout; the default of -1
        // keeps the standard one.
        int layout = getIntent().getIntExtra("topbarview_layout", -1);
        if (layout != -1) topBarView.setLayout(layout);
    }

    @Override
    public void bindBackButton(Button leftButton) {
        // This back button closes the activity directly and skips the fragment's onBackPressed
        // handling.
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void hideButton(Button rightButton) {
        // The button is set up as a refresh that reloads the fragment's WebView when one exists,
        // and is then left hidden.
        rightButton.setText(R.string.oms_mmc_web_refresh_text);
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (hasWebFragment()) {
                    WebView webView = fragment.webView;
                    if (webView != null) webView.reload();
                }
            }
        });
        rightButton.setVisibility(View.GONE);
    }
}
