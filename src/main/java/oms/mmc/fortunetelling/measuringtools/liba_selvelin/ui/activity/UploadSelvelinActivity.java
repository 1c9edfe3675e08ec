/*
 * Runs the screen where a user picks a palm photo, watches its upload and analysis, and then names
 * and claims the report. The presenter pushes state through showResult, which switches between the
 * upload, progress and finish panels and spins one step icon at a time through the shared
 * rotateAnimator. Once the photo bitmap arrives, showResult also draws the recognition overlay.
 * The upload and re-upload buttons open the shared bottom photo picker. The claim button encodes
 * the entered name and passes it, with the reportId kept from the last showResult, to the
 * presenter, whose showShareUrl call opens the report, broadcasts the new report locally and
 * closes this screen.
 */
package oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import l.image.ImageCallback;
import l.image.ImageManager;
import ad.facebook.AdContainerView;
import app.ui.dialog.BottomListDialog;
import app.recycler.adapter.HeaderFooterAdapter;
import app.mvp.BaseMvpActivity;
import app.mvp.BasePresenter;
import app.mvp.MvpView;
import oms.selvelin.report.click.UploadClickListener;
import app.selvelin.report.presenter.ReportListView;
import app.selvelin.report.presenter.ReportPresenterBase;
import app.selvelin.photo.PhotoPresenter;
import app.support.DebouncedClickListener;
import app.support.Logger;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.R;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.ReportResultNewBean;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.widget.AiSelvelinView;

public final class UploadSelvelinActivity extends BaseMvpActivity implements ReportListView {
    public AdContainerView adView;
    public BottomListDialog photoPicker;
    /**
     * Replaced on every showResult call and sent with the claim request, so it holds the id from
     * the most recent presenter update.
     */
    public String reportId = "";

    @Override
    public BasePresenter createPresenter() {
        return new PhotoPresenter();
    }

    @Override
    public void initData() {
        // Builds the ad container, giving it both placement ids and letting it show itself once
        // loaded.
        adView = new AdContainerView(this);
        adView.setCodeIds("YOUR_ADMOB_AD_UNIT_ID", "YOUR_FACEBOOK_PLACEMENT_ID");
        adView.setIsAutoShow(true);
    }

    @Override
    public void showShareUrl(@NotNull String name, @NotNull String reportId) {
        // Opens the report screen with the name, the id and the fixed version "v2", which is the
        // same version string that saveReportImage sends.
        AnkoInternals.internalStartActivity(this, SelvelinReportActivity.class, new Pair[]{
                new Pair<>("key_name", name),
                new Pair<>("key_id", reportId),
                new Pair<>("key_version", "v2")
        });
        // The local broadcast lets in-app receivers listening for "add_report_success" react to
        // the new report; finish() then removes this screen from the back stack.
        Intent intent = new Intent();
        intent.setAction("add_report_success");
        LocalBroadcastManager.getInstance(UploadSelvelinActivity.this).sendBroadcast(intent);
        finish();
    }

