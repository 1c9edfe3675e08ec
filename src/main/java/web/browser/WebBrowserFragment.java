/*
 * Hosts a web page inside a fragment. onCreate checks the parcelled WebIntentParams from the
 * arguments and finishes the host activity when they or their URL are missing. onViewCreated
 * builds the WebView, sets its options and user agent, and attaches the page and chrome clients
 * and two JavaScript interfaces before loading the URL. The inner WebClient and ChromeClient
 * switch progressBar, webView and reloadLayout between loading, shown and failed states.
 * onActivityResult sends each result both to the payment dispatcher and to the file chooser's
 * pending callbacks. onDestroy tears the WebView down and clears the field.
 */
package web.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import app.core.base.host.FragmentHost;
import app.config2.ConfigBuilder;
import pay.base.PayBase;
import pay.base.PayViewCallback;
import app.support.AppUtils;
import app.support.Logger;
import app.webbridge.ClassProvider;
import app.webbridge.FileChooserClient;
import app.webbridge.ImageLongClickListener;
import app.webbridge.JsBridge2;
import app.webbridge.PayResultActivity;
import app.webbridge.PhotoSaveHelper;
import app.webbridge.PositionTouchListener;
import app.webbridge.UrlOverrideClient;
import app.webbridge.WebViewConfig;
import app.datepicker.CompatWebView;
import k.a.g1.AppInfoUtil;

import oms.mmc.R;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;
import oms.mmc.web.WebIntentParams;

/**
 * @desc webview 页面
 */
public class WebBrowserFragment extends BaseFragment implements PayViewCallback, FragmentHost {

    public static final String TAG = WebBrowserFragment.class.getSimpleName();

    /**
     * Created in onCreate only when the params carry a non-empty pay id, so onActivityResult skips
     * payment dispatch while it is null; onViewCreated's local bridge of the same name is a
     * separate object.
     */
    public PayResultActivity jsBridge;
    /**
     * Set in onViewCreated; its requester is the ChromeClient, which onActivityResult reads back
     * to finish a pending file choice.
     */
    public WebViewConfig webHelper;
    public WebView webView;
    public ProgressBar progressBar;
    public View reloadLayout;
    public WebIntentParams intentParams;

    /**
     * Built once in onViewCreated and kept if already set; permission results are forwarded to it,
     * and are dropped while it is still null.
     */
    public PhotoSaveHelper helper;

    /**
     * Holds the most recent certificate-warning dialog; each new SSL error on a global page
     * replaces it.
     */
    public AlertDialog sslDialog;

