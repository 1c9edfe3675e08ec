/*
 * Binds advice ads into a header/footer recycler list, where every row uses the same layout. Each
 * row shows the ad image and gets an AdClickListener that opens the ad in the browser. The
 * activity passed to the constructor becomes the adapter's activity field, which both image
 * loading and AdClickListener read.
 */
package oms.selvelin.report.adapter;

import android.app.Activity;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.recycler.adapter.HeaderFooterAdapter;
import app.recycler.adapter.HeaderFooterViewHolder;
import l.image.ImageManager;

import oms.mmc.fortunetelling.measuringtools.liba_base.bean.NormalAdData;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.R;

public final class AdviceAdapter extends HeaderFooterAdapter {
    public AdviceAdapter(Activity activity, List list) {
        super(activity, list);
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(list, "list");
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.ksx_rv_item_advice;
    }

    @Override
    public void convertItem(HeaderFooterViewHolder headerFooterViewHolder, Object obj, int i) {
        NormalAdData normalAdData = (NormalAdData) obj;
        if (normalAdData != null) {
            // The colour resource is the placeholder passed to the image loader for the iv_advice
            // view.
            ImageManager.Singleton.instance.loadImage(activity, normalAdData.getImgUrl(), headerFooterViewHolder.getImageView(R.id.iv_advice), R.color.ksx_color_cccccc);
            View view = headerFooterViewHolder.itemView;
            if (view != null) {
                // Each bind sets a fresh listener, replacing the previous one, so a recycled row
                // opens the ad it currently shows.
                view.setOnClickListener(new AdClickListener(normalAdData, this, normalAdData, headerFooterViewHolder));
            }
        }
    }
}
