/*
 * Runs the home screen. onCreate binds the top buttons to onClick, passes home-item clicks to
 * HomeItemClickListener, registers push with the channel from the app config, and counts launches
 * for the rating prompt. onResume may open the guide pager. When the channel string resource
 * equals "gm", onResume also runs a two-step rating flow: a prompt on even launch counts, and,
 * after the user returns from the rating page opened by goToComment, a success or fail dialog
 * chosen by how long they were away. commentStartTime and commentDialog carry that state between
 * goToComment and the next onResume.
 */
package oms.mmc.fu.core.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.config.AppConfig;
import oms.mmc.fu.core.DaDeApplication;
import oms.mmc.fu.core.R;
import oms.mmc.fu.core.helper.AppState;
import oms.mmc.fu.core.helper.CommentPrefs;
import oms.mmc.fu.core.helper.ExitConfirmHelper;
import oms.mmc.fu.core.helper.StatHelper;
import oms.mmc.fu.core.module.channel.ChannelModule;
import oms.mmc.fu.core.module.push.PushSettings;
import oms.mmc.fu.core.view.HomeLayout;
import oms.mmc.push.PushController;
import oms.mmc.util.ManifestUtils;
import oms.mmc.util.UIHelper;
import oms.mmc.viewpaper.viewpager.ViewPagerActivity;
import oms.mmc.widget.LayoutDialog;

/**
 * 首页
 */
public class MainActivity extends FyBaseActivity implements OnClickListener {
    private HomeLayout layout = null;
    private ExitConfirmHelper mExitHelper = null;
    private boolean mFirstGuide = true;
    private ImageView onlineCesuanButton;

    /**
     * Closes a dialog only when it is non-null and showing. Any exception from dismiss is printed
     * and swallowed, so the caller carries on.
     */
    private static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 记录跳转评论的时间，返回时据此判断是否已评论
    private void goToComment() {
        commentStartTime = System.currentTimeMillis();
        ManifestUtils.goToMarketForRating(this, getPackageName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fy_main_top_online_cesuan) {
            startActivity(new Intent(this, OnlineCesuanActivity.class));
        } else if (id == R.id.fy_main_top_dashi) {
            // This dialog wraps its width and takes the full screen height. Its title view routes
            // back to this onClick as fy_dialog_laoshi_title, the last branch below.
            LayoutDialog dialog = new LayoutDialog(this, R.style.FyQianMingDialog);
            dialog.setContentLayout(R.layout.fy_layout_main_dialog_laoshi);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, UIHelper.getScreenHeight(this));
            UIHelper.findViewWithClick(dialog.getContentView(), R.id.fy_dialog_laoshi_title, this);
            dialog.show();
        } else if (id == R.id.fy_main_top_qinsuan) {
            StatHelper.onEvent(this, "亲算", "亲算");
            WebBrowserActivity.a(this, getString(R.string.fy_main_laoshi_link));
        } else if (id == R.id.fy_main_top_setting) {
            final LayoutDialog dialog = new LayoutDialog(MainActivity.this, R.style.FySettingDialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentLayout(R.layout.fy_layout_main_dialog_setting);
            OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each settings item closes the dialog first and then opens its target. The
                    // push checkbox does not go through this listener.
                    dismissDialog(dialog);
                    int id = v.getId();
                    if (id == R.id.fy_main_setting_talvavan) {
                        ManifestUtils.goToMarket(MainActivity.this, getString(R.string.fy_main_setting_link_value));
                    } else if (id == R.id.fy_main_setting_rate) {
                        ManifestUtils.goToMarket(MainActivity.this, getPackageName());
                    } else if (id == R.id.fy_main_setting_about) {
                        Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                        startActivity(intent);
                    } else if (id == R.id.fy_main_setting_feedback) {
                        Intent intent = new Intent(MainActivity.this, FeedbackActivity.class);
                        startActivity(intent);
                    }
                }
            };