    /**
     * 监听在ChromeClient里面处理WebChromeClient
     *
     * @see ChromeClient
     */
    public class ChromeCallback implements FileChooserClient.ChooserOwner {
        /**
         * Lets the file chooser reach the enclosing fragment, for example to start activities
         * whose results return to onActivityResult.
         */
        public WebBrowserFragment fragment = WebBrowserFragment.this;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds no WebView; one is created in code and added to web_container in
        // onViewCreated.
        return inflater.inflate(R.layout.oms_mmc_webbrowser_no_webview, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Payment results are dispatched for every request code whenever a pay bridge exists; the
        // file-chooser handling below runs independently of it.
        if (jsBridge != null) PayBase.dispatchResult(resultCode, intent, jsBridge);
        if (webHelper != null && webHelper.requester != null) {
            FileChooserClient requester = webHelper.requester;
            // 132: 选择文件, 1323: 拍照
            if ((requestCode == 132
                    || requestCode == 1323)
                    && (requester.filePathCallback != null || requester.filePathCallbacks != null)) {

                // Used only by the single-URI callback: a cancelled result or a missing intent
                // gives null, so the page learns that nothing was picked.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();

                // When both callback kinds are set, only the array form is answered and the single
                // callback stays pending.
                if (requester.filePathCallbacks != null) {
                    Uri[] results = null;
                    // Check that the response is a good one
                    if (resultCode == Activity.RESULT_OK) {
                        if (requestCode == 132) {
                            if (intent != null) {
                                String dataString = intent.getDataString();
                                ClipData clipData = intent.getClipData();
                                // Multiple picks arrive as ClipData, and each item becomes one
                                // array entry.
                                if (clipData != null) {
                                    results = new Uri[clipData.getItemCount()];
                                    for (int i = 0; i < clipData.getItemCount(); i++) {
                                        results[i] = clipData.getItemAt(i).getUri();
                                    }
                                }
                                // A data string overwrites any array built from ClipData, so a
                                // result carrying both yields a one-element array.
                                if (dataString != null) {
                                    results = new Uri[]{Uri.parse(dataString)};
                                }
                            }
                        } else if (requestCode == 1323) {
                            // A photo is returned through the URI the requester stored before the
                            // camera was launched, not through the intent.
                            results = new Uri[]{requester.cameraImageUri};
                        }
                    }
                    // 没有结果时也回传 null，页面才能再次选择
                    requester.filePathCallbacks.onReceiveValue(results);
                    // Clearing the callback ensures a later result is never delivered to it a
                    // second time.
                    requester.filePathCallbacks = null;
                } else {
                    if (requester.filePathCallback != null) {
                        requester.filePathCallback.onReceiveValue(result);
                        requester.filePathCallback = null;
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // Each failed check logs, finishes the host activity and returns. In the first two cases
        // intentParams stays null, which is what onViewCreated tests before it does any setup.
        if (arg == null) {
            Logger.log(TAG, "getArguments 参数不能为空");
            getActivity().finish();
            return;
        }

        intentParams = arg.getParcelable("com_velviria_web_intent_params");
        if (intentParams == null) {
            Logger.log(TAG, "WebIntentParams 必须不能为空");
            getActivity().finish();
            return;
        }

        if (TextUtils.isEmpty(intentParams.getUrl())) {
            Logger.log(TAG, "Url不能为空");
            getActivity().finish();
            return;
        }

        // The fragment registers itself as the bridge's PayViewCallback.
        if (intentParams != null && !TextUtils.isEmpty(intentParams.getPayId())) {
            jsBridge = new PayResultActivity();
            jsBridge.callback = this;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (helper != null) helper.permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stops all setup when onCreate rejected the arguments.
        if (intentParams == null) return;
        progressBar = (ProgressBar) findView(R.id.web_progressbar);
        reloadLayout = findView(R.id.web_reload_layout);
        FrameLayout containerLayout = (FrameLayout) findView(R.id.web_container);

        webView = new CompatWebView(getActivity());
        // Index 0 puts the WebView below the container's other children; -1 is MATCH_PARENT for
        // both width and height.
        containerLayout.addView(webView, 0, new ViewGroup.LayoutParams(-1, -1));

        reloadLayout.setVisibility(View.GONE);
        reloadLayout.setOnClickListener(new ReloadListener(this));

        webHelper = new WebViewConfig(webView);

        WebViewConfig cnfHelper = webHelper;
        //设置WebView属性，能够执行Javascript脚本
        cnfHelper.settings.setSaveFormData(false);
        cnfHelper.settings.setAllowFileAccess(true);
        cnfHelper.settings.setDatabaseEnabled(true);
        cnfHelper.settings.setJavaScriptEnabled(true);
        cnfHelper.settings.setUseWideViewPort(true);

        cnfHelper.settings.setAppCacheEnabled(true);

        cnfHelper.settings.setDomStorageEnabled(true);

        cnfHelper.settings.setDisplayZoomControls(false);
        cnfHelper.settings.setLoadWithOverviewMode(true);

        cnfHelper.settings.setPluginState(WebSettings.PluginState.ON);
        cnfHelper.settings.setDefaultTextEncodingName("UTF-8");
        cnfHelper.settings.setLoadsImagesAutomatically(true);
        cnfHelper.settings.setSupportZoom(true);
        cnfHelper.settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

        cnfHelper.settings.setBuiltInZoomControls(true);

        // The cache mode is chosen once, from network state at view creation, and is not updated
        // if connectivity changes later.
        if (AppInfoUtil.isNetworkAvailable(cnfHelper.context, false)) {
            cnfHelper.settings.setCacheMode(WebSettings.LOAD_DEFAULT);//根据cache-control决定是否从网络上取数据。
        } else {
            cnfHelper.settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//没网，则从本地获取，即离线加载
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Android 5.0以上默认不支持Mixed Content
            cnfHelper.settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        String pid = intentParams.getProductId();
        // The product id is kept only for pay pages; clearing it here leaves the {p/...} tag out
        // of the user agent.
        if (TextUtils.isEmpty(intentParams.getPayId())) pid = null;

        String version = AppInfoUtil.getVersionName(getActivity());


        FragmentActivity ctx = getActivity();

        String channel = intentParams.getAppId();
        boolean isGlobal = intentParams.isGlobal();
        String _channel = intentParams.getNwFlag();

        String para_area = isGlobal ? "gm" : "cn";

        int register = AppUtils.getRegionCode(ctx);
        String para_lang = "";
        // Region code 0 gives lang 0 and any other code gives 1; global pages then force 1.
        if (register == 0) {
            para_lang = "0";
        } else {
            para_lang = "1";
        }
        if (isGlobal) {
            // 海外版也要传{lang/1}
            para_lang = "1";
        }

        // 重新设置UA，标识本公司的 keywords
        String lastUA = "talvavan " + channel + " " + para_area + "/" + version; // 基础版本号。

        // For example, with channel A, a global page, version 2.1, pay product P and a non-empty
        // network flag, the suffix is "talvavan A gm/2.1 {p/P}{lang/1}{nw/100}{zxcs_method/100}".
        // Without a pid, one space goes before {lang/ instead.
        StringBuilder sbThis = new StringBuilder();
        sbThis.append(lastUA);
        if (!TextUtils.isEmpty(pid)) {
            sbThis.append(" {p/").append(pid).append("}");
            sbThis.append("{lang/");
        } else {
            sbThis.append(" {lang/");
        }

        sbThis.append(para_lang).append("}");
        // The flag's own value is not used; any non-empty value adds the fixed {nw/100} tag.
        if (!TextUtils.isEmpty(_channel))
            sbThis.append("{nw/100}");

        sbThis.append("{zxcs_method/100}");
        // The tags are appended after a space to the WebView's default user agent rather than
        // replacing it.
        cnfHelper.settings.setUserAgentString(cnfHelper.settings.getUserAgentString() + " " + sbThis.toString());
        if (Logger.debug)
            Logger.log(WebViewConfig.TAG, "UA------------------>" + cnfHelper.settings.getUserAgentString());

        WebClient client = new WebClient(getActivity());
        webHelper.webView.setWebViewClient(client);
        ChromeClient chromeClient = new ChromeClient(getActivity(), new ChromeCallback());
        // Storing the chrome client as requester is what lets onActivityResult find the pending
        // chooser callbacks.
        webHelper.requester = chromeClient;
        webHelper.webView.setWebChromeClient(chromeClient);

        Activity parent = getActivity();
        // The host activity must implement ClassProvider. Otherwise this throws after the clients
        // are attached but before any URL is loaded.
        if (parent instanceof ClassProvider) {
            Class<?> payActivityClass = ((ClassProvider) parent).getTargetClass();
            // 有共享的 JsBridge2 时复用，并更新其页面参数
            JsBridge2 jsBridge = ConfigBuilder.DefaultHolder.instance.bridge;
            // A shared bridge from ConfigBuilder's holder is reused and repointed at this
            // activity, WebView and params; otherwise a new one is built for this page.
            if (jsBridge == null) {
                jsBridge = new JsBridge2(getActivity(), payActivityClass, webView, intentParams);
            } else {
                jsBridge.activity = getActivity();
                jsBridge.payActivityClass = payActivityClass;
                jsBridge.webView = webView;
                jsBridge.webParams = intentParams;
            }

            // Both interfaces wrap the same bridge, exposed to page scripts under two different
            // object names.
            webHelper.webView.addJavascriptInterface(new MMCJsCallJava(jsBridge), //
                    "lingjiWebApp");
            webHelper.webView.addJavascriptInterface(new MMCJsCallJavaV2(jsBridge),//
                    "MMCWKEventClient");
        } else {
            throw new IllegalArgumentException("当前Fragment对应的Activity必须实现IGetPayActivity接口");
        }

        String url = intentParams.getUrl();

        // 链接里没有 channel 时追加渠道参数
        String _chal = intentParams.getChannel();
        if (!TextUtils.isEmpty(_chal) && !url.contains("channel"))
            url = url + (url.contains("?") ? "&" : "?") + "channel=" + _chal;

        if (Logger.debug) Logger.log(TAG, "WebView 加载的链接：" + url);

        webView.loadUrl(url);
        // Reusing an existing helper keeps its state when the view is recreated; it is still
        // repointed through its listeners below.
        if (helper == null) helper = new PhotoSaveHelper(getActivity(), webView);
        PhotoSaveHelper saveHelper = helper;
        // 监听
        saveHelper.webView.setOnTouchListener(new PositionTouchListener(saveHelper));
        saveHelper.webView.setOnLongClickListener(new ImageLongClickListener(saveHelper));
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Returns true when the WebView used the back press to go back in its history, and false to
     * let the host handle it.
     */
    public boolean onBackPressed() {
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return false;
    }

    public class WebClient extends UrlOverrideClient {
        public WebClient(Context ctx) {
            super(ctx);
        }

        /**
         * Reset in onPageStarted and set by onReceivedError, which fires between them, so
         * onPageFinished can decide which view to show.
         */
        public boolean pageError = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            // A load that hit an error still reaches onPageFinished; the flag keeps the reload
            // layout visible instead of the broken page.
            if (!pageError) {
                webView.setVisibility(View.VISIBLE);
                reloadLayout.setVisibility(View.GONE);
                // 通知页面已加载完成
                webView.loadUrl("javascript:MMCReady()");
            } else {
                webView.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Clearing the flag on each start means a successful reload, triggered from
            // reloadLayout, shows the page again.
            pageError = false;
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            pageError = true;
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Global pages ask the user how to proceed, and the chosen button's listener receives
            // the handler; all other pages cancel the load at once.
            boolean isGlobal = intentParams.isGlobal();
            if (isGlobal) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.oms_mmc_webView_ssl_warming_title));
                builder.setMessage(getString(R.string.oms_mmc_webView_ssl_warming));
                builder.setPositiveButton(getString(R.string.oms_mmc_webView_ssl_continue),
                        new SslContinueListener(WebBrowserFragment.this, handler));
                builder.setNegativeButton(getString(R.string.oms_mmc_webView_ssl_cancel),
                        new SslCancelListener(WebBrowserFragment.this, handler));

                // Because the dialog cannot be dismissed by back or an outside tap, it closes only
                // through one of the two buttons.
                builder.setCancelable(false);
                sslDialog = builder.create();
                if (sslDialog != null && !sslDialog.isShowing()) {
                    sslDialog.show();
                }
            } else {
                handler.cancel();
            }


        }
    }

    public class ChromeClient extends FileChooserClient {
        public ChromeClient(Activity activity, ChooserOwner owner) {
            super(activity, owner);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 100 hides the bar; any lower value shows it and sets its level.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);//加载完成
            } else {
                progressBar.setVisibility(View.VISIBLE);//开始加载
                progressBar.setProgress(newProgress);//设置进度值
            }

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Debug builds also show the page's alert text and URL in a native dialog; the
            // JsResult is still handled by the superclass.
            if (Logger.debug) {
                String msg = "地址 : " + url + "\n" + "消息 : " + message;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("WebView Alert消息");
                builder.setMessage(msg);
                builder.setPositiveButton(R.string.com_velviria_pay_confirm, new ConfirmListener(WebBrowserFragment.this));
                builder.create().show();
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * Child views are removed and the WebView hidden before super.onDestroy, and the WebView is
     * destroyed after it; any error thrown by destroy is swallowed. Nulling the field makes
     * onBackPressed return false from then on.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
        }
        super.onDestroy();
        if (webView != null) {
            try {
                webView.destroy();
            } catch (Throwable ex) {
                // 销毁失败时忽略
            }
            if (webView != null) {
                webView = null;
            }
        }
    }


}
