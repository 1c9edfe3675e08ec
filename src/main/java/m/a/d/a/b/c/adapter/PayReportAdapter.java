/*
 * Binds paid report items to list rows: every row uses the order item layout and shows the item's
 * name in tv_content.
 */
package m.a.d.a.b.c.adapter;

import android.app.Activity;
import android.widget.TextView;

import java.util.List;

import app.recycler.adapter.HeaderFooterAdapter;
import app.recycler.adapter.HeaderFooterViewHolder;

import oms.mmc.fortunetelling.measuringtools.liba_base.bean.PayReportBean;
import oms.mmc.fortunetelling.measuringtools.liba_core.R;

public final class PayReportAdapter extends HeaderFooterAdapter {
    @Override
    public void convertItem(HeaderFooterViewHolder headerFooterViewHolder, Object obj, int position) {
        // Items must be PayReportBean or the cast throws ClassCastException. A null item or a
        // missing text view leaves the row unbound.
        PayReportBean payReportBean = (PayReportBean) obj;
        if (payReportBean != null) {
            TextView textView = headerFooterViewHolder.getTextView(R.id.tv_content);
            if (textView != null) {
                textView.setText(payReportBean.getName());
            }
        }
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.ksx_item_order;
    }

    public PayReportAdapter(Activity activity, List list) {
        super(activity, list);
    }
}
