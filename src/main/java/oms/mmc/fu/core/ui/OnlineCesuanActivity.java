/*
 * Lists online reading entries as clickable rows, and all of them route to one onClick that picks
 * the action by view id. Back finishes the activity; one row launches an installed app or its
 * market page; the shop row opens shopUrl; the rest open fixed web pages tagged with a channel
 * parameter through WebBrowserActivity. onCreate binds every row, then resolves the shop address
 * and label, letting ShopInfo replace the defaults, and finally reads the channel from the app
 * config. shopUrl must be set in onCreate before any row click reads it.
 */
package oms.mmc.fu.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import oms.mmc.app.BaseActivity;
import oms.mmc.app.WebBrowserActivity;
import oms.mmc.config.AppConfig;
import oms.mmc.fu.core.R;
import oms.mmc.fu.core.module.channel.ChannelInfo;
import oms.mmc.util.AppStatus;
import oms.mmc.util.ManifestUtils;
import oms.mmc.util.ShopInfo;
import oms.mmc.util.ShopInfoHelper;
import oms.mmc.widget.FontTextView;

public class OnlineCesuanActivity extends BaseActivity implements OnClickListener {
    /**
     * Starts as a fixed default in onCreate and is replaced by the ShopInfo url when one
     * qualifies. onClick reads it for the shop row.
     */
    public String shopUrl;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fy_top_back_image) {
            finish();
        } else if (id == R.id.rl_online_lingji_miaosuan) {
            String packageName = getResources().getString(R.string.eightcharacters_packagename_lingji);
            // A launch intent exists only when the package is installed. Otherwise the same
            // package name is used to open its market page.
            Intent mIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            if (mIntent != null)
                startActivity(mIntent);
            else
                ManifestUtils.goToMarket(this, packageName);
        } else if (id == R.id.rl_online_kaiyun_shangcheng) {
            WebBrowserActivity.a(this, shopUrl);
        } else if (id == R.id.rl_online_lingjibaoku) {
            getApplication();
        } else if (id == R.id.rl_online_jingpi_mingshu) {
            // Each remaining row opens a fixed address carrying the same channel query parameter.
            // Adding a row needs both an id branch here and a setOnClickListener call in onCreate.
            WebBrowserActivity.a(this, "http://cesuan.example/Jianpi?channel=android_dadefuyun");
        } else if (id == R.id.rl_online_2015_liunian_yuncheng) {
            WebBrowserActivity.a(this, "http://cesuan.example/ziwei2014yunshi/index?channel=android_dadefuyun");
        } else if (id == R.id.rl_online_bazi_ce_yinyuan) {
            WebBrowserActivity.a(this, "http://cesuan.example/Hehun?channel=android_dadefuyun");
        } else if (id == R.id.rl_online_heluo_shengua) {
            WebBrowserActivity.a(this, "http://cesuan.example/Hlsg?channel=android_dadefuyun");
        } else if (id == R.id.rl_online_ziwei_doushu) {
            WebBrowserActivity.a(this, "http://cesuan.example/zw/luckyday?channel=android_dadefuyun");
        } else if (id == R.id.rl_online_shengxiao_yuncheng) {
            WebBrowserActivity.a(this, "http://cesuan.example/Sxyc?channel=android_dadefuyun");
        } else if (id == R.id.rl_online_shenqi_migua) {
            WebBrowserActivity.a(this, "http://cesuan.example/Migua?channel=android_dadefuyun");
        } else if (id == R.id.rl_online_kaiyun_taohua_dayun) {
            WebBrowserActivity.a(this, "http://cesuan.example/Taohua?channel=android_dadefuyun");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fy_activity_online_cesuan);
        backButton = (ImageButton) findViewById(R.id.fy_top_back_image);
        titleText = (FontTextView) findViewById(R.id.fy_top_title_text);
        // The shared top bar is reused: the menu icon is hidden, and the title text is replaced by
        // an image background.
        findViewById(R.id.fy_top_menu_image).setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        titleText.setText("");
        titleText.setBackgroundResource(R.drawable.fy_dade_title);

        lingjiMiaosuanLayout = (RelativeLayout) findViewById(R.id.rl_online_lingji_miaosuan);
        kaiyunShangchengLayout = (RelativeLayout) findViewById(R.id.rl_online_kaiyun_shangcheng);
        lingjibaokuLayout = (RelativeLayout) findViewById(R.id.rl_online_lingjibaoku);
        jingpiMingshuLayout = (RelativeLayout) findViewById(R.id.rl_online_jingpi_mingshu);
        liunianYunchengLayout = (RelativeLayout) findViewById(R.id.rl_online_2015_liunian_yuncheng);
        baziYinyuanLayout = (RelativeLayout) findViewById(R.id.rl_online_bazi_ce_yinyuan);
        heluoShenguaLayout = (RelativeLayout) findViewById(R.id.rl_online_heluo_shengua);
        ziweiDoushuLayout = (RelativeLayout) findViewById(R.id.rl_online_ziwei_doushu);

        shengxiaoYunchengLayout = (RelativeLayout) findViewById(R.id.rl_online_shengxiao_yuncheng);
        shenqiMiguaLayout = (RelativeLayout) findViewById(R.id.rl_online_shenqi_migua);
        kaiyunTaohuaLayout = (RelativeLayout) findViewById(R.id.rl_online_kaiyun_taohua_dayun);

        // All eleven rows share this activity as their listener, so the id checks in onClick are
        // the only dispatch.
        lingjiMiaosuanLayout.setOnClickListener(this);
        kaiyunShangchengLayout.setOnClickListener(this);
        lingjibaokuLayout.setOnClickListener(this);
        jingpiMingshuLayout.setOnClickListener(this);
        liunianYunchengLayout.setOnClickListener(this);
        baziYinyuanLayout.setOnClickListener(this);
        heluoShenguaLayout.setOnClickListener(this);
        ziweiDoushuLayout.setOnClickListener(this);

        shengxiaoYunchengLayout.setOnClickListener(this);
        shenqiMiguaLayout.setOnClickListener(this);
        kaiyunTaohuaLayout.setOnClickListener(this);

        shopUrl = "http://store.example?channel=android_dadefuyun";
        String shopName = getString(R.string.fy_online_kaiyun_shangcheng);

        ShopInfo shopInfo = ShopInfoHelper.getShopInfo(this);
        // ShopInfo overrides the defaults only when it is present, enabled and has a non-empty
        // url. Its title then replaces the label as is, with no separate check.
        if (shopInfo != null && shopInfo.enabled && !TextUtils.isEmpty(shopInfo.url)) {
            shopUrl = shopInfo.url;
            shopName = shopInfo.title;
        }

        TextView tv = (TextView) kaiyunShangchengLayout.findViewById(R.id.tv_online_kaiyun_shangcheng);
        // The label view is looked up inside the shop row, and the label is skipped if that row's
        // layout does not contain it.
        if (tv != null) {
            tv.setText(shopName);
        }

        AppConfig mAppConfig = getAppConfig();
        // The channel is read from the fy_ver_channel module only when both the config and the
        // module exist; otherwise appChannel stays null.
        if (mAppConfig != null) {
            ChannelInfo channel = (ChannelInfo) mAppConfig.getModule(this, "fy_ver_channel");
            if (channel != null) {
                appChannel = channel.getChannel();
                AppStatus.log("test", "app channel is :" + appChannel);
            }
        }

    }

    private String appChannel;
    private ImageButton backButton;
    private FontTextView titleText;

    private RelativeLayout lingjiMiaosuanLayout;
    private RelativeLayout kaiyunShangchengLayout;
    private RelativeLayout lingjibaokuLayout;
    private RelativeLayout jingpiMingshuLayout;
    private RelativeLayout liunianYunchengLayout;
    private RelativeLayout baziYinyuanLayout;
    private RelativeLayout heluoShenguaLayout;
    private RelativeLayout ziweiDoushuLayout;

    private RelativeLayout shengxiaoYunchengLayout;
    private RelativeLayout shenqiMiguaLayout;
    private RelativeLayout kaiyunTaohuaLayout;
}
