/*
 * Shows MMCPayOnLineParams entries as pay-mode rows, each with an icon, name, optional recommend
 * label, description and radio button. The adapter tracks one selected row. As its own click
 * listener, onItemClick moves the selection, redraws the list so only that row is checked, and
 * copies the index into the owner of the PayModeSelectionHandler listener. Row 0 starts selected.
 */
package app.pay2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import oms.mmc.R;
import oms.mmc.pay.MMCPayOnLineParams;

public class PayModeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    public LayoutInflater inflater;
    /**
     * Defaults to 0, so the first row shows as checked before any click. It is not checked against
     * the size of items.
     */
    public int selectedPosition = 0;
    // 选择事件监听
    public PayModeSelectionListener listener;

    /**
     * Read directly by getCount and getView, so after changing the list, call
     * notifyDataSetChanged.
     */
    public List<MMCPayOnLineParams> items;

    public PayModeAdapter(Context context, List<MMCPayOnLineParams> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row view looks up its children once and stores them in the tag. A recycled view
        // reuses them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.com_velviria_pay_list_item, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.com_velviria_pay_mode_icon_img);
            holder.name = (TextView) convertView.findViewById(R.id.com_velviria_pay_mode_name);
            holder.recommend = (TextView) convertView.findViewById(R.id.com_velviria_pay_mode_recommend);
            holder.description = (TextView) convertView.findViewById(R.id.com_velviria_pay_mode_description);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.com_velviria_pay_mode_rbtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MMCPayOnLineParams params = items.get(position);
        // paymodeId "2", "3" and "4" get their own icons; any other id, including an unknown one,
        // shows com_velviria_pay_ali_img.
        if (params.paymodeId.equals("2")) {
            holder.icon.setImageResource(R.drawable.com_velviria_pay_wx_img);
        } else if (params.paymodeId.equals("3")) {
            holder.icon.setImageResource(R.drawable.com_velviria_pay_union_img);
        } else if (params.paymodeId.equals("4")) {
            holder.icon.setImageResource(R.drawable.com_velviria_pay_gm_img);
        } else {
            holder.icon.setImageResource(R.drawable.com_velviria_pay_ali_img);
        }
        holder.name.setText(params.paymodeName);
        holder.description.setText(params.description);

        // The label appears only when isRecommend is "1" and recommendString is non-empty, and the
        // description then turns orange. Both branches set visibility and colour because a
        // recycled row keeps its previous state.
        if (params.isRecommend.equals("1") && !TextUtils.isEmpty(params.recommendString)) {
            holder.recommend.setVisibility(View.VISIBLE);
            holder.recommend.setText(params.recommendString);
            holder.description.setTextColor(Color.parseColor("#FF6900"));
        } else {
            holder.recommend.setVisibility(View.GONE);
            holder.description.setTextColor(Color.parseColor("#3D3C3C"));
        }

        // Each row is set explicitly, checked or not, because recycled rows keep their old checked
        // state.
        if (selectedPosition == position) {
            holder.radioButton.setChecked(true);

        } else {
            holder.radioButton.setChecked(false);
        }
        return convertView;
    }

    //自定义控件集合
    public static class ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView recommend;
        public TextView description;
        public RadioButton radioButton;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        // Redraws every row, so the previously selected radio button becomes unchecked.
        notifyDataSetChanged();
        if (listener != null) {
            ((PayModeSelectionHandler) listener).owner.selectedIndex = selectedPosition;
        }
    }

    /**
     * Empty marker type. onItemClick casts the listener to PayModeSelectionHandler.
     */
    public interface PayModeSelectionListener {

    }
}