    @Override
    public void showResult(int status, @NotNull String message, int progress, @NotNull String imgUrl,
                           @NotNull String reportId, @Nullable final ReportResultNewBean bean) {
        // Stores the id before the switch so the claim button always uses the latest one, whatever
        // the status. The title is reset here and then overwritten only for statuses 3 and 4.
        this.reportId = reportId;
        setTitle(R.string.ksx_take_photo);
        switch (status) {
            // Success shows the finish panel together with the name input that the claim button
            // reads.
            case 3: // 报告生成成功
                setTitle(R.string.ksx_check_finish);
                findViewById(R.id.ll_upload).setVisibility(View.GONE);
                findViewById(R.id.rl_uploading).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_uploading).setVisibility(View.GONE);
                findViewById(R.id.ll_finish).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_input_report_message).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_result)).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ksx_upload_success_white, 0, 0, 0);
                ((TextView) findViewById(R.id.tv_result)).setText(getString(R.string.ksx_get_report_success));
                break;
            // Recognition failure shows the finish panel without the name input, reloads the
            // uploaded photo and wipes any overlay, so nothing can be claimed from this state.
            case 4: // 手相识别失败
                MobclickAgent.onEvent(this, "recognition_shouxiang_error", "手相报告识别失败");
                setTitle(R.string.ksx_check_finish);
                showToast(message);
                findViewById(R.id.ll_upload).setVisibility(View.GONE);
                findViewById(R.id.rl_uploading).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_uploading).setVisibility(View.GONE);
                findViewById(R.id.ll_finish).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_input_report_message).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_result)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                ((TextView) findViewById(R.id.tv_result)).setText(getString(R.string.ksx_get_report_fail));

                ImageManager imageManager = ImageManager.Singleton.instance;
                if (!imageManager.isContextInvalid(this)) {
                    imageManager.getImageLoader().loadUrlImage(this, (ImageView) findView(R.id.iv_photo), imgUrl, R.color.oms_mmc_white);
                }
                ((AiSelvelinView) findView(R.id.ai_view)).clearData();
                break;
            // Upload failure logs an event and shows the message, then deliberately falls through
            // into case 1 to bring back the upload panel and clear the overlay.
            case -1: // 上传失败
                MobclickAgent.onEvent(this, "upload_shouxiang_error", "手相报告上传失败");
                showToast(message);
            case 1:
                findViewById(R.id.ll_upload).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_uploading).setVisibility(View.GONE);
                ((AiSelvelinView) findView(R.id.ai_view)).clearData();
                break;
            // Each known progress value picks one of four step icons to spin: 0, 20, 40 and 60 map
            // to icons 1 to 4. Any other value leaves iconView null, so no icon starts spinning.
            case 2: // 分析中，progress 为进度
                findViewById(R.id.ll_upload).setVisibility(View.GONE);
                findViewById(R.id.rl_uploading).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_uploading).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_finish).setVisibility(View.GONE);

                ImageView iconView = null;
                switch (progress) {
                    // At 0 the uploaded photo is first loaded into the preview.
                    case 0:
                        iconView = (ImageView) findView(R.id.iv_upload_icon_1);
                        ImageManager photoLoader = ImageManager.Singleton.instance;
                        if (!photoLoader.isContextInvalid(this)) {
                            photoLoader.getImageLoader().loadUrlImage(this, (ImageView) findView(R.id.iv_photo), imgUrl, R.color.oms_mmc_white);
                        }
                        break;
                    case 20:
                        iconView = (ImageView) findView(R.id.iv_upload_icon_2);
                        break;
                    // At 40 the photo is fetched as a bitmap so the overlay can be laid out over
                    // it once the bitmap exists.
                    case 40:
                        iconView = (ImageView) findView(R.id.iv_upload_icon_3);
                        ImageManager bitmapLoader = ImageManager.Singleton.instance;
                        ImageCallback callback = new ImageCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onBitmapLoaded(@NotNull Bitmap bitmap) {

                                ((ImageView) findView(R.id.iv_photo)).setImageBitmap(bitmap);

                                if (null != bean) {
                                    AiSelvelinView aiSelvelinView = (AiSelvelinView) findView(R.id.ai_view);
                                    // The preview's current on-screen width and height are passed
                                    // to the overlay so it can be sized to the displayed photo.
                                    // The bean is captured from this call, and the overlay is
                                    // skipped if the bean is null.
                                    int w = ((ImageView) findView(R.id.iv_photo)).getWidth();
                                    int h = ((ImageView) findView(R.id.iv_photo)).getHeight();
                                    aiSelvelinView.loadReport(w, h, bean);
                                }
                            }
                        };
                        if (!bitmapLoader.isContextInvalid(this)) {
                            bitmapLoader.getImageLoader().loadImageToBitmap(this, imgUrl, callback);
                        }
                        break;
                    case 60:
                        iconView = (ImageView) findView(R.id.iv_upload_icon_4);
                        break;
                    // At 80 no icon is chosen; end() stops the spin, and the end listener in
                    // rotateIcon resets that icon to 0 degrees.
                    case 80:
                        if (null != rotateAnimator) {
                            rotateAnimator.end();
                        }
                        break;
                }
                // rotateIcon ends the previous icon's spin, so only one icon turns at a time.
                if (iconView != null)
                    rotateIcon(iconView);
                break;
            // Unknown statuses fall back to the upload panel but leave the overlay as it is,
            // unlike case 1.
            default:
                findViewById(R.id.ll_upload).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_uploading).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the base class handle the results first, then forwards them to the presenter
        // through a ReportPresenterBase cast.
        if (null != presenter) {
            ((ReportPresenterBase) presenter).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public MvpView createView() {
        // The activity itself is the MVP view, so the presenter calls showResult and showShareUrl
        // on it.
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ksx_activity_upload_selvelin;
    }

    @Override
    public void initListener() {
        ((TextView) findView(R.id.tv_upload)).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                MobclickAgent.onEvent(UploadSelvelinActivity.this, "shouxiang_paiorshang", "拍照上传");
                showPhotoPicker(UploadSelvelinActivity.this);
            }
        });

        ((TextView) findView(R.id.tv_re_upload)).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ((ImageView) findView(R.id.iv_upload_icon_1)).setImageResource(R.drawable.ksx_uploading);
                ((ImageView) findView(R.id.iv_upload_icon_2)).setImageResource(R.drawable.ksx_uploading);
                ((ImageView) findView(R.id.iv_upload_icon_3)).setImageResource(R.drawable.ksx_uploading);
                ((ImageView) findView(R.id.iv_upload_icon_4)).setImageResource(R.drawable.ksx_uploading);

                showPhotoPicker(UploadSelvelinActivity.this);
                MobclickAgent.onEvent(UploadSelvelinActivity.this, "shouxiang_chongxinshangchuan", "重新上传照片");
            }
        });

        ((TextView) findView(R.id.tv_free_get)).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The raw name is kept and sent next to its encoded form.
                String reportName = ((EditText) findView(R.id.et_name)).getText().toString();

                // 将 emoji 字符 URL 编码后用 [[ ]] 包裹，再替换掉 %
                Matcher matcher = Pattern.compile("([\\x{10000}-\\x{10ffff}\ud800-\udfff])").matcher(reportName);
                StringBuffer buffer = new StringBuffer();
                while (matcher.find()) {
                    try {
                        matcher.appendReplacement(buffer, "[[" + URLEncoder.encode(matcher.group(1), "UTF-8") + "]]");
                    } catch (UnsupportedEncodingException e) {
                        Logger.error("emojiConvert error", e);
                        throw sneakyThrow(e);
                    }
                }
                matcher.appendTail(buffer);
                // Every %, including any typed in the name itself, is replaced by the fixed marker
                // string. The logged length below is the buffer length before this replacement.
                String covertName = buffer.toString().replaceAll("%", "=examplecorp=");
                String logMessage = "emojiConvert " + reportName + " to " + covertName + ", len：" + buffer.length();
                if (Logger.debug) {
                    Logger.log(3, Logger.getTag(), logMessage, null);
                }

                // Encoding never shortens the text, so this is empty only when the typed name is
                // empty. A name made only of spaces still passes.
                if (covertName.length() == 0) {
                    showToast(getString(R.string.ksx_hint_get_report_name));
                    return;
                }

                MobclickAgent.onEvent(UploadSelvelinActivity.this, "shouxiang_shuruxingming", "输入姓名");
                MobclickAgent.onEvent(UploadSelvelinActivity.this, "shouxiang_lingqubaogao", "免费领取报告");
                ReportPresenterBase presenter = (ReportPresenterBase) UploadSelvelinActivity.this.presenter;
                if (null != presenter) {
                    // The presenter may be null before it is attached, in which case the tap does
                    // nothing.
                    presenter.saveReportImage(reportName, covertName, reportId, "v2");
                }
            }

            // 不声明受检异常而原样抛出
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The cast is unchecked, so the checked exception escapes without a throws clause.
                // The caller's throw never runs because this method always throws first.
                throw (T) thrown;
            }
        });
    }

    @Override
    public void initView() {
        setTitle(R.string.ksx_take_photo);
    }

    /**
     * Builds the two-item picker (take photo, upload) only on the first call and then reuses it
     * for later calls.
     */
    public static final void showPhotoPicker(UploadSelvelinActivity activity) {
        if (null == activity.photoPicker) {
            activity.photoPicker = new BottomListDialog(activity);
            ArrayList<String> list = new ArrayList<>();
            list.add(activity.getString(R.string.ksx_photo));
            list.add(activity.getString(R.string.ksx_upload));
            BottomListDialog photoPicker = activity.photoPicker;
            if (null != photoPicker) {
                // The item list is replaced instead of appended, and the adapter gets both the
                // data and a click listener that is bound to this activity.
                photoPicker.items.clear();
                photoPicker.items.addAll(list);
                HeaderFooterAdapter adapter = photoPicker.adapter;
                if (adapter != null) {
                    adapter.setData(photoPicker.items);
                }
                UploadClickListener listener = new UploadClickListener(activity);
                HeaderFooterAdapter listAdapter = photoPicker.adapter;
                if (listAdapter != null) {
                    listAdapter.onItemClickListener = listener;
                }
            }
        }

        BottomListDialog photoPicker = activity.photoPicker;
        if (photoPicker != null) {
            Dialog dialog = photoPicker.dialog;
            // Showing only a dialog that is not already visible stops repeated taps from stacking
            // show calls.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }


    /**
     * Shared by showResult and onStop; it holds at most one spin at a time.
     */
    public ObjectAnimator rotateAnimator;

    public final void rotateIcon(final ImageView iconView) {
        // If the same icon is already spinning, it is left alone, so a repeated progress value
        // does not restart the spin.
        if (rotateAnimator != null && rotateAnimator.isRunning() && iconView == rotateAnimator.getTarget()) {
            return;
        }

        // Ending the old animator fires its end listener, which puts the previous icon back to 0
        // degrees before the new one starts.
        if (null != rotateAnimator) {
            rotateAnimator.end();
        }
        // Each cycle turns the icon a full 0 to 360 degrees in 500 ms and repeats without end
        // until end() or cancel() is called.
        rotateAnimator = ObjectAnimator.ofFloat(iconView, "rotation", 0f, 360f); // 一次旋转的角度
        if (null != rotateAnimator) {
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);// 设置动画重复次数: ValueAnimator.INFINITE:无限重复
        }
        if (null != rotateAnimator) {
            rotateAnimator.setRepeatMode(ValueAnimator.INFINITE);// 设置动画重复模式
        }
        if (null != rotateAnimator) {
            rotateAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    iconView.setRotation(0f); //恢复初始角度
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        if (null != rotateAnimator) {
            rotateAnimator.setDuration(500); //旋转时间
        }
        if (null != rotateAnimator) {
            rotateAnimator.start();            // 动画开始旋转
        }
    }
    public HashMap viewCache;
    /**
     * Views are cached by id after the first lookup. A null result is stored too, but get() then
     * returns null, so that id is looked up again on every call.
     */
    public View findView(int viewId) {
        if (this.viewCache == null) this.viewCache = new HashMap();
        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }



    @Override
    public void onStop() {
        super.onStop();
        // Stops the endless spin while hidden. Nothing here restarts it when the screen returns,
        // but a later report for the same step starts it again in rotateIcon.
        if (null != rotateAnimator) {
            rotateAnimator.cancel();
        }
    }
}
