package m.a.i.prize;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import m.a.base.BaseApplication;

import oms.mmc.R;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.prize.MMCPrizeActivity;

/**
 * Receives the result of a prize list page request and updates the prize activity; a hashCode of 1
 * means success and any other value means failure. On success, page 1 goes through
 * onFirstPageResult and later pages are appended to the adapter. On failure, page 1 is reset or
 * the page counter steps back, refreshing stops and a network toast is shown.
 */
public class PrizePayCallback implements MMCPayController.OrderIdListener {

    public final MMCPrizeActivity activity;

    public PrizePayCallback(MMCPrizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrderId(String code, int hashCode) {
        if (hashCode == 1) {
            if (activity.currentPage == 1) {
                activity.onFirstPageResult(code, false, false);
                activity.refreshView.stopRefresh();
            } else {
                activity.adapter.dataList.addAll(activity.parsePrizeList(code));
                activity.adapter.notifyDataSetChanged();
                // The first flag is true when the response text is empty; the second is true while
                // more pages remain.
                activity.pageController.setLoadState(TextUtils.isEmpty(code),
                        activity.currentPage != activity.totalPage);
            }
        } else {
            if (activity.currentPage == 1) {
                activity.onFirstPageResult(null, false, true);
            } else {
                activity.currentPage--;   // 加载更多失败，页码回退
            }
            activity.refreshView.stopRefresh();
            activity.pageController.setLoadState(false, true);
            Context applicationContext = activity.delegate.context.getApplicationContext();
            Toast.makeText(applicationContext instanceof BaseApplication ? (BaseApplication) applicationContext : null,
                    R.string.oms_mmc_web_net_no, Toast.LENGTH_SHORT).show();
        }
    }
}
