/*
 * Limits widget refreshes to once per calendar day per concrete widget class, or sooner when the
 * app language changes. The last update time and language are kept in the "widget_day" preferences
 * under keys suffixed with the subclass name. They are rewritten only when an update is granted.
 */
package oms.mmc.plug.widget.ui.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.velviria.core.log.Logger;

import java.util.Calendar;

import oms.mmc.plug.widget.util.DateUtils;
import oms.mmc.plug.widget.util.LanguageUtils;

public abstract class AlcBaseDayWidget extends AlcBaseWidget {

	@Override
	protected final boolean shouldUpdate(Context context) 
	{
		SharedPreferences sp = context.getSharedPreferences("widget_day", Context.MODE_PRIVATE);
		
		String lastTimeConstant = "alc_last_time";
		String lanConstant = "alc_last_lan";
		
		// Suffixing the keys keeps each widget subclass on its own schedule; a subclass named X
		// uses "alc_last_time_X" and "alc_last_lan_X".
		String suffix = this.getClass().getSimpleName();
		Logger.debug("[widget] suffix= " + suffix);
		lastTimeConstant = lastTimeConstant + "_" + suffix;
		lanConstant = lanConstant + "_" + suffix;
		
		/*上次获取天数*/
		long lastTime = sp.getLong(lastTimeConstant, 0L);
		// Defaulting to the current language means the first run can never count as a language
		// change.
		int lastLan = sp.getInt(lanConstant, LanguageUtils.getLanguage(context));
		
		/*当前语言*/
		int lan = LanguageUtils.getLanguage(context);
		
		boolean should = false;
		
		long nowTime = System.currentTimeMillis();
		
		// A stored zero means no update has been recorded yet, so the first call always updates.
		if( 0L == lastTime )
			should = true;
		else 
		{
			Calendar lastCalendar = Calendar.getInstance();
			lastCalendar.clear();
			lastCalendar.setTimeInMillis(lastTime);
			
			Calendar nowCalendar = Calendar.getInstance();
			nowCalendar.clear();
			nowCalendar.setTimeInMillis(nowTime);
			
			should = !DateUtils.isSameDay(lastCalendar, nowCalendar);
		}
		
		if( should == false
				&& lastLan != lan )
		{
			should = true;
		}
		
		// Writing only on a granted update keeps the stored day fixed until the next real refresh.
		if( true == should )
		{
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(lanConstant, lan);
			editor.putLong(lastTimeConstant, nowTime);
			
			editor.commit();
		}
		
		return should;
	}
}
