/*
 * Parses a push message from JSON into its id, type, action, content and icon. It returns null for
 * empty input, malformed JSON or any missing required field.
 */
package oms.mmc.push;

import app.support.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * push 信息的内容协议
 */
public class PushProtocol {
	long msgId;
	int type;
	int action;
	String content;
	String icon;
	
	public static PushProtocol parser(String protocol) {
		PushProtocol pp = null;
		if (!StringUtils.isEmpty(protocol)) {
			try {
				JSONObject json = new JSONObject(protocol);
				// "id", "t" and "ac" are required, and an explicit -1 counts as missing;
				// {"id":5,"t":2,"ac":1} parses, with content and icon left as empty strings by
				// optString.
				final long id = json.optLong("id", -1);
				if (id != -1) {
					final int type = json.optInt("t", -1);
					if (type != -1) {
						final int action = json.optInt("ac", -1);
						if (action != -1) {
							final String content = json.optString("c");
							final String icon = json.optString("icon");
							PushProtocol pushProtocol = new PushProtocol();
							pushProtocol.msgId = id;
							pushProtocol.type = type;
							pushProtocol.action = action;
							pushProtocol.content = content;
							pushProtocol.icon = icon;
							pp = pushProtocol;
						}
					} 
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return pp;
	}

	public int getAction() {
		return action;
	}

	public String getContent() {
		return content;
	}

	public String getIcon() {
		return icon;
	}

	public long getMsgId() {
		return msgId;
	}

	public int getType() {
		return type;
	}
}
