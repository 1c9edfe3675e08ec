package oms.mmc.push.adapter;

import android.content.Context;
import android.content.Intent;

/**
 * Hands the remind work on to the push adapter that the receiver's meta-data names.
 */
public final class RemindAdapter {

	/** Points the intent at the service named by its "pushAdapter" extra. */
	public static void setPostIntent(Context context, Intent intent) {
		intent.setClassName(context, intent.getStringExtra("pushAdapter"));
	}
}
