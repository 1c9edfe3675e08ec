/*
 * Renders each report section as a row with an optional icon, a title, an optional sketch and body
 * text that a lock overlay hides until the section is unlocked. Items are SelvelinResultItemBean
 * values. isShowPay chooses between a pay gate, opened by isPay, and a share gate, opened by
 * isShare. Because rows are reused, both gates set the overlay visibility and the body text on
 * every bind.
 */
package oms.selvelin.report.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import app.main.App;
import app.recycler.adapter.HeaderFooterAdapter;
import app.recycler.adapter.HeaderFooterViewHolder;
import l.image.ImageManager;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.R;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.SelvelinResultItemBean;

public final class ReportDetailAdapter extends HeaderFooterAdapter {

    public ReportDetailAdapter(Activity activity, List list) {
        super(activity, list);
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(list, "list");
        new ArrayList<>();
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.ksx_layout_report_detail_item;
    }

    @Override
    public void convertItem(HeaderFooterViewHolder headerFooterViewHolder, Object obj, int i) {
        SelvelinResultItemBean selvelinResultItemBean = (SelvelinResultItemBean) obj;
        if (selvelinResultItemBean != null) {
            // z means the sketch is empty; it starts true and is cleared only when the sketch has
            // at least one character.
            boolean z = true;
            String imgUrl = selvelinResultItemBean.getImgUrl();
            // A null or empty image URL hides the icon; 8 is View.GONE.
            if (imgUrl == null || imgUrl.length() == 0) {
                ImageView imageView = headerFooterViewHolder.getImageView(R.id.iv_item_icon);
                if (imageView != null) {
                    imageView.setVisibility(8);
                }
            } else {
                // A non-empty URL shows the icon; 0 is View.VISIBLE. The URL must be non-empty
                // even for resource images, so an item with isImgFromRes set but an empty URL
                // still gets no icon.
                ImageView imageView2 = headerFooterViewHolder.getImageView(R.id.iv_item_icon);
                if (imageView2 != null) {
                    imageView2.setVisibility(0);
                }
                // When isImgFromRes is set, the drawable id from getImgResId is shown and the URL
                // is not loaded. Otherwise the URL is loaded as a rounded image with the colour
                // resource as its placeholder.
                if (selvelinResultItemBean.isImgFromRes()) {
                    ImageView imageView3 = headerFooterViewHolder.getImageView(R.id.iv_item_icon);
                    if (imageView3 != null) {
                        imageView3.setImageResource(selvelinResultItemBean.getImgResId());
                    }
                } else {
                    ImageManager.Singleton.instance.loadRoundImage(activity, selvelinResultItemBean.getImgUrl(), headerFooterViewHolder.getImageView(R.id.iv_item_icon), R.color.ksx_color_eeeeee);
                }
            }
            TextView textView = headerFooterViewHolder.getTextView(R.id.tv_item_title);
            if (textView != null) {
                textView.setText(selvelinResultItemBean.getTagTitle());
            }
            String sketchContent = selvelinResultItemBean.getSketchContent();
            if (sketchContent != null && sketchContent.length() != 0) {
                z = false;
            }
            // An empty sketch hides the sketch view. A non-empty sketch has its minimum height set
            // to zero.
            if (z) {
                TextView textView2 = headerFooterViewHolder.getTextView(R.id.tv_item_sketch);
                if (textView2 != null) {
                    textView2.setVisibility(8);
                }
            } else {
                TextView textView3 = headerFooterViewHolder.getTextView(R.id.tv_item_sketch);
                if (textView3 != null) {
                    textView3.setMinHeight(0);
                }
            }
            // The sketch text is written in both cases, so a hidden view still receives the null
            // or empty value.
            TextView textView4 = headerFooterViewHolder.getTextView(R.id.tv_item_sketch);
            if (textView4 != null) {
                textView4.setText(selvelinResultItemBean.getSketchContent());
            }
            // Pay-gated items label the lock with the pay-all-unlock string.
            if (selvelinResultItemBean.isShowPay()) {
                TextView textView5 = headerFooterViewHolder.getTextView(R.id.tv_lock);
                if (textView5 != null) {
                    String string = App.getInstance().getResources().getString(R.string.ksx_pay_all_unlock);
                    Intrinsics.checkNotNullExpressionValue(string, "KsxBaseApplication.insta\u2026esources.getString(resId)");
                    textView5.setText(string);
                }
                // Once paid, the fl_lock overlay is hidden and the center content is shown as the
                // body.
                if (selvelinResultItemBean.isPay()) {
                    ViewGroup viewGroup = (ViewGroup) headerFooterViewHolder.findView(R.id.fl_lock);
                    if (viewGroup != null) {
                        viewGroup.setVisibility(8);
                    }
                    TextView textView6 = headerFooterViewHolder.getTextView(R.id.tv_item_content);
                    if (textView6 != null) {
                        textView6.setText(selvelinResultItemBean.getCenterContent());
                        return;
                    }
                    return;
                }
                // Unpaid: the overlay is shown and the body is set to an empty string, so the
                // locked text is not placed in the row.
                ViewGroup viewGroup2 = (ViewGroup) headerFooterViewHolder.findView(R.id.fl_lock);
                if (viewGroup2 != null) {
                    viewGroup2.setVisibility(0);
                }
                TextView textView7 = headerFooterViewHolder.getTextView(R.id.tv_item_content);
                if (textView7 != null) {
                    textView7.setText("");
                    return;
                }
                return;
            }
            // Items that are not pay-gated use the share gate instead. The overlay is the same,
            // but it carries the share-unlock label and is opened by isShare.
            TextView textView8 = headerFooterViewHolder.getTextView(R.id.tv_lock);
            if (textView8 != null) {
                String string2 = App.getInstance().getResources().getString(R.string.ksx_share_unlock_item);
                Intrinsics.checkNotNullExpressionValue(string2, "KsxBaseApplication.insta\u2026esources.getString(resId)");
                textView8.setText(string2);
            }
            if (selvelinResultItemBean.isShare()) {
                ViewGroup viewGroup3 = (ViewGroup) headerFooterViewHolder.findView(R.id.fl_lock);
                if (viewGroup3 != null) {
                    viewGroup3.setVisibility(8);
                }
                TextView textView9 = headerFooterViewHolder.getTextView(R.id.tv_item_content);
                if (textView9 != null) {
                    textView9.setText(selvelinResultItemBean.getCenterContent());
                    return;
                }
                return;
            }
            // Not yet shared: the overlay is shown and the body is emptied, as in the unpaid case.
            ViewGroup viewGroup4 = (ViewGroup) headerFooterViewHolder.findView(R.id.fl_lock);
            if (viewGroup4 != null) {
                viewGroup4.setVisibility(0);
            }
            TextView textView10 = headerFooterViewHolder.getTextView(R.id.tv_item_content);
            if (textView10 != null) {
                textView10.setText("");
            }
        }
    }
}
