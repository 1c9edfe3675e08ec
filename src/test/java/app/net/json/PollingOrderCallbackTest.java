/*
 * Checks PollingOrderCallback, which handles one order-status answer: d takes a response and c
 * takes an error. Depending on the answer and the attempt number, it either hands the order to the
 * delivered list or posts a retry on the main-looper handler. The tests tell these apart through
 * the list size and the time of the next task scheduled on the main looper. Attempt numbers start
 * at 0, so attempt 3 is the fourth and last request; a finished activity gets nothing delivered.
 */
package app.net.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.talvavan.pay.model.PayOrderModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Order polling: when it stops and delivers, and when it asks again 1.5 s later. */
@RunWith(RobolectricTestRunner.class)
public class PollingOrderCallbackTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final Handler handler = new Handler(Looper.getMainLooper());
    final List<PayOrderModel> delivered = new ArrayList<>();

    PollingOrderCallback poll(int attempt) {
        // Every callback polls order "42" and appends what it delivers to the same list, so sizes
        // add up across one test.
        return new PollingOrderCallback(activity, attempt, delivered::add, handler, "t", "42", null);
    }

    static g.i.a.i.a<PayOrderModel> answer(String status) {
        g.i.a.i.a<PayOrderModel> response = new g.i.a.i.a<>();
        // A null status gives a response with no order model, which the error path is fed.
        response.a = status == null ? null : JsonUtil.fromJson("{\"order_id\":\"42\",\"status\":\"" + status + "\"}", PayOrderModel.class);
        return response;
    }

    static Duration nextRetry() {
        // The tests read Duration.ZERO as "no retry pending" and any positive time as a scheduled
        // retry.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
    }

    @Test
    public void aPaidOrderStopsAtOnceAnUnpaidOneOnlyAfterTheFourthRequest() {
        poll(0).d(answer("paid"));
        assertEquals(1, delivered.size());
        assertTrue(delivered.get(0).isPay());
        assertEquals(Duration.ZERO, nextRetry());

        poll(2).d(answer("unpaid"));
        assertEquals(1, delivered.size());
        assertTrue(nextRetry().toMillis() > 0);
        // Dropping the pending retry lets the next ZERO check refer only to the following poll.
        handler.removeCallbacksAndMessages(null);

        poll(3).d(answer("unpaid"));
        assertEquals(2, delivered.size());
        assertEquals(Duration.ZERO, nextRetry());
    }

    @Test
    public void errorsRetryUntilTheLastAttemptThenDeliverNothing() {
        poll(1).c(answer(null));
        assertTrue(delivered.isEmpty());
        assertTrue(nextRetry().toMillis() > 0);
        handler.removeCallbacksAndMessages(null);

        // An error on the last attempt delivers null rather than retrying.
        poll(3).c(answer(null));
        assertEquals(1, delivered.size());
        assertNull(delivered.get(0));

        activity.finish();
        // After activity.finish(), even a paid answer adds nothing to the list.
        poll(3).d(answer("paid"));
        assertEquals(1, delivered.size());
    }
}
