/*
 * Maps push type numbers to PushAction classes and creates a fresh action instance for each
 * handled message. Messages are deduplicated by a marker file per type and message id under the
 * message directory: lockMessageFile grants a message only when its file did not exist and could
 * be locked. Show requests always go through the type 0 action, which must be a PublicPushAction,
 * with the type-specific action attached to it.
 */
package oms.mmc.push;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.SparseArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

import app.support.StringUtils;

public class PushController {

	static final String PUSH_MESSAGE_DIR_NAME = "Android/message/";
	
	private static SparseArray<Class<? extends PushAction>> mActionArray = new SparseArray<Class<? extends PushAction>>();

	/**
	 * Falls back to the app's internal files directory when StringUtils reports no usable SD card.
	 */
	static File getMessageDir(Context context) {
		File dir = null;
		// 当前SDcard 状态
		if (!StringUtils.isSdcardAvailable()) {
			File f = context.getFilesDir();
			dir = new File(f, PUSH_MESSAGE_DIR_NAME);
		} else {
			File sdcard = Environment.getExternalStorageDirectory();
			dir = new File(sdcard, PUSH_MESSAGE_DIR_NAME);
		}
		
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		return dir;
	}

	/**
	 * Returns null when the type was never registered or the class cannot be created with its
	 * no-argument constructor.
	 */
	static PushAction getPushAction(int pushType) {
		Class<? extends PushAction> clazz = mActionArray.get(pushType);
		if( null == clazz )
			return null;
		
		PushAction obj = null;
		try {
			obj = clazz.newInstance();
		} catch (Exception e) {
			/* InstantiationException || IllegalAccessException */
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	/**
	 * The action runs only for a message id seen for the first time under this type.
	 */
	static void handleExecuteAction(Context context, long msgId, int pushType, String pushAppKey) {
		boolean isAddToNotifaction = lockMessageFile(getMessageDir(context), pushType, msgId);
		if (isAddToNotifaction) {
			PushAction pushAction = getPushAction(pushType);
			if (null != pushAction) {
				pushAction.onExecuteAction(context, pushAppKey);
			}
		} 
	}
	
	static void handleNotifationClickAction(Context context, long msgId, int pushType, int actionType , String pushAppKey) {
		PushAction pushAction = getPushAction(pushType);
		if (null != pushAction) {
			pushAction.onNotifactionClickAction(context, msgId, actionType , pushAppKey);
		}
	}
	
	static void handleNotifationShowAction(Context context, Intent intent, long msgId, int pushType){
		//对于空值属性/判断 
		PushAction attach = null;
		// Type 0 needs no attachment; an unregistered nonzero type is dropped before any marker
		// file is written.
		if( pushType != 0 )
		{
			attach = getPushAction(pushType);
			if( null == attach ) 
				return;
		}
		
		boolean isAddToNotifaction = lockMessageFile(getMessageDir(context), pushType, msgId);
		if (isAddToNotifaction) {
			PushAction pushAction = getPushAction(0);
			if (pushAction != null && pushAction instanceof PublicPushAction) {
				((PublicPushAction)pushAction).setPushAction(attach);
				((PublicPushAction)pushAction).onNotifationShowAction(context, intent);
			}
		}
	}

	/**
	 * For type 3 and message 42 the marker is "<messageDir>/3/42"; an existing file returns false,
	 * so repeated deliveries are ignored.
	 */
	static boolean lockMessageFile(File messageDir, int pushType, long msgId) {
		boolean isAdd = false;

		File pushTypeDir = new File(messageDir, String.valueOf(pushType));
		if (!pushTypeDir.exists()) {
			pushTypeDir.mkdirs();
		}

		File f = new File(pushTypeDir, String.valueOf(msgId));
		if (!f.exists()) {
			FileOutputStream fo = null;
			FileLock localFileLock = null;
			try {
				fo = new FileOutputStream(f);
				localFileLock = fo.getChannel().tryLock();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// When the lock is obtained, the stream is left open and the message counts as new;
			// otherwise the stream is closed and false is returned.
			if (localFileLock != null) {
				
				isAdd = true;
			} else if (fo != null) {
				try {
					fo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return isAdd;
	}
	
	/**
	 * Instantiates the class once only to read its push type; a later class with the same type
	 * replaces the earlier entry, and a class that fails to instantiate is not registered.
	 */
	public static void putPushAction(Class<? extends PushAction> clazz)
	{
		PushAction obj;
		try {
			obj = clazz.newInstance();
			mActionArray.put(obj.getPushType(), clazz);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

}
