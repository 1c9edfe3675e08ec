/*
 * Builds its layout in code, reads the pay parameters from the intent under PayIntentParams.KEY
 * and asks the server for the first coupon page at once. Each request posts a JSON body keyed by
 * currentPage, with this activity as the request tag so onDestroy can cancel whatever is still
 * pending. Replies reach it through PrizePayCallback: onFirstPageResult refills the adapter, and
 * parsePrizeList also updates totalPage. PageController turns the page numbers into the footer's
 * text and its hasMore flag, which the footer click checks before asking for another page. Pull to
 * refresh starts again at page 1.
 */
package oms.mmc.pay.prize;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.net.request.ListenerStringRequest;
import app.pay2.PayCallbackTask;
import app.pay2.PayManager;
import m.a.i.prize.PrizeEntity;
import m.a.i.prize.PrizeItemClickListener;
import m.a.i.prize.PrizeListAdapter;
import m.a.i.prize.PrizePayCallback;
import oms.mmc.R;
import oms.mmc.pay.PayIntentParams;
import vendor.http.client.core.RequestManager;

/**
 * The user's coupons for the product being paid, page by page; a tap on a usable one returns it
 * with result code 10001 (PrizeItemClickListener).
 */
public class MMCPrizeActivity extends Activity {

    public PayIntentParams params;
    /**
     * Pages count from 1; totalPage stays 1 until a reply carries total_page.
     */
    public int currentPage = 1;
    public int totalPage = 1;
    public PrizeListAdapter adapter;
    public RefreshView refreshView;
    public PageController pageController;
    public Delegate delegate;

    /** Pull to refresh reloads the first page. */
    public static class RefreshView extends SwipeRefreshLayout {
        public RefreshView(Context context) {
            super(context);
        }

        public void stopRefresh() {
            setRefreshing(false);
        }
    }

    /** The list's footer: empty list, more pages to load (or retry), or the end. */
    public class PageController {
        public final TextView footer;
        /**
         * Set by each setLoadState call; the footer click does nothing while it is false.
         */
        public boolean hasMore;

        public PageController(TextView footer) {
            this.footer = footer;
        }

        public void setLoadState(boolean empty, boolean hasMore) {
            this.hasMore = hasMore;
            // Shows the no-coupon text only when the list is really empty, the more text when
            // pages remain, and nothing otherwise. With currentPage 1 and totalPage 3, the footer
            // offers more.
            footer.setText(empty && adapter.getCount() == 0 ? getString(R.string.pay_coupon_none) : hasMore ? getString(R.string.pay_coupon_more) : "");
        }
    }

    public static class Delegate {
        public final Context context;

        public Delegate(Context context) {
            this.context = context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = getIntent().getParcelableExtra(PayIntentParams.KEY);
        delegate = new Delegate(this);
        adapter = new PrizeListAdapter(this, android.R.layout.simple_list_item_1);
        ListView listView = new ListView(this);
        TextView footer = new TextView(this);
        footer.setPadding(24, 24, 24, 24);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page number rises only while it is below totalPage, so if hasMore is still
                // true on the last page, the tap requests that same page again.
                if (pageController.hasMore) {
                    if (currentPage < totalPage) {
                        currentPage++;
                    }
                    requestPage();
                }
            }
        });
        listView.addFooterView(footer);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PrizeItemClickListener(this));
        pageController = new PageController(footer);
        refreshView = new RefreshView(this);
        refreshView.addView(listView);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                requestPage();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.com_velviria_pay_act_name);
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        // Width -1 (match parent) with height 0 and weight 1 lets the refresh view fill all the
        // space below the title.
        root.addView(refreshView, new LinearLayout.LayoutParams(-1, 0, 1f));
        setContentView(root);
        refreshView.setRefreshing(true);
        requestPage();
    }

    /**
     * Posts the signed coupon query; PrizePayCallback gets the reply's content and status.
     */
    public void requestPage() {
        String body;
        try {
            // org.json drops a key whose value is null, so a missing userid, channel or productid
            // is simply left out of the body.
            body = new JSONObject().put("userid", params.userid).put("channel", params.channel)
                    .put("productid", params.productid).put("page", currentPage).toString();
        } catch (Exception e) {
            // Any exception while building the body sends an empty JSON object instead of stopping
            // the request.
            body = "{}";
        }
        // Tagged with this activity so that cancelAll(this) in onDestroy drops it; the reply runs
        // through PayCallbackTask into PrizePayCallback.
        RequestManager.getInstance(this).add(new ListenerStringRequest(
                PayManager.buildPostRequest(body, "https://api.pay-service.example/v2/Prize_getList", 7000, 0),
                new PayCallbackTask(PayManager.getInstance(this), new PrizePayCallback(this))), this);
    }

    /**
     * The first page (or its failure): replaces the list and the page count.
     */
    public void onFirstPageResult(String content, boolean cached, boolean failed) {
        adapter.dataList.clear();
        // A failed or empty reply still clears the list, so old rows never remain after a failure.
        if (!failed && content != null) {
            adapter.dataList.addAll(parsePrizeList(content));
        }
        adapter.notifyDataSetChanged();
        pageController.setLoadState(adapter.getCount() == 0, currentPage < totalPage);
    }

    public List<PrizeEntity> parsePrizeList(String content) {
        List<PrizeEntity> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(content);
            // Read before the list, so a reply with total_page but no list still updates the
            // count; without total_page the old value stays.
            totalPage = object.optInt("total_page", totalPage);
            JSONArray array = object.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                PrizeEntity entity = new PrizeEntity();
                entity.prizeId = item.optString("prizeid");
                entity.prizeRuleId = item.optString("prizeruleid");
                entity.prizeName = item.optString("prizename");
                entity.prizeStatus = item.optInt("prizestatus");
                entity.overTime = item.optString("overtime");
                // Missing fields fall back to org.json defaults: an empty string for text, 0 for
                // ints and 0 for num.
                entity.num = (float) item.optDouble("num", 0);
                entity.code = item.optString("code");
                entity.totalLimit = item.optInt("totallimit");
                entity.currentLimit = item.optInt("currentlimit");
                entity.curl = item.optString("curl");
                entity.productIdAndroid = item.optString("productid_android");
                entity.extra = item.optString("extra");
                entity.timeCouponFlag = item.optString("timecouponflag");
                list.add(entity);
            }
        } catch (Exception e) {
            // a reply without a list shows no coupons
        }
        // An item that is not an object stops parsing at that point, keeping the entries read
        // before it.
        return list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so no reply arrives after it is gone.
        RequestManager.getInstance(this).requestQueue.cancelAll(this);
    }
}
