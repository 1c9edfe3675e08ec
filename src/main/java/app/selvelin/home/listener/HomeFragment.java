/*
 * Drives the home screen: it shows the user's report list or an empty-state prompt, spins four
 * icons while the fragment is visible, and loads their images from remote config. Reports reach
 * showReport, which decodes bracketed URL-encoded segments in each name, refills the shared
 * records list and toggles the empty state. loadReports asks the presenter to fetch again after an
 * add broadcast or a delete. Views are looked up through a per-id cache that onDestroyView clears
 * together with the animators, so a recreated view gets fresh lookups and new animators. The
 * listener classes read hasReports and dialog from here to decide what a tap does.
 */
package app.selvelin.home.listener;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.common.base.helper.TopBarHelper;
import app.config3.RemoteConfig;
import app.recycler.adapter.HeaderFooterAdapter;
import app.mvp.BaseMvpFragment;
import app.ui.report.base.ReportActionPresenter;
import app.ui.report.base.ReportView;
import m.a.d.a.b.c.adapter.ReportAdapter;
import m.a.d.a.b.c.dialog.GuideReportDialog;
import oms.selvelin.report.dialog.ExplainDialog;
import app.support.Logger;

import l.image.ImageManager;

import oms.mmc.fortunetelling.measuringtools.liba_core.R;
import oms.mmc.fortunetelling.measuringtools.liba_core.bean.ReportData;
import oms.mmc.fortunetelling.measuringtools.liba_core.bean.ReportDataRecord;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.OrderBeanContent;

public final class HomeFragment extends BaseMvpFragment<ReportView, ReportActionPresenter> implements ReportView {
    public static final int DEFAULT_FLAG = 0;
    /**
     * True when records holds at least one report. It is set in updateEmptyState and read by
     * ViewPalmListener to choose between showing the dialog and opening the upload screen.
     */
    public boolean hasReports;
    public GuideReportDialog guideDialog;
    /**
     * Maps a view id to the View found for it. findCachedView creates it lazily, and onDestroyView
     * empties it because the cached views belong to the destroyed hierarchy.
     */
    public HashMap viewCache;
    public ObjectAnimator bzAnimator;
    public ObjectAnimator cyfxAnimator;
    /**
     * The same list instance is handed to the adapter in showReport, so it is cleared and refilled
     * in place rather than replaced.
     */
    public ArrayList<ReportDataRecord> records = new ArrayList<>();
    public ReportAdapter reportAdapter;
    /**
     * Shown by ViewPalmListener when there are no reports and dismissed by AgreementNextListener;
     * it may be null, and both callers check for that.
     */
    public ExplainDialog dialog;
    /**
     * Milliseconds per full turn for the icon animators, so each icon completes one rotation every
     * 20 seconds.
     */
    public long animDuration = 20000;
    public ObjectAnimator sxycAnimator;
    public ReportAddReceiver receiver;
    public ObjectAnimator zwsmAnimator;
    public TopBarHelper topBarHelper = new TopBarHelper();

