/*
 * Shows a five-page swipeable intro: the pages are drawable ids given to a BasePagerAdapter built
 * with an IntroCompleteViewHandler, and a row of dot images tracks the selected page. onCreate
 * sets the page listener first, then fills the adapter, then adds one dot per image, so the dot
 * count always equals the image count. The back key does nothing while this screen is shown.
 */
package oms.mmc.fu.core.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.BaseActivity;
import oms.mmc.app.adapter.BasePagerAdapter;
import oms.mmc.fu.core.R;
import oms.mmc.util.UIHelper;

/**
 * 引导页
 */
public class IntroActivity extends BaseActivity {

    private ViewPager mPager = null;
    LinearLayout mIndicator = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fy_activity_intro);

        mPager = (ViewPager) UIHelper.findView(this, R.id.fy_intro_viewpager);
        mIndicator = (LinearLayout) UIHelper.findView(this, R.id.fy_intro_indicator);

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Every dot is recoloured on each selection, and only the dot at position %
                // childCount turns yellow: selecting page 3 of 5 lights dot 3. With no dots the
                // loop body never runs, so the modulo is never evaluated.
                int childCount = mIndicator.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    ImageView iv = (ImageView) mIndicator.getChildAt(i);
                    if (i == (position % childCount)) {
                        iv.setBackgroundResource(R.drawable.fy_intro_yellow);
                    } else {
                        iv.setBackgroundResource(R.drawable.fy_intro_white);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        BasePagerAdapter<Integer> mAdapter = new BasePagerAdapter<Integer>(getLayoutInflater(), new IntroCompleteViewHandler(this));
        mPager.setAdapter(mAdapter);

        List<Integer> list = new ArrayList<Integer>();
        list.add(R.drawable.fy_intro_1);
        list.add(R.drawable.fy_intro_2);
        list.add(R.drawable.fy_intro_3);
        list.add(R.drawable.fy_intro_4);
        list.add(R.drawable.fy_intro_5);

        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();

        for (int i = 0; i < list.size(); i++) {
            ImageView iv = new ImageView(this);
            // Each dot is 12 by 12 pixels with 30 pixels of horizontal padding. The first dot
            // starts yellow to match the page shown before any selection event arrives.
            iv.setLayoutParams(new ViewGroup.LayoutParams(12, 12));
            iv.setPadding(30, 0, 30, 0);
            if (i == 0) {
                iv.setBackgroundResource(R.drawable.fy_intro_yellow);
            } else {
                iv.setBackgroundResource(R.drawable.fy_intro_white);
            }
            mIndicator.addView(iv);
        }
    }

    @Override
    public void onBackPressed() {
        // 禁用返回键
    }

}