            UIHelper.findViewWithClick(dialog.getContentView(), R.id.fy_main_setting_talvavan, listener);
            UIHelper.findViewWithClick(dialog.getContentView(), R.id.fy_main_setting_rate, listener);
            UIHelper.findViewWithClick(dialog.getContentView(), R.id.fy_main_setting_about, listener);
            UIHelper.findViewWithClick(dialog.getContentView(), R.id.fy_main_setting_feedback, listener);
            CheckBox cb = (CheckBox) UIHelper.findView(dialog.getContentView(), R.id.fy_main_dilaog_setting_push);
            // The checkbox starts from the stored push setting, and every toggle is written
            // straight back through PushSettings.setPushEnabled.
            cb.setChecked(PushSettings.getInstance(this).isPushEnabled());
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PushSettings.setPushEnabled(MainActivity.this, isChecked);
                }
            });

            dialog.show();
        } else if (id == R.id.fy_dialog_laoshi_title) {
            WebBrowserActivity.a(this, getString(R.string.fy_main_laoshi_video));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fy_activity_main);
        // The main-active flag set here is cleared in onDestroy, so it brackets this activity's
        // lifetime.
        AppState.setMainActive(true);
        layout = (HomeLayout) UIHelper.findView(this, R.id.fy_main_view);
        layout.setOnItemClickListener(new HomeItemClickListener(this));

        UIHelper.findViewWithClick(this, R.id.fy_main_top_dashi, this);
        UIHelper.findViewWithClick(this, R.id.fy_main_top_qinsuan, this);
        UIHelper.findViewWithClick(this, R.id.fy_main_top_setting, this);
        onlineCesuanButton = (ImageView) UIHelper.findViewWithClick(this, R.id.fy_main_top_online_cesuan, this);

        AppConfig config = getAppConfig();
        // 注册推送并获取渠道
        ChannelModule channel = (ChannelModule) config.getDefaultModule(MainActivity.this);
        PushController.registerPush(channel.getChannel());

        // 按两次退出程序的Helper
        mExitHelper = new ExitConfirmHelper(this, new ExitConfirmHelper.OnExitConfirmLatest() {

            @Override
            public void onExit() {
                finish();
            }
        });

        checkUpdate();
        new com.umeng.fb.a(this).b();

        // Launches are counted only while the user has not rated and the prompt is enabled, so
        // onResume's even-count test sees only those launches.
        if (!CommentPrefs.hasCommented(this) && CommentPrefs.isCommentEnabled(this)) {
            CommentPrefs.recordLaunch(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing DaDeApplication.e lets the rating prompt in onResume appear again after this
        // activity is recreated. onResume sets the flag to true when it shows the prompt and never
        // shows it while the flag is true.
        DaDeApplication.e = false;
        AppState.setMainActive(false);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press goes to the exit helper along with the message text, and the helper's
        // return value decides whether the event is consumed.
        return mExitHelper.handleKeyDown(keyCode, "再按一次退出程序");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // layout.pause here and layout.resume in onResume are paired with the activity's own pause
        // and resume.
        layout.pause();
    }

    /**
     * Holds the success or fail dialog, so a later onResume can dismiss one that is still showing
     * before building a new one.
     */
    Dialog commentDialog = null;
    /**
     * Time in milliseconds at which goToComment left for the rating page. A value of -1 means no
     * rating trip is pending.
     */
    long commentStartTime = -1;

    @Override
    protected void onResume() {
        super.onResume();
        layout.resume();

        // 引导页
        if (DaDeApplication.d && (DaDeApplication.c || mFirstGuide && !oms.mmc.viewpaper.model.GuideModel.isGuideShown(this))) {
            DaDeApplication.c = false;
            mFirstGuide = false;
            oms.mmc.viewpaper.model.GuideModel.setGuideShown(this);
            startActivity(new Intent(this, ViewPagerActivity.class));
        }

        // only show rate at gm
        if ("gm".equals(getString(R.string.fy_version_channel))) {
            // 显示评论
            int num = CommentPrefs.getLaunchCount(this);
            boolean showComment = CommentPrefs.isCommentEnabled(this);
            boolean hasComment = CommentPrefs.hasCommented(this);
            // 每隔两次显示
            if (num % 2 == 0 && showComment && !DaDeApplication.e && !hasComment) {
                final Dialog dialog = new Dialog(this, R.style.OMSMMCDialog);
                dialog.setContentView(R.layout.fy_layout_fu_dialog_to_comment);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                // The dialog width is the display width minus 29 dp converted to pixels, which
                // leaves a side margin.
                p.width = display.getWidth() - ManifestUtils.dipToPx(this, 29);
                dialog.getWindow().setAttributes(p);
                dialog.findViewById(R.id.tv_notice).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToComment();
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.fy_fu_dialog_comment_cancel).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                try {
                    // The flag is set before show, so it stays true even if show throws, and this
                    // prompt is not offered again until onDestroy clears it.
                    DaDeApplication.e = true;
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 提交后返回显示内容
            // start > 0 或者 start < 0 仅仅在 gm 版本中，判断了 hasComment， 在其他版本中，不会调用！！！

            boolean success = false;
            // Runs only after goToComment has stamped commentStartTime, and at most once per trip
            // because the stamp is reset to -1 below.
            if (!CommentPrefs.hasCommented(this) && commentStartTime > 0) {
                long currentTime = System.currentTimeMillis();
                // Being away 30 seconds or more counts as rated. Leaving at t and returning at
                // t+45 s stores the rating and picks the success layout. Returning at t+10 s picks
                // the fail layout and leaves the user unrated, so the prompt can return.
                if ((currentTime - commentStartTime) >= (30 * 1000L)) {// 30秒
                    // 点赞返回
                    CommentPrefs.setCommented(this);
                    success = true;
                }
                commentStartTime = -1;

                // A dialog still showing from an earlier trip is closed first, and any exception
                // from that dismiss is ignored.
                if (commentDialog != null && commentDialog.isShowing()) {
                    try {
                        commentDialog.dismiss();
                    } catch (Exception e) {
                    }
                }

                commentDialog = new Dialog(this, R.style.OMSMMCDialog);
                commentDialog.setContentView(success ? R.layout.fy_layout_fu_dialog_comment_success : R.layout.fy_layout_fu_dialog_comment_fail);
                commentDialog.setCancelable(false);
                commentDialog.setCanceledOnTouchOutside(false);
                Display d = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = commentDialog.getWindow().getAttributes();
                p.width = d.getWidth() - ManifestUtils.dipToPx(this, 29);
                commentDialog.getWindow().setAttributes(p);
                commentDialog.findViewById(R.id.fy_fu_dialog_comment_cancel).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commentDialog.dismiss();
                    }
                });

                try {
                    commentDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
