/*
 * Adapter for the pay-channel ListView. It renders each PayChannelModel as a row with icon, name,
 * description, optional tip label, radio button and price-adjustment label, and handles row clicks
 * itself. The list has one header view, so click positions are one above channel indexes. A click
 * updates selectedIndex here and on the fragment reached through ChannelSelectListener, redraws
 * rows so only the chosen radio is checked, and logs the channel name to analytics.
 */
package app.pay.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.support.Iterators;
import com.talvavan.pay.R;
import com.talvavan.pay.model.PayChannelModel;
import com.umeng.analytics.MobclickAgent;
import l.image.ImageManager;

import java.text.DecimalFormat;
import java.util.List;

public class PayChannelAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    public Context context;
    public List<PayChannelModel> channels;
    /**
     * Index into channels, not a list position, of the checked row; starting at 0 shows the first
     * channel as checked.
     */
    public int selectedIndex = 0;
    public ChannelListener listener;
    /**
     * Formats save amounts with at most two decimals and no trailing zeros: 5.0 gives "5", 5.5
     * gives "5.5", 5.678 gives "5.68".
     */
    public DecimalFormat priceFormat;

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    public PayChannelAdapter(Context context, List<PayChannelModel> channels) {
        this.context = context;
        this.channels = channels;
        this.priceFormat = new DecimalFormat("0.##");
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled through a ViewHolder kept as the view tag, so every field below must
        // be set on each call or a reused row shows stale data.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_list_item, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.pay_mode_icon_img);
            holder.name = convertView.findViewById(R.id.pay_mode_name);
            holder.description = convertView.findViewById(R.id.pay_mode_description);
            holder.recommend = convertView.findViewById(R.id.pay_mode_recommend);
            holder.radio = convertView.findViewById(R.id.pay_mode_rbtn);
            holder.discount = convertView.findViewById(R.id.pay_mode_discount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PayChannelModel model = channels.get(position);
        // The context is cast to Activity here, so the adapter must be built with an Activity, as
        // ChannelListCallback does.
        ImageManager.Singleton.instance.loadImage((Activity)context, model.getIconUrl(), holder.icon, 0);
        holder.name.setText(model.getName());
        holder.description.setText(model.getDescription());
        PayChannelModel.Tip payTip = model.getPayTip();
        // With a tip, a non-empty title shows the recommend label and a non-empty info replaces
        // the description set just above; without a tip the label is hidden.
        if (null == payTip) {
            holder.recommend.setVisibility(View.GONE);
        } else {
            String tipTitle = payTip.getTitle();
            String tipInfo = payTip.getInfo();
            if (!TextUtils.isEmpty(tipTitle)) {
                holder.recommend.setVisibility(View.VISIBLE);
                holder.recommend.setText(tipTitle);
            } else {
                holder.recommend.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(tipInfo)) {
                holder.description.setText(tipInfo);
            } else {
                holder.description.setText(model.getDescription());
            }
        }
        if (selectedIndex == position) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }
        PayChannelModel.PriceAdjustment adjustment = model.getAdjustment();
        if (null != adjustment) {
            String couponType = adjustment.getType();
            // A null adjustment or an empty type hides the discount label; otherwise it is made
            // visible before the type is checked.
            if (!TextUtils.isEmpty(couponType)) {
                holder.discount.setVisibility(View.VISIBLE);
                // 折扣
                float discountAmount = adjustment.getAmount();

                String discountTitle;
                if ("random".equals(couponType)) {
                    // 随机红包
                    discountTitle = convertView.getContext().getString(R.string.pay_coupon_dis_random);
                } else if ("discount".equals(couponType)) {
                    // 打折券
                    // 折扣
                    if (discountAmount > 0) {
                        // The amount is divided by ten for display: 85 becomes 8.5 and
                        // String.valueOf gives "8.5". Zero or negative becomes 0, giving "0.0".
                        discountAmount = discountAmount / 10;
                    } else {
                        discountAmount = 0;
                    }

                    discountTitle = convertView.getContext().getString(R.string.pay_coupon_dis_sale, String.valueOf(discountAmount));
                } else if ("save".equals(couponType)) {
                    // 满减券
                    // 优惠的金额
                    String number = priceFormat.format(adjustment.getAmount());
                    // Save amounts pass through priceFormat, so 10.0 is inserted as "10".
                    discountTitle = convertView.getContext().getString(R.string.pay_coupon_dis_hongbao, number);
                } else {
                    // An unknown type clears the label but leaves it visible, returning before a
                    // title is set.
                    holder.discount.setText("");
                    return convertView;
                }
                // 设置折扣金额
                holder.discount.setText(discountTitle);
            } else {
                holder.discount.setVisibility(View.GONE);
            }
        } else {
            holder.discount.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 0 是头部
        if (position == 0) {
            return;
        }
        // Maps list position to channel index: position 3 selects index 2.
        selectedIndex = position - 1;
        // Redraws rows so getView unchecks the old radio and checks the new one.
        notifyDataSetChanged();
        if (null != listener) {
            // The listener must be a ChannelSelectListener; this cast is how the adapter reaches
            // the fragment to mirror the selection.
            PayInfoFragment fragment = ((ChannelSelectListener) listener).fragment;
            fragment.selectedIndex = selectedIndex;
            // Reads from fragment.channels, which is the same list this adapter shows when
            // ChannelListCallback builds it.
            PayChannelModel model = fragment.channels.get(selectedIndex);
            if (null != model) {
                String payName = model.getName();
                String event = "支付方式：" + payName;
                // 设置友盟统计数据
                MobclickAgent.onEvent(fragment.getActivity(), "v1024_pay", event);
                Iterators.A("v1024_pay", event);
            }
        }
    }

    /**
     * Empty marker type, implemented here by ChannelSelectListener.
     */
    public interface ChannelListener {
    }

    /**
     * Holds a row's child views so findViewById runs only when a row is first inflated.
     */
    public static class ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView description;
        public TextView recommend;
        public RadioButton radio;
        public TextView discount;
    }
}
