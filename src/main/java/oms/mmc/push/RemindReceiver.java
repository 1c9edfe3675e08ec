/*
 * Keeps a repeating alarm that rebroadcasts to this receiver about every hour. Each receipt
 * refreshes PayManager and calls startService. startService stops if required permissions are
 * missing. It reschedules the alarm on a time change or the widget update action, and schedules it
 * on the first connectivity change with an available network. Any other intent becomes a service
 * start whose extras carry the icon resource and adapter class name from the receiver's manifest
 * metadata.
 */
package oms.mmc.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.pay2.PayManager;
import app.support.Logger;
import oms.mmc.push.adapter.RemindAdapter;
import oms.mmc.util.RandomUtils;

public class RemindReceiver extends BroadcastReceiver {
	
	public static final String TAG = "[push] RemindReceiver";
	
	/** 标志数据拉去功能打开 */
	public static final int FLAG_PUSH_OPEN = 1;
	/** 标志数据拉去功能关闭 */
	public static final int FLAG_PUSH_CLOSE = 0;
	
	/**
	 * Shared across the process; any call to remind clears it, so connectivity changes schedule
	 * the alarm only until the first remind in that process.
	 */
	private static boolean isFirstRemind = true;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (Logger.debug && intent.getAction() != null) {
			String act = " action:" + intent.getAction();
		}
		
		PayManager.getInstance(context).refresh();
		startService(context, intent);
		
	}
	
	/**
	 * 检查我们当前使用PUSH SDK本身所必须的权限
	 * @param context
	 * @return 如果返回为true表明，缺少必要的权限
	 */
	private static boolean isLackNecessaryPermission(Context context) {
		String[] needPer = {"android.permission.INTERNET",
				"android.permission.READ_PHONE_STATE",
				"android.permission.ACCESS_NETWORK_STATE",
				"android.permission.WRITE_EXTERNAL_STORAGE"};
		// 1 marks a required permission; a missing INTERNET or WRITE_EXTERNAL_STORAGE stops the
		// push flow, while a missing READ_PHONE_STATE or ACCESS_NETWORK_STATE is only logged.
		int[] defMust = {1, 0, 0, 1};
		try {
			PackageManager pm = context.getPackageManager();
			String pkgName = context.getPackageName();
			PackageInfo pinfo = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
			String[] permissions = pinfo.requestedPermissions;
			
			for (int i=0,len=needPer.length;i<len;i++) {
				boolean per = false;
				for (String temp : permissions) {
					if (needPer[i].equals(temp)) {
						per = true;
						break;
					}
				}
				
				if (!per) {
					if (defMust[i] == 1) {
						Logger.log(TAG, "缺少权限" + needPer[i]);
						return true;
					} else if (defMust[i] == 0) {
						Logger.log(TAG, "缺少权限" + needPer[i]);
						continue;
					}
				}
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception, including requestedPermissions being null for an app that requests none,
		// is treated as lacking permissions.
		return true;
	}
	
	/**
	 * 启动定时任务
	 * @param context
	 */
	public static void remind(Context context, Intent extend) {
		// A missing "isOpen" extra means open, so the empty intents passed from startService
		// always schedule the alarm.
		int state = extend.getIntExtra("isOpen", FLAG_PUSH_OPEN);
		
		long interval = AlarmManager.INTERVAL_HOUR;
		long delayMillis = AlarmManager.INTERVAL_HALF_HOUR;
		
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);;
		extend.setClass(context, RemindReceiver.class);
		int requestCode = 50;
		// The fixed request code and FLAG_UPDATE_CURRENT yield the same PendingIntent each time,
		// so a new schedule replaces the previous alarm and cancel matches it.
		PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, extend, PendingIntent.FLAG_UPDATE_CURRENT);
		
		if (state == FLAG_PUSH_OPEN) {
			// The first alarm fires half an hour from now; the repeat interval is one hour plus
			// the value RandomUtils returns for the range of minus to plus three minutes.
			long randomInRange = RandomUtils.randomInRange(- 3 * 60 *1000, 3 * 60 *1000);
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, 
					interval + randomInRange, pi);
		} else {
			alarmMgr.cancel(pi);
		}
		
		isFirstRemind = false;
	}
	
	public static void startService(Context context, Intent intent) {
		/* 首先检查缺少必要的权限 */
		boolean lackPermission = isLackNecessaryPermission(context);
		if (lackPermission) {
			return;
		}
		
		if (intent.getAction()!=null) {
			// UIT_BROADCAST_ACTION is the same action string the widgets use for their timed
			// refresh.
			if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED) 
					|| intent.getAction().equals(UIT_BROADCAST_ACTION)) {
				//用户变更时间
				Intent i = new Intent();
				remind(context, i);
				return;
			} else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				//第一次联网处理
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				if (networkInfo!=null&&networkInfo.isAvailable()&&isFirstRemind) {
					Intent i = new Intent();
					remind(context, i);
				}
				return;
			}
		} 
		
		// Intents with any other action, or with none (as the alarm sends), fall through to
		// starting the service.
		Intent i = new Intent();
		//find icon
		PackageManager pm = context.getPackageManager();
		try {
			ComponentName componentName = new ComponentName(context, RemindReceiver.class);
			ActivityInfo info = pm.getReceiverInfo(componentName, PackageManager.GET_META_DATA);
			String push_icon_res_name = "push_icon_res";
			int iconId = 0;
			String pushAdapter = "oms.mmc.push.adapter.MyPushAdapter";
			if (info!=null&&info.metaData!=null) {
				// Without metadata the icon extra is 0 and the adapter is
				// "oms.mmc.push.adapter.MyPushAdapter"; a "pushAdapter" entry overrides that
				// default.
				iconId = info.metaData.getInt(push_icon_res_name, 0);
				String pushAdapterInMainifest = info.metaData.getString("pushAdapter");
				if (pushAdapterInMainifest!=null) {
					pushAdapter = pushAdapterInMainifest;
				}
				
			}
			i.putExtra(push_icon_res_name, iconId);
			i.putExtra("pushAdapter", pushAdapter);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// At this point the intent carries only the two extras; RemindAdapter.setPostIntent
		// receives it before context.startService is called.
		RemindAdapter.setPostIntent(context, i);
		context.startService(i);
		
		if( Logger.debug )
		{
			String act = "call onReceive isFirstRemind=" + isFirstRemind;
		}
		
	}
	private static String UIT_BROADCAST_ACTION = "com.velviria.action.ACTION_UPDATE_IN_TIMES";
	
}
