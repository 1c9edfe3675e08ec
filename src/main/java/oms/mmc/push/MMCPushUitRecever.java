/*
 * Forwards a broadcast to RemindReceiver.startService at most once every two hours, using a
 * timestamp kept in the default shared preferences. The timestamp is written before forwarding.
 */
package oms.mmc.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MMCPushUitRecever extends BroadcastReceiver{
	private static final long OFFET_TIME = 1000 * 60 * 60 * 2; // 2 hours
	private static final String LAST_TIME = "receiver_last_time";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		long lastTime = sp.getLong(LAST_TIME, -1);
		// -1 means nothing has been forwarded yet; any stored time less than two hours from now
		// drops the broadcast.
		if (lastTime!=-1&&!isOverTwoHours(lastTime)) {
			return ;
		}
		sp.edit().putLong(LAST_TIME, System.currentTimeMillis()).commit();
		RemindReceiver.startService(context, intent);
	}
	
	private boolean isOverTwoHours(long lastTime) {
		// Taking the absolute difference also lets a clock moved back by two hours or more pass
		// the check.
		long absDiff = Math.abs(lastTime - System.currentTimeMillis());
		if (absDiff >= OFFET_TIME) {
			return true;
		} else {
			return false;
		}
	}
}
