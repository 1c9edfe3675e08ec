package oms.mmc.push;

import app.support.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed from a JSON object with the keys "action_type", "activity",
 * "aty_attr" (a JSON string with "if" and "pf"), "intent" and
 * "browser" (a JSON string with "url" and "confirm").
 */
public class PushActionType{
	public int actionType = 1;
	public String activity = "";
	public String intent = "";
	public String browser = "";
	public String url = "";
	public AtyAttr atyAttr = new AtyAttr();
	public int confirm = 1;
	
	/**
	 * Fills and returns the given instance. Keys that are absent or JSON null keep their current
	 * values.
	 */
	public static PushActionType parse(PushActionType at , String obj)throws JSONException{
		JSONObject o = new JSONObject(obj);
		if(!o.isNull("action_type"))at.actionType= o.getInt("action_type");
		if(!o.isNull("activity"))at.activity= o.getString("activity");
		if(!o.isNull("aty_attr")){
			// A malformed "aty_attr" is only logged. A missing "if" or "pf" becomes 0.
			String aty_attr = o.optString("aty_attr");
			if(!StringUtils.isEmpty(aty_attr)){
				try {
					JSONObject attr = new JSONObject(aty_attr);
					at.atyAttr.ifValue = attr.optInt("if");
					at.atyAttr.pfValue = attr.optInt("pf");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if(!o.isNull("intent")){
			at.intent= o.getString("intent");
		}
		if(!o.isNull("browser")){
			at.browser = o.getString("browser");
			
			// "browser" must itself hold a JSON string. Otherwise the JSONException reaches the
			// caller, after the earlier fields are already set.
			JSONObject b = new JSONObject(at.browser);
			if(!b.isNull("url"))at.url =b.getString("url");
			if(!b.isNull("confirm"))at.confirm =b.getInt("confirm");
		}
		return at;
	}
	
}
