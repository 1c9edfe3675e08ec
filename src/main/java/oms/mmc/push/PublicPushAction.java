package oms.mmc.push;

import android.content.Context;
import android.content.Intent;

/**
 * The public action, registered under push type 0: it shows the notification of every message,
 * with the message's own action (null for type 0) attached.
 */
public abstract class PublicPushAction extends PushAction {

	public abstract void setPushAction(PushAction pushAction);

	public abstract void onNotifationShowAction(Context context, Intent intent);
}
