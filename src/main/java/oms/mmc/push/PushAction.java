package oms.mmc.push;

import android.content.Context;

/**
 * One kind of push message: PushController keeps the class under its push type, makes a new
 * instance for each message and hands it the message's events.
 */
public abstract class PushAction {

	/** The push type that the action is registered under; 0 is the public action. */
	public abstract int getPushType();

	/** Runs the message's work, once per message id. */
	public abstract void onExecuteAction(Context context, String pushAppKey);

	/** The user tapped the message's notification. */
	public abstract void onNotifactionClickAction(Context context, long msgId, int actionType, String pushAppKey);
}
