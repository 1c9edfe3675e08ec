/*
 * One Robolectric test of ViewPagerActivity's two-page guide. The selected page's dot uses
 * guide_point_sel and the others use guide_point_nor, and the backgrounds switch when the page
 * changes. The last page shows a go button that finishes the activity.
 */
package oms.mmc.viewpaper.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import oms.mmc.fortunetelling.measuringtools.viewpage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerActivityTest {

    @Test
    public void guidePagesMarkTheSelectedDotAndTheLastPageLeaves() {
        ViewPagerActivity activity = Robolectric.buildActivity(ViewPagerActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.guide_viewpager);
        LinearLayout dots = activity.findViewById(R.id.guide_piont_group);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(R.drawable.guide_point_sel, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

        // Passing false skips smooth scrolling, so the page change and the dot update happen
        // before the next assertion.
        pager.setCurrentItem(1, false);
        assertEquals(R.drawable.guide_point_nor, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.guide_point_sel, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());

        // The go button is looked up in the pager's last child, which is the page shown after
        // moving to index 1.
        View go = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.guide_btn_go);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        assertTrue(activity.isFinishing());
    }
}
