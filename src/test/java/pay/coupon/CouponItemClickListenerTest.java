/*
 * Checks the price that PayCouponActivity returns after one coupon is picked from its list. pick
 * opens the activity with a price, adds a single parsed coupon to the list fragment's adapter,
 * clicks row 0 and reads the price back from the result intent. coupon writes the JSON with single
 * quotes, which pick turns into double quotes.
 */
package pay.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.talvavan.pay.R;
import com.talvavan.pay.coupon.PayCouponActivity;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.net.json.JsonUtil;

/** The price a picked coupon gives back: each type's saving and its caps. */
@RunWith(RobolectricTestRunner.class)
public class CouponItemClickListenerTest {

    /** Picks the one coupon on a list opened for price; no user, so nothing is fetched. */
    static float pick(float price, String coupon) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayCouponActivity.class)
                .putExtra(PayParams.KEY, new PayParams()).putExtra("KEY_PRICE", price).putExtra("KEY_CURRENCY", "¥");
        PayCouponActivity activity = Robolectric.buildActivity(PayCouponActivity.class, intent).setup().get();
        CouponListFragment fragment = (CouponListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.pay_container);
        // Wrapping the object in brackets parses it as a one-item list; the quote swap is what
        // makes coupon's text valid JSON.
        List<CouponModel> coupons = JsonUtil.gson.fromJson("[" + coupon.replace('\'', '"') + "]", new TypeToken<List<CouponModel>>() {}.getType());
        fragment.adapter.coupons.addAll(coupons);
        ListView list = fragment.listView;
        list.performItemClick(list, 0, 0);
        // -1 comes back only when the result carries no KEY_PRICE extra.
        return shadowOf(activity).getResultIntent().getFloatExtra("KEY_PRICE", -1);
    }

    /**
     * Expiry and scope are fixed, so only the type and the three amounts vary between cases.
     */
    static String coupon(String type, float save, float maxSave, float discount) {
        return "{'code':'c','name':'n','type':'" + type + "','save':" + save + ",'max_save':" + maxSave + ",'discount':" + discount
                + ",'expired_at':'2030-01-01 00:00:00','scope':{'amount':10,'coupon_id':'1'}}";
    }

    @Test
    public void savingsAreCappedByMaxSave() {
        // save 30 is capped at max_save 20, so 100 - 20 = 80.
        assertEquals(80f, pick(100f, coupon("save", 30, 20, 0)), 0.001f);
        // A random coupon takes its save of 10 off the price, since it is under the cap of 20.
        assertEquals(90f, pick(100f, coupon("random", 10, 20, 0)), 0.001f);
        // discount 80 means paying 80 of 100, a saving of 20, which the cap of 15 cuts to 15, so
        // 85.
        assertEquals(85f, pick(100f, coupon("discount", 0, 15, 80)), 0.001f);
        // With a cap of 50 the full saving of 20 applies: 80.
        assertEquals(80f, pick(100f, coupon("discount", 0, 50, 80)), 0.001f);
        // a saving above the price gives 0, not a negative price
        assertEquals(0f, pick(10f, coupon("save", 30, 20, 0)), 0.001f);
    }

    @Test
    public void aDiscountNeverGoesBelowOneCentUnlessFree() {
        // 10 at discount 0.01 would cost 0.001, which is lifted to 0.01; only a discount of
        // exactly 0 gives 0.
        assertEquals(0.01f, pick(10f, coupon("discount", 0, 10, 0.01f)), 0.0001f);
        assertEquals(0f, pick(10f, coupon("discount", 0, 10, 0)), 0.0001f);
    }
}
