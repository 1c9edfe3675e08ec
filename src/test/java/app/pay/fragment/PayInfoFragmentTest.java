/*
 * Checks the pay screen's rules. Before each test, PayActivity opens for product "101" against the
 * test server, and setup waits until the pay fragment has its channels. Each channel check passes
 * a fixed list of three channels to ChannelListCallback and compares the marks that remain. Other
 * tests cover price texts from buildPriceText, hasCustomAmount under BuildFlags.debug, and the
 * amount a created order carries under Logger.debug. The last test shows the fail dialog after
 * status queries for an order the server lacks. The static debug flags are reset afterwards so
 * later tests start from false.
 */
package app.pay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.ResultModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.net.json.ApiConfig;
import app.net.json.JsonUtil;
import app.support.Logger;
import app.support.KvStore;
import lib.common.util.BuildFlags;
import standin.server.StandInServer;
import testsupport.Wait;

/** The pay screen's rules: channel filtering, price texts and the 0.01 amount. */
@RunWith(RobolectricTestRunner.class)
public class PayInfoFragmentTest {
    PayInfoFragment fragment;

    @Before
    public void openProductScreen() {
        StandInServer.start();
        // The WeChat pay config is set before the activity is built, since the screen is created
        // in setup.
        WeChatPayHelper.setConfig(false, "palm-app", "test-secret", null);
        PayParams params = PayParams.genPayParams("gm_shouxiangdashi", null);
        params.setProductString("[{\"id\":\"101\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra(PayParams.KEY, params);
        fragment = Robolectric.buildActivity(PayActivity.class, intent).setup().get().payFragment;
        // Waiting for the screen's own channel load keeps it from overwriting the lists the tests
        // pass to ChannelListCallback.
        Wait.until(() -> fragment.channels != null);
    }

    @After
    public void debugOff() {
        BuildFlags.debug = false;
    }

    static <T> T json(String json, TypeToken<T> type) {
        // Single quotes become double quotes so JSON can be written inline: {'id':'1'} is parsed
        // as {"id":"1"}.
        return JsonUtil.gson.fromJson(json.replace('\'', '"'), type.getType());
    }

    ResultModel<PayChannelModel> channels() {
        return json("{'list':[{'id':'1','mark':'alipay_app'},{'id':'2','mark':'wechat_app'},{'id':'3','mark':'wechat_h5'}]}",
                new TypeToken<ResultModel<PayChannelModel>>() {});
    }

    /**
     * Joins the marks in list order with single spaces, e.g. "alipay_app wechat_app wechat_h5", so
     * the comparisons also check order.
     */
    static String marks(List<PayChannelModel> channels) {
        StringBuilder marks = new StringBuilder();
        for (PayChannelModel channel : channels) {
            marks.append(channel.getMark()).append(' ');
        }
        return marks.toString().trim();
    }

    @Test
    public void weChatChannelsNeedWeChatAndStayUnderThePriceLimit() {
        new ChannelListCallback(fragment).onResult(channels());
        // No package named com.tencent.mm is installed yet, so both WeChat channels are dropped
        // and only alipay_app is left.
        assertEquals("alipay_app", marks(fragment.channels));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing that package in Robolectric's package manager is enough to keep wechat_app
        // and wechat_h5.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        new ChannelListCallback(fragment).onResult(channels());
        assertEquals("alipay_app wechat_app wechat_h5", marks(fragment.channels));
        // the list header is added once, however often the channels load
        assertEquals(1, fragment.channelList.getHeaderViewsCount());

        // original price 68 is over a limit of 60 when the limit is on
        KvStore.putValue("onlineData", "{\"mmc_pay_weixin_setting\":{\"isOpen\":true,\"price\":60}}");
        // With isOpen true and price 60, the product's price of 68 is over the limit, so both
        // WeChat channels are removed again. With isOpen false the limit is ignored.
        new ChannelListCallback(fragment).onResult(channels());
        assertEquals("alipay_app", marks(fragment.channels));
        KvStore.putValue("onlineData", "{\"mmc_pay_weixin_setting\":{\"isOpen\":false,\"price\":60}}");
        new ChannelListCallback(fragment).onResult(channels());
        assertEquals("alipay_app wechat_app wechat_h5", marks(fragment.channels));

        // A null result is expected to leave the wait view showing (not GONE).
        new ChannelListCallback(fragment).onResult(null);
        assertFalse(fragment.channelWaitView.getVisibility() == android.view.View.GONE);
    }

    @Test
    public void pricesShowTheCurrencySignAndAtMostTwoDecimals() {
        // Both null and "JPY" are expected to give "¥", and "EUR" gives "$".
        assertEquals("¥", fragment.getCurrencySymbol(null));
        assertEquals("¥", fragment.getCurrencySymbol("JPY"));
        assertEquals("$", fragment.getCurrencySymbol("EUR"));
        // priceFormat drops trailing zeros: 12.50 shows as "12.5" and 30.0 as "30".
        assertEquals("Price: $12.5", fragment.buildPriceText("Price: ", "USD", fragment.priceFormat, 12.50f, false).toString());
        assertEquals("Price: ¥30", fragment.buildPriceText("Price: ", "CNY", fragment.priceFormat, 30.0f, true).toString());
        // 0.009 is shown as "0.01", two decimals at most.
        assertEquals("¥0.01", fragment.buildPriceText("", "CNY", fragment.priceFormat, 0.009f, false).toString());
    }

    @Test
    public void aCustomAmountOfOneCentCountsOnlyInDebug() {
        // By default there is no custom amount. A value of 0.01 counts only while BuildFlags.debug
        // is true, and 0 is expected to count.
        assertFalse(fragment.hasCustomAmount());
        fragment.payParams.setCustomAmount(0.01f);
        assertFalse(fragment.hasCustomAmount());
        BuildFlags.debug = true;
        assertTrue(fragment.hasCustomAmount());
        BuildFlags.debug = false;
        fragment.payParams.setCustomAmount(0f);
        assertTrue(fragment.hasCustomAmount());

        // the order service gets 0.01 only from a debug build; otherwise the products' price
        assertEquals(49.9f, orderAmount(0.01f, false), 0.001f);
        assertEquals(0.01f, orderAmount(0.01f, true), 0.001f);
    }

    float orderAmount(float customAmount, boolean debug) {
        // The order path reads Logger.debug, not BuildFlags.debug. It is set for this one request
        // and reset to false once the order arrives.
        Logger.debug = debug;
        PayParams params = PayParams.genPayParams("gm_shouxiangdashi", null);
        params.setProductString("[{\"id\":\"101\"}]");
        params.setCustomAmount(customAmount);
        List<PayOrderModel> made = new ArrayList<>();
        ApiConfig.createOrderWithInstallation(fragment.getActivity(), "t", params, made::add);
        Wait.until(() -> !made.isEmpty());
        Logger.debug = false;
        return made.get(0).getAmount();
    }

    @Test
    public void aFailedStatusQueryKeepsTheOrderAndShowsTheFailDialog() {
        // The server has no order "no-such-order", so every status query for it fails.
        fragment.orderModel = json("{'order_id':'no-such-order','pay_module':{'title':'palm'}}", new TypeToken<PayOrderModel>() {});
        fragment.refreshOrder();
        // the query is retried three times, 1.5 s apart, before it gives up
        Wait.until(() -> {
            // Each check moves the main looper 1.5 s forward, so the scheduled retries run without
            // waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            return fragment.failDialog != null;
        });
        assertTrue(fragment.failDialog.isShowing());
        // The failed query leaves the fragment's order model with the same id.
        assertEquals("no-such-order", fragment.orderModel.getOrderId());
    }
}
