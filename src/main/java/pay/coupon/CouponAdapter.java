/*
 * Renders CouponModel entries as rows of a coupon list, inflating one pay_coupon_list_item per new
 * row and caching its child views in a ViewHolder stored as the row's tag. Callers fill or replace
 * the public coupons list and then notify the adapter. Each row shows the coupon's value with the
 * number drawn at double size, its name, its minimum spend and its expiry day. The DecimalFormat
 * and currency symbol given to the constructor are used for every amount shown.
 */
package pay.coupon;

import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvavan.pay.R;
import com.talvavan.pay.model.CouponModel;

import app.pay.fragment.CouponTextBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {
    public DecimalFormat format;
    public String currencySymbol;
    /**
     * Starts empty; getCount, getItem and getView all read it by position, so changes must be
     * followed by notifyDataSetChanged.
     */
    public List<CouponModel> coupons;

    public CouponAdapter(DecimalFormat format, String currencySymbol) {
        this.format = format;
        this.currencySymbol = currencySymbol;
        coupons = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int i) {
        return coupons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflation and view lookup happen only for a fresh row; a recycled row reuses the holder
        // kept in its tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pay_coupon_list_item, viewGroup, false);
            holder = new ViewHolder();
            holder.saleText = view.findViewById(R.id.pay_coupon_list_item_sale);
            holder.contentText = view.findViewById(R.id.pay_coupon_list_item_text);
            holder.limitText = view.findViewById(R.id.pay_coupon_list_item_limit);
            holder.dateText = view.findViewById(R.id.pay_coupon_list_item_date);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CouponModel model = coupons.get(i);
        String type = model.getType();
        CharSequence text;
        if ("save".equals(type)) {
            // The shown amount is capped by maxSave, e.g. save 30 with maxSave 20 shows 20
            // followed by the currency symbol.
            float save = Math.min(model.getSave(), model.getMaxSave());
            CouponTextBuilder builder = new CouponTextBuilder();
            builder.appendSpanned(format.format(save), new RelativeSizeSpan(2F));
            builder.append(currencySymbol);
            text = builder;
        } else if ("discount".equals(type)) {
            CouponTextBuilder builder = new CouponTextBuilder();
            float value = model.getDiscount();
            // A zero discount shows the free label instead of a number.
            if (value == 0F) {
                builder.appendSpanned(viewGroup.getContext().getString(R.string.pay_coupon_free), new RelativeSizeSpan(2F));
            } else {
                // The stored discount is divided by 10 for display, e.g. 85 becomes 8.5 under a
                // 0.## format and is followed by 折.
                value = model.getDiscount() == 0 ? 0F : model.getDiscount() / 10F;
                builder.appendSpanned(format.format(value), new RelativeSizeSpan(2F));
                builder.append("折");
            }
            text = builder;
        } else if ("random".equals(type)) {
            float save = Math.min(model.getSave(), model.getMaxSave());
            CouponTextBuilder builder = new CouponTextBuilder();
            builder.appendSpanned(format.format(save), new RelativeSizeSpan(2F));
            builder.append(currencySymbol);
            text = builder;
        } else {
            // Any other type leaves the sale text empty.
            text = "";
        }
        holder.saleText.setText(text);
        holder.contentText.setText(model.getName());
        CouponModel.ScopeModel scopeModel = model.getScope();
        // scope must be non-null; e.g. amount 100 with symbol ¥ and format 0.## gives 满 ¥100 可用.
        holder.limitText.setText(String.format("满 %1$s%2$s 可用", currencySymbol, format.format(scopeModel.getAmount())));
        String text1 = viewGroup.getContext().getString(R.string.pay_coupon_limit);
        // The expiry is split on single spaces and only the part before the space is shown; any
        // value without exactly one space hides the date view, and both visibilities are set
        // because rows are recycled.
        String[] datetime = model.getExpiredAt().split("[ ]");
        if (datetime.length == 2) {
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(String.format("%s%s", text1, datetime[0]));
        } else {
            holder.dateText.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Child views of one row, looked up once at inflation.
     */
    public static class ViewHolder {
        public TextView saleText;
        public TextView contentText;
        public TextView limitText;
        public TextView dateText;
    }

}