    /**
     * Reloads the report list when a local broadcast with the add_report_success action arrives. A
     * null intent yields a null action and is ignored. onDestroyView unregisters this receiver.
     */
    public final class ReportAddReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent != null ? intent.getAction() : null, "add_report_success")) {
                HomeFragment.this.loadReports();
            }
        }
    }

    public static final class EmptyHolder {
    }

    @Override
    public void onSyncSuccess() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The helper needs the activity before populate runs. The fragment's view is the rootView
        // the helper holds after populating the inflated layout, and false keeps the inflater from
        // attaching it to container.
        topBarHelper.activity = getActivity();
        topBarHelper.populate(inflater.inflate(R.layout.ksx_fragment_home, container, false));
        return topBarHelper.rootView;
    }

    public final void loadReports() {
        // Does nothing while the presenter is null.
        ReportActionPresenter reportActionPresenter = this.presenter;
        if (reportActionPresenter != null) {
            reportActionPresenter.loadReports();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering needs a context; if getContext returns null, the receiver is left
        // registered.
        ReportAddReceiver reportAddReceiver = this.receiver;
        if (reportAddReceiver != null) {
            Context context = getContext();
            if (context != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(reportAddReceiver);
            }
        }
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
        // Nulling the animators makes the next onStart build new ones bound to the new view's
        // icons instead of the destroyed ones.
        this.bzAnimator = null;
        this.sxycAnimator = null;
        this.zwsmAnimator = null;
        this.cyfxAnimator = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each animator is created on the first onStart of each view, and reused afterwards. It rotates
        // its icon 0→360° at constant speed.
        if (this.bzAnimator == null) {
            this.bzAnimator = ObjectAnimator.ofFloat((ImageView) findCachedView(R.id.iv_anim_bz), "rotation", new float[]{0.0f, 360.0f});
            ObjectAnimator objectAnimator = this.bzAnimator;
            if (objectAnimator != null) {
                // -1 is ValueAnimator.INFINITE, so the rotation keeps repeating until onStop ends
                // it.
                objectAnimator.setRepeatCount(-1);
            }
            ObjectAnimator objectAnimator2 = this.bzAnimator;
            if (objectAnimator2 != null) {
                objectAnimator2.setInterpolator(new LinearInterpolator());
            }
            ObjectAnimator objectAnimator3 = this.bzAnimator;
            if (objectAnimator3 != null) {
                objectAnimator3.setRepeatMode(-1);
            }
            ObjectAnimator objectAnimator4 = this.bzAnimator;
            if (objectAnimator4 != null) {
                objectAnimator4.setDuration(this.animDuration);
            }
        }
        if (this.sxycAnimator == null) {
            this.sxycAnimator = ObjectAnimator.ofFloat((ImageView) findCachedView(R.id.iv_anim_sxyc), "rotation", new float[]{0.0f, 360.0f});
            ObjectAnimator objectAnimator5 = this.sxycAnimator;
            if (objectAnimator5 != null) {
                objectAnimator5.setRepeatCount(-1);
            }
            ObjectAnimator objectAnimator6 = this.sxycAnimator;
            if (objectAnimator6 != null) {
                objectAnimator6.setInterpolator(new LinearInterpolator());
            }
            ObjectAnimator objectAnimator7 = this.sxycAnimator;
            if (objectAnimator7 != null) {
                objectAnimator7.setRepeatMode(-1);
            }
            ObjectAnimator objectAnimator8 = this.sxycAnimator;
            if (objectAnimator8 != null) {
                objectAnimator8.setDuration(this.animDuration);
            }
        }
        if (this.zwsmAnimator == null) {
            this.zwsmAnimator = ObjectAnimator.ofFloat((ImageView) findCachedView(R.id.iv_anim_zwsm), "rotation", new float[]{0.0f, 360.0f});
            ObjectAnimator objectAnimator9 = this.zwsmAnimator;
            if (objectAnimator9 != null) {
                objectAnimator9.setRepeatCount(-1);
            }
            ObjectAnimator objectAnimator10 = this.zwsmAnimator;
            if (objectAnimator10 != null) {
                objectAnimator10.setRepeatMode(-1);
            }
            ObjectAnimator objectAnimator11 = this.zwsmAnimator;
            if (objectAnimator11 != null) {
                objectAnimator11.setInterpolator(new LinearInterpolator());
            }
        }
        // The zwsm duration is set on every onStart, outside its creation block, unlike the other
        // three animators.
        ObjectAnimator objectAnimator12 = this.zwsmAnimator;
        if (objectAnimator12 != null) {
            objectAnimator12.setDuration(this.animDuration);
        }
        if (this.cyfxAnimator == null) {
            this.cyfxAnimator = ObjectAnimator.ofFloat((ImageView) findCachedView(R.id.iv_anim_cyfx), "rotation", new float[]{0.0f, 360.0f});
            ObjectAnimator objectAnimator13 = this.cyfxAnimator;
            if (objectAnimator13 != null) {
                objectAnimator13.setRepeatCount(-1);
            }
            ObjectAnimator objectAnimator14 = this.cyfxAnimator;
            if (objectAnimator14 != null) {
                objectAnimator14.setInterpolator(new LinearInterpolator());
            }
            ObjectAnimator objectAnimator15 = this.cyfxAnimator;
            if (objectAnimator15 != null) {
                objectAnimator15.setRepeatMode(-1);
            }
            ObjectAnimator objectAnimator16 = this.cyfxAnimator;
            if (objectAnimator16 != null) {
                objectAnimator16.setDuration(this.animDuration);
            }
        }
        // All four animators start only after they are configured. onStop ends them, and a later
        // onStart restarts the same instances from 0 degrees.
        ObjectAnimator objectAnimator17 = this.bzAnimator;
        if (objectAnimator17 != null) {
            objectAnimator17.start();
        }
        ObjectAnimator objectAnimator18 = this.sxycAnimator;
        if (objectAnimator18 != null) {
            objectAnimator18.start();
        }
        ObjectAnimator objectAnimator19 = this.zwsmAnimator;
        if (objectAnimator19 != null) {
            objectAnimator19.start();
        }
        ObjectAnimator objectAnimator20 = this.cyfxAnimator;
        if (objectAnimator20 != null) {
            objectAnimator20.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // end() jumps each animator to its final 360-degree value, which looks the same as 0
        // degrees, and stops the infinite repeat while the fragment is not visible.
        ObjectAnimator objectAnimator = this.bzAnimator;
        if (objectAnimator != null) {
            objectAnimator.end();
        }
        ObjectAnimator objectAnimator2 = this.sxycAnimator;
        if (objectAnimator2 != null) {
            objectAnimator2.end();
        }
        ObjectAnimator objectAnimator3 = this.zwsmAnimator;
        if (objectAnimator3 != null) {
            objectAnimator3.end();
        }
        ObjectAnimator objectAnimator4 = this.cyfxAnimator;
        if (objectAnimator4 != null) {
            objectAnimator4.end();
        }
    }

    @Override
    public void showReport(ReportData reportData) throws UnsupportedEncodingException {
        // A null reportData leaves the list and the views unchanged.
        if (reportData != null) {
            Iterator it = reportData.getData().iterator();
            while (it.hasNext()) {
                ReportDataRecord reportDataRecord = (ReportDataRecord) it.next();
                String name = reportDataRecord.getName();
                // restore emojis stored as [[url-encoded]] segments
                String replaceAll = name.replaceAll("=examplecorp=", "%");
                StringBuffer stringBuffer = new StringBuffer();
                // The non-greedy group makes each [[...]] pair match on its own, so a[[x]]b[[y]]
                // gives two matches rather than one spanning both. Example: a[[=examplecorp=20]]b
                // becomes a[[%20]]b after the replacement above, then a b after UTF-8 URL
                // decoding.
                Pattern compile = Pattern.compile("\\[\\[(.*?)\\]\\]");
                Matcher matcher = compile.matcher(replaceAll);
                while (matcher.find()) {
                    try {
                        // quoteReplacement stops any $ or \ in the decoded text from being read as
                        // group references by appendReplacement.
                        matcher.appendReplacement(stringBuffer, Matcher.quoteReplacement(URLDecoder.decode(matcher.group(1), "UTF-8")));
                    } catch (UnsupportedEncodingException e) {
                        Logger.error("emojiRecovery error", (Throwable) e);
                        // The failure is logged and rethrown, so one bad name stops the whole
                        // update before records is refilled.
                        throw e;
                    }
                }
                // appendTail copies the text after the last match; without it, anything after the
                // final ]] would be lost.
                matcher.appendTail(stringBuffer);
                StringBuilder sb = new StringBuilder();
                sb.append("emojiRecovery ");
                sb.append(name);
                sb.append(" to ");
                sb.append(stringBuffer.toString());
                String sb2 = sb.toString();
                // The before-and-after message is emitted only when Logger.debug is set.
                if (Logger.debug) {
                    Logger.log(3, Logger.getTag(), sb2, null);
                }
                String stringBuffer2 = stringBuffer.toString();
                // Names are rewritten in place on the incoming records, and those same objects are
                // then copied into records.
                reportDataRecord.setName(stringBuffer2);
            }
            // Clearing and then adding keeps the list instance the adapter holds. updateEmptyState
            // must run after the refill because it reads records.
            this.records.clear();
            this.records.addAll(reportData.getData());
            updateEmptyState();
            HeaderFooterAdapter headerFooterAdapter = this.reportAdapter;
            if (headerFooterAdapter != null) {
                headerFooterAdapter.setData(this.records);
            }
        }
    }

    /**
     * Returns the cached view for id i, or looks it up in the fragment's view and caches it.
     * Returns null when the fragment has no view. A null lookup result is also stored, but because
     * get then returns null, the next call searches again.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            View findViewById = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    public final void updateEmptyState() {
        // True when records is non-empty, despite the variable's name. The values 8 and 0 used
        // below are View.GONE and View.VISIBLE.
        boolean isEmpty = this.records.isEmpty() ^ true;
        this.hasReports = isEmpty;
        // With reports, the centre button offers adding and shows the add icon at its start, and
        // the list replaces the background word image. Without reports, the button offers viewing
        // with no icon, the background image shows and the list is hidden.
        if (isEmpty) {
            TextView textView = (TextView) findCachedView(R.id.tv_center_button);
            textView.setText(getString(R.string.ksx_add_sx));
            ((TextView) findCachedView(R.id.tv_center_button)).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ksx_home_add, 0, 0, 0);
            ImageView imageView = (ImageView) findCachedView(R.id.iv_bg_word);
            imageView.setVisibility(8);
            RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rv_report);
            recyclerView.setVisibility(0);
            return;
        }
        TextView textView2 = (TextView) findCachedView(R.id.tv_center_button);
        textView2.setText(getString(R.string.ksx_look_sx));
        ((TextView) findCachedView(R.id.tv_center_button)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        TextView textView3 = (TextView) findCachedView(R.id.tv_center_button);
        textView3.setText(getString(R.string.ksx_look_sx));
        ImageView imageView2 = (ImageView) findCachedView(R.id.iv_bg_word);
        imageView2.setVisibility(0);
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.rv_report);
        recyclerView2.setVisibility(8);
    }

    @Override
    public void showOrder(OrderBeanContent content) {
    }

    /**
     * Each of the four icons gets its URL from a remote config key, with an empty string as the
     * default, plus a bundled drawable passed to the image manager alongside it.
     */
    public final void loadIconImages() {
        ImageManager companion = ImageManager.Singleton.instance;
        FragmentActivity activity = getActivity();
        int i = R.drawable.ksx_home_bzsm;
        RemoteConfig remoteConfig = RemoteConfig.getInstance();
        getActivity();
        companion.loadImage(activity, remoteConfig.getParamLegacy("ksx_xuanfu_icon_url1_gm", ""), (ImageView) findCachedView(R.id.iv_bz), i);
        ImageManager companion2 = ImageManager.Singleton.instance;
        FragmentActivity activity2 = getActivity();
        int i2 = R.drawable.ksx_home_sxys;
        RemoteConfig remoteConfig2 = RemoteConfig.getInstance();
        getActivity();
        companion2.loadImage(activity2, remoteConfig2.getParamLegacy("ksx_xuanfu_icon_url2_gm", ""), (ImageView) findCachedView(R.id.iv_sxyc), i2);
        ImageManager companion3 = ImageManager.Singleton.instance;
        FragmentActivity activity3 = getActivity();
        int i3 = R.drawable.ksx_home_qgfx;
        RemoteConfig remoteConfig3 = RemoteConfig.getInstance();
        getActivity();
        companion3.loadImage(activity3, remoteConfig3.getParamLegacy("ksx_xuanfu_icon_url3_gm", ""), (ImageView) findCachedView(R.id.iv_zwsm), i3);
        ImageManager companion4 = ImageManager.Singleton.instance;
        FragmentActivity activity4 = getActivity();
        int i4 = R.drawable.ksx_home_cyfx;
        RemoteConfig remoteConfig4 = RemoteConfig.getInstance();
        getActivity();
        companion4.loadImage(activity4, remoteConfig4.getParamLegacy("ksx_xuanfu_icon_url4_gm", ""), (ImageView) findCachedView(R.id.iv_cyfx), i4);
    }

    @Override
    public void onDeleteSuccess() {
        // Reloads the full list after a delete rather than removing the row locally.
        loadReports();
    }
}
