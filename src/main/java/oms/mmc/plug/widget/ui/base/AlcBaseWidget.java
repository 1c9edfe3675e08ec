/*
 * Base app-widget provider whose subclasses supply the views, the component name and the
 * collection view ids. Standard widget broadcasts reach onUpdate through the superclass. The
 * custom action "ACTION_UPDATE_IN_TIMES" first asks shouldUpdate, then runs onUpdate over every
 * instance of the component. onUpdate redraws each instance through onAppWidgetOptionsChanged on
 * Jelly Bean and later, or directly on older releases. It then tells the first collection view
 * that its data changed, so getRemoteViews is the single place where views are built.
 */
package oms.mmc.plug.widget.ui.base;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.velviria.core.log.Logger;

import oms.mmc.plug.widget.data.CommonData;

public abstract class AlcBaseWidget extends AppWidgetProvider implements CommonData {

	/**
	 * 找到 R.id.[name]
	 * 
	 * @param context
	 * @param name 部分 id 名称
	 */
	protected static int findIdByName(Context context, String name)
	{
		// getIdentifier returns 0 when no view id with that name exists in the app package.
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	/**
	 * ids of the collection views whose data is refreshed on update
	 */
	public abstract int[] getListViewIds();

	/**
	 * init remoteViews
	 * @param context
	 */
	public abstract RemoteViews getRemoteViews(Context context, int appWidgetId);

	/**
	 * get componentName
	 * 
	 * @param context
	 * @return
	 */
	public abstract ComponentName getComponentName(Context context);

	/**
	 * The default grants every timed update; AlcBaseDayWidget overrides it to allow one update per
	 * day or per language change.
	 */
	protected boolean shouldUpdate(Context context) 
	{ 
		return true; 
	}

	/* (non-Javadoc)
	 * @see android.appwidget.AppWidgetProvider#onAppWidgetOptionsChanged(android.content.Context, android.appwidget.AppWidgetManager, int, android.os.Bundle)
	 */
	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) 
	{
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
		Logger.debug("[widget] onAppWidgetOptionsChanged update widget =>> " + getComponentName(context));
		// Rebuilds the complete views for this one id, so resizing and regular updates end in the
		// same updateAppWidget call.
		appWidgetManager.updateAppWidget(appWidgetId, getRemoteViews(context, appWidgetId));
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName componentName = getComponentName(context);
		// Only logs how many instances of this provider are still placed after the deletion.
		Logger.debug("[widget] onDeleted=>> id= " + appWidgetManager.getAppWidgetIds(componentName).length + ", componentName= " + componentName);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		Logger.debug("[widget] onDisabled(), " + getComponentName(context));
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		
		PackageManager pm = context.getPackageManager();
		try 
		{
			// Enables every broadcast receiver declared in the package, not only this provider;
			// DONT_KILL_APP keeps the running process alive while the setting changes.
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
			if( packageInfo != null )
			{
				ActivityInfo[] receivers = packageInfo.receivers;
				for( ActivityInfo receiver : receivers )
				{
					ComponentName componentName = new ComponentName(context, receiver.name);
					pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED
													, PackageManager.DONT_KILL_APP);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		Logger.debug("[widget] onEnabled(), " + getComponentName(context));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The superclass dispatches the standard widget actions, so the custom action below is
		// handled in addition to them.
		super.onReceive(context, intent);

		if( null != intent )
		{
			String intentAction = intent.getAction();
			Logger.debug("[widget] onReceive, action=>> " + intentAction + ", class= " + this.getClass().getSimpleName());

			/*
			 * 天数变化或者语言变化时更新常规 Widget。
			 * 假如能判断界面只有一个，就不需要进行 suffix 存储
			 */
			if( "com.velviria.action.ACTION_UPDATE_IN_TIMES".equals(intentAction) )
			{
				// Updates all placed instances of this provider, not only the id carried by the
				// intent.
				if( shouldUpdate(context) )
				{
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
					ComponentName componentName = getComponentName(context);
					Logger.debug("[widget] onReceive, componentName= " + componentName);
					this.onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(componentName));
				}
			}
			else
				Logger.debug("[widget] action unresolved=>>" + intentAction);
		}

	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) 
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// An empty id array leaves every widget untouched.
		if( appWidgetIds.length > 0 )
		{
			for (int appWidgetId : appWidgetIds) {
				Logger.info("[widget] update widget =>> appWidgetId:" + getComponentName(context));
				// Routing through onAppWidgetOptionsChanged on API 16 and later makes both
				// branches end in updateAppWidget with freshly built views.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
					this.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, options);
				} else {
					appWidgetManager.updateAppWidget(appWidgetId, getRemoteViews(context, appWidgetId));
				}
				//update listviews
				int[] listviewIds = getListViewIds();
				// With the bound fixed at zero the loop runs once, for index 0, so getListViewIds
				// must return at least one id.
				for (int i = 0; i<=0; i++) {
					//forbidden multiple update
					appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, listviewIds[i]);
				}
			}
		}
	}
	
}
