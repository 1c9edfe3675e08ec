/*
 * Robolectric tests of the remind alarm and push actions. Broadcasting ACTION_UPDATE_IN_TIMES to
 * the app schedules an RTC_WAKEUP alarm about half an hour ahead that repeats about hourly, and a
 * second broadcast soon after schedules nothing. RemindReceiver.onReceive starts SaveOrderService
 * and then the push adapter service. PushController.handleExecuteAction runs a registered action
 * whose push type matches, only once per message id.
 */
package oms.mmc.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.pay.service.SaveOrderService;

@RunWith(RobolectricTestRunner.class)
public class RemindReceiverTest {

    @Test
    public void theUpdateBroadcastSchedulesTheHourlyRemindAtMostOnceInTwoHoursAndTheRemindRefreshesThePay() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // setPackage limits delivery to this app's receivers declared in the manifest.
        Intent update = new Intent("com.velviria.action.ACTION_UPDATE_IN_TIMES").setPackage(app.getPackageName());
        // The time is taken before sending, so the trigger time can be compared against it.
        long now = System.currentTimeMillis();
        app.sendBroadcast(update);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager.ScheduledAlarm remind = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, remind.getType());
        // The trigger must be within a minute of now plus half an hour.
        assertTrue(Math.abs(remind.getTriggerAtMs() - now - AlarmManager.INTERVAL_HALF_HOUR) < 60_000);
        // The repeat interval may be up to three minutes away from one hour.
        assertTrue(Math.abs(remind.getIntervalMs() - AlarmManager.INTERVAL_HOUR) <= 3 * 60_000);

        // within two hours the broadcast is dropped
        alarms.getScheduledAlarms().clear();
        app.sendBroadcast(update);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarms.getNextScheduledAlarm());

        // the alarm itself: the cached orders are resent, and the push adapter is started
        new RemindReceiver().onReceive(app, new Intent(app, RemindReceiver.class));
        // getNextStartedService returns services in start order, so SaveOrderService must start
        // before the adapter.
        assertEquals(SaveOrderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent adapter = shadowOf(app).getNextStartedService();
        assertEquals("oms.mmc.push.adapter.MyPushAdapter", adapter.getComponent().getClassName());
        // The adapter intent has to resolve to a service declared in the manifest.
        assertNotNull(app.getPackageManager().resolveService(adapter, 0));
    }

    /**
     * CountingAction handles push type 7 and records the app key of each run. runs is static, so
     * it gathers runs from every instance PushController makes.
     */
    public static class CountingAction extends PushAction {
        static final List<String> runs = new ArrayList<>();

        public int getPushType() {
            return 7;
        }

        public void onExecuteAction(Context context, String pushAppKey) {
            runs.add(pushAppKey);
        }

        public void onNotifactionClickAction(Context context, long msgId, int actionType, String pushAppKey) {
        }
    }

    @Test
    public void aPushMessageRunsItsRegisteredActionOnce() {
        Application app = RuntimeEnvironment.getApplication();
        PushController.putPushAction(CountingAction.class);
        // nanoTime gives a fresh message id, so no message file from another run matches it.
        long msgId = System.nanoTime();
        PushController.handleExecuteAction(app, msgId, 7, "key");
        // A repeat of the same id and type is skipped.
        PushController.handleExecuteAction(app, msgId, 7, "key");
        // Type 8 has no registered action, so nothing runs.
        PushController.handleExecuteAction(app, msgId, 8, "key");
        assertEquals(List.of("key"), CountingAction.runs);
        // After handling, the message's lock is already taken, so locking it again returns false.
        assertFalse(PushController.lockMessageFile(PushController.getMessageDir(app), 7, msgId));
    }
}
