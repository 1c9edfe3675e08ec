/*
 * Feeds a ViewPager from a growing list of views, using each view itself as the page key and
 * reporting every page placement to the listener.
 */
package oms.mmc.viewpaper.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.viewpaper.viewpager.GuidePageListener;

/**
 * The guide's pages as views; tells the listener each time a page is put in the pager.
 */
public class GuidePagerAdapter extends PagerAdapter {

    private final List<View> views = new ArrayList<>();
    private final GuidePageListener listener;

    public GuidePagerAdapter(GuidePageListener listener) {
        this.listener = listener;
    }

    public void addView(View view) {
        views.add(view);
        notifyDataSetChanged();
    }

    /**
     * The index must be from 0 to the current count, or the list throws; views from that index
     * onward shift one place.
     */
    public void addView(View view, int index) {
        views.add(index, view);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        // Runs on every placement, so a page that the pager destroys and later re-creates is
        // reported again.
        listener.onPageCreated(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as moved, so after notifyDataSetChanged the pager drops and
        // re-instantiates its pages and an inserted view lands at its new position.
        return POSITION_NONE;
    }
}
