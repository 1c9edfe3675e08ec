/*
 * Shows a swipeable guide of image pages with a row of indicator dots, then closes when the "go"
 * button on the last page is clicked. On Wi-Fi, when the shared GuideManager has ads enabled and
 * shouldShowGuide allows it, onCreate requests ad data. onResult parses that data into guideModel
 * and starts a thread to fetch its logo. insertAdInfo adds an ad page just before the last page.
 * onClick may queue a download of the advertised app before finishing. The manager's ad flag is
 * shared state: onResult sets it, and onCreate and onClick read it.
 */
package oms.mmc.viewpaper.viewpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import oms.mmc.fortunetelling.measuringtools.viewpage.R;
import oms.mmc.push.DownloadManager;
import oms.mmc.util.DateUtils;
import app.support.AppUtils;
import oms.mmc.viewpaper.adapter.GuidePagerAdapter;
import oms.mmc.viewpaper.model.GuideManager;
import oms.mmc.viewpaper.model.GuideModel;
import oms.mmc.viewpaper.request.GuideRequest;
import oms.mmc.viewpaper.request.RequestCallback;
import oms.mmc.viewpaper.request.RequestResult;

public class ViewPagerActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, GuidePageListener, RequestCallback {
	/**
	 * Index 0 is the unselected dot and index 1 the selected one. The array is static, so a pair
	 * supplied by GuideManager replaces it for every later instance too.
	 */
	private static int[] pointDrawables = { R.drawable.guide_point_nor,
			R.drawable.guide_point_sel };

	private ViewPager pager;
	private GuidePagerAdapter pagerAdapter;
	private LinearLayout pointGroup;
	private boolean networkAvailable;
	private GuideManager guideManager;

