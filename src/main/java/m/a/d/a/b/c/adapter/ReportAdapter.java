/*
 * Binds report records to the home screen list, forcing each row to a fixed size and showing the
 * record name in tv_name.
 */
package m.a.d.a.b.c.adapter;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import app.main.App;
import app.recycler.adapter.HeaderFooterAdapter;
import app.recycler.adapter.HeaderFooterViewHolder;

import oms.mmc.fortunetelling.measuringtools.liba_core.R;
import oms.mmc.fortunetelling.measuringtools.liba_core.bean.ReportDataRecord;

public final class ReportAdapter extends HeaderFooterAdapter {
    @Override
    public void convertItem(HeaderFooterViewHolder headerFooterViewHolder, Object obj, int position) {
        // Items must be ReportDataRecord. When the list comes from HomeFragment.showReport, the
        // name shown has already been decoded there.
        ReportDataRecord reportDataRecord = (ReportDataRecord) obj;
        View view = headerFooterViewHolder.itemView;
        if (view != null) {
            // 130dp x 70dp item size
            Application instance = App.getInstance();
            int i = 0;
            // Converts dp to px with rounding: at density 2.75, 130 × 2.75 + 0.5 = 358 px wide and
            // 70 × 2.75 + 0.5 = 193 px tall. Without an App instance, both sizes fall back to 0.
            int i2 = instance != null ? (int) ((instance.getResources().getDisplayMetrics().density * 130.0f) + 0.5f) : 0;
            Application instance2 = App.getInstance();
            if (instance2 != null) {
                i = (int) ((instance2.getResources().getDisplayMetrics().density * 70.0f) + 0.5f);
            }
            view.setLayoutParams(new ViewGroup.LayoutParams(i2, i));
        }
        if (reportDataRecord != null) {
            TextView textView = headerFooterViewHolder.getTextView(R.id.tv_name);
            if (textView != null) {
                textView.setText(reportDataRecord.getName());
            }
        }
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.ksx_adpater_report_home;
    }

    public ReportAdapter(Activity activity, List list) {
        super(activity, list);
    }
}
