/*
 * Handles a tap on a prize list row by returning the chosen prize to the calling screen. For a
 * usable item it puts the id and a display name into an Intent, sets that Intent as the activity
 * result and finishes the activity.
 */
package m.a.i.prize;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import oms.mmc.R;
import oms.mmc.pay.prize.MMCPrizeActivity;

// listview的单击监听事件
public class PrizeItemClickListener implements AdapterView.OnItemClickListener {

    public final MMCPrizeActivity activity;

    public PrizeItemClickListener(MMCPrizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PrizeEntity entity = (PrizeEntity) parent.getAdapter().getItem(position);
        // Only status 0 or 4 is usable; taps on rows with any other status do nothing.
        if (entity.prizeStatus != 0 && entity.prizeStatus != 4) return;
        Intent data = new Intent();
        data.putExtra("prize", entity.prizeId);

        String prizeName;
        // The fractional part of num is dropped here, so a time coupon with num 30.7 shows 30.
        int time = (int) entity.num;
        if ("1".equals(entity.timeCouponFlag) && time != 0) {
            // 时间优惠券
            prizeName = entity.prizeName + time + activity.getString(R.string.com_velviria_pay_act_time_coupon);
        } else {
            // 折扣优惠券，按折数显示
            String name = PrizeEntity.formatDiscount(entity.num);
            if (TextUtils.isEmpty(name)) {
                prizeName = entity.prizeName;
            } else {
                prizeName = entity.prizeName + name + "折";
            }
        }
        data.putExtra("prize_name", prizeName);

        activity.setResult(10001, data);
        activity.finish();
    }
}