	Handler handler = new GuideHandler(this);
	/**
	 * Set to true when the ad page is inserted; onClick requires it before starting the download.
	 */
	boolean adChecked;
	/**
	 * Filled by onResult and read by insertAdInfo and onClick, both of which assume it is
	 * non-null.
	 */
	GuideModel guideModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_viewpager_layout);
		pager = (ViewPager) findViewById(R.id.guide_viewpager);
		pagerAdapter = new GuidePagerAdapter(this);
		guideManager = GuideManager.getInstance();
		
		int[] pageImages = guideManager.getPageImages();

		if (guideManager.getPointDrawables() != null) {
			pointDrawables = guideManager.getPointDrawables();
		}

		shouldShowGuide();
		
		// only a Wi-Fi connection counts as available
		boolean network = false;
		if (this != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
					Context.CONNECTIVITY_SERVICE);
			// Only the Wi-Fi network info is queried, so mobile data leaves networkAvailable
			// false.
			NetworkInfo networkinfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (networkinfo != null) {
				network = networkinfo.isAvailable();
			}
		}
		networkAvailable = network;

		if (networkAvailable) {
			if (guideManager.isAdEnabled() && shouldShowGuide()) {
				// The response comes back through onResult.
				GuideRequest.request(guideManager.getRequestUrl(), this);
			}
		}

		pointGroup = (LinearLayout) findViewById(R.id.guide_piont_group);
		// Adds one page and one dot per image, with the first dot shown as selected to match the
		// pager's starting page.
		for (int index = 0; index < pageImages.length; index++) {
			View view = createGuideView();
			view.findViewById(R.id.guide_pageper_bg).setBackgroundResource(
					pageImages[index]);

			ImageView imcp = createPointView();
			if (index == 0) {
				imcp.setBackgroundResource(pointDrawables[1]);
			} else {
				imcp.setBackgroundResource(pointDrawables[0]);
			}
			pointGroup.addView(imcp);
			pagerAdapter.addView(view);
		}
		pager.setAdapter(pagerAdapter);
		// Clears any earlier listeners so only this activity reacts to page changes.
		pager.clearOnPageChangeListeners();

		pager.addOnPageChangeListener(this);
	}

	/**
	 * Reads two manifest meta-data values. If neither is present, the guide always shows.
	 * Otherwise it shows when TIME1 exists and does not contain today's date string, or when the
	 * TIME2 date is past or cannot be parsed. For example, if TIME1 contains today and TIME2 is
	 * absent, isDateExpired returns false and the result is false.
	 */
	private boolean shouldShowGuide() {
		final String limit_time_1 = AppUtils.getMetaData(this,
				"MMC_GUIDE_LIMIT_TIME1");
		final String limit_time_2 = AppUtils.getMetaData(this,
				"MMC_GUIDE_LIMIT_TIME2");
		if (limit_time_1 != null || limit_time_2 != null) {
			boolean show = false;
			final String datetimeString = DateUtils.getToday();

			final String guide_limit_time_1_again = AppUtils.getMetaData(this,
					"MMC_GUIDE_LIMIT_TIME1");
			final boolean notListed = guide_limit_time_1_again != null ? !guide_limit_time_1_again
						.contains(datetimeString) : false;
			if (notListed) {
				show = true;
			} else if (isDateExpired(limit_time_2)) {
				show = true;
			}

			if (show) {
				return true;
			}
			return false;
		}

		return true;
	}

	final View createGuideView() {
		final View view = LayoutInflater.from(this).inflate(R.layout.guide_view_common, null);
		return view;
	}

	/**
	 * Parses a "year-month-day" date and tells whether today is after it.
	 * Returns true when the date cannot be parsed.
	 */
	private static boolean isDateExpired(String limit_time_2) {
		if (limit_time_2 != null) {
			final String[] split = limit_time_2.split("-");
			try {
				final int year = Integer.valueOf(split[0]);
				final int month = Integer.valueOf(split[1]);
				final int date = Integer.valueOf(split[2]);
				new StringBuilder().append("[guide]year:").append(year).append(
						"month:").append(month).append("day:").append(date);
				Calendar limitCal = Calendar.getInstance();
				limitCal.clear();
				limitCal.set(year, month - 1, date);

				Calendar c1 = Calendar.getInstance();
				final int y = c1.get(Calendar.YEAR);
				final int m = c1.get(Calendar.MONTH);
				final int d = c1.get(Calendar.DAY_OF_MONTH);
				c1.clear();
				c1.set(y, m, d);

				new StringBuilder().append("[guide]limitCalendar: ").append(
						limitCal.getTimeInMillis()).append(" system time:")
						.append(c1.getTimeInMillis());
				return c1.getTimeInMillis() > limitCal.getTimeInMillis();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	/**
	 * Reads the whole image over the network synchronously, so it must run off the main thread. A
	 * malformed URL is also an IOException, so any failure returns null. try-with-resources closes
	 * the stream.
	 */
	static Drawable loadDrawable(String imgUrl) {
		Drawable drawable = null;
		try {
			URL url = new URL(imgUrl);
			try (InputStream in = url.openStream()) {
				drawable = Drawable.createFromStream(in, "image.jpg");
			}
		} catch (IOException e) {
			e.getMessage();
		}
		return drawable;
	}

	private ImageView createPointView() {
		ImageView imgcp = new ImageView(this);
		// Layout sizes are in pixels, so the dot is 12×12 pixels regardless of screen density.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(12, 12);
		imgcp.setLayoutParams(layoutParams);
		imgcp.setPadding(50, 0, 50, 0);
		return imgcp;
	}

	@Override
	public final void onPageScrolled(int index, float arg1, int arg2) {
	}

	/**
	 * Called through GuidePageListener for each page view. It shows the go button and routes its
	 * clicks to onClick only on the last page, and hides and unhooks it elsewhere so recycled
	 * views don't keep a stale button.
	 */
	@Override
	public final void onPageCreated(View view, int index) {
		if (view == null || pagerAdapter == null) {
			return;
		}

		if (index < 0 || index >= pagerAdapter.getCount()) {
			return;
		}

		View goView = view.findViewById(R.id.guide_btn_go);
		if (index == pagerAdapter.getCount() - 1) {
			goView.setVisibility(View.VISIBLE);
			goView.setOnClickListener(this);
		} else {
			goView.setVisibility(View.GONE);
			goView.setOnClickListener(null);
		}
	}

	@Override
	public final void onPageSelected(int count) {
		new StringBuilder().append("选中：").append(count).append("长度：").append(
				pagerAdapter.getCount());

		// Highlights the dot whose position equals the selected page index; all other dots get the
		// unselected drawable.
		LinearLayout piont_group = (LinearLayout) findViewById(R.id.guide_piont_group);
		for (int index = 0; index < piont_group.getChildCount(); index++) {
			if (piont_group.getChildAt(index) instanceof ImageView) {
				ImageView iv = (ImageView) piont_group.getChildAt(index);
				if (index == count) {
					iv.setBackgroundResource(pointDrawables[1]);
				} else {
					iv.setBackgroundResource(pointDrawables[0]);
				}
			}
		}
	}

	@Override
	public final void onPageScrollStateChanged(int count) {
	}

	@Override
	public final void onResult(Object object) {
		RequestResult result = (RequestResult) object;
		if (result.getStatus() == 1) {
			guideModel = GuideModel.newIntance(result.getContent(), 1);
			if (guideModel != null && guideModel.getIsEnable() != 0) {
				guideManager.setAdEnabled(true);
				new LogoLoadThread(this, guideModel.getImgUrl()).start();
			} else {
				guideManager.setAdEnabled(false);
			}
		} else {
			guideManager.setAdEnabled(false);
		}
	}

	/**
	 * The page is inserted at count-1, just before the current last page, so the go page stays
	 * last. One extra dot is appended so the dot count keeps matching the page count.
	 */
	public void insertAdInfo(View view) {
		View ad_logo = view.findViewById(R.id.guide_show_ad_logo_view);
		ad_logo.setVisibility(View.VISIBLE);
		int ad_logo_bg = guideManager.getAdBackground();
		// A background of 0 means none was configured, and the view's own background is kept.
		if (ad_logo_bg != 0) {
			view.setBackgroundResource(ad_logo_bg);
		}
		ImageView imageView = (ImageView) view
				.findViewById(R.id.guide_show_ad_logo);
		CheckBox cb = (CheckBox) view.findViewById(R.id.guide_chexbox);
		cb.setText(getString(R.string.guide_install_app, guideModel.getAppName()));
		imageView.setImageDrawable(guideModel.getDrawableLogo());
		adChecked = true;
		cb.setOnCheckedChangeListener(new AdCheckChangeListener(this));

		pagerAdapter.addView(view, pagerAdapter.getCount() - 1);
		pointGroup.addView(this.createPointView());
		pointGroup.postInvalidate();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.guide_btn_go) {
			final int item = pager.getCurrentItem();
			// The download needs all four conditions. finish runs either way, so the guide always
			// closes on this button.
			if (networkAvailable && guideManager.isAdEnabled()
					&& item == pagerAdapter.getCount() - 1 && adChecked) {
				DownloadManager downloadManager = new DownloadManager(this);
				downloadManager
						.addDownloadTask(
								guideModel.getAppurl(),
								guideModel.getAppName(), 
								guideModel.getAppName(),
								guideModel.getAppVersion());
			}
			finish();
		}
	}
}
