package oms.mmc.viewpaper.viewpager;

import android.widget.CompoundButton;

/** The guide ad's "install" box: whether the advertised app is downloaded on leaving. */
public class AdCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final ViewPagerActivity activity;

    public AdCheckChangeListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.adChecked = isChecked;
    }
}
