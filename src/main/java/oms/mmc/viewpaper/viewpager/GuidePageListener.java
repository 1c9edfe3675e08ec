package oms.mmc.viewpaper.viewpager;

import android.view.View;

/** Told when a guide page is put in the pager. */
public interface GuidePageListener {
    void onPageCreated(View view, int index);
}
