/*
 * Holds one promoted app's details (name, title, download URL, version, image URL, enable flag,
 * level, package name) plus a logo drawable that the caller sets separately. newIntance builds an
 * instance from a JSON string, taken either as an array whose first element is used (type 1) or as
 * a single object (type 2). It returns null for any other type, for an empty array or a non-object
 * first element, and when the text fails to parse.
 */
package oms.mmc.viewpaper.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int isEnable;
	private String imgUrl;
	private String appName;
	private String appTitle;
	private String appurl;
	private String appVersion;
	private int level;
	private String pakName;
	/**
	 * Not filled by newIntance; callers load the image at imgUrl and store it here.
	 */
	private Drawable drawableLogo;
	
	/**
	 * @param type 1=array or 2=object
	 */
	public static GuideModel newIntance(String jsonObject, int type) {
		GuideModel guideModel = null;
		try {
			JSONObject jsonObject2Model = null;
			if (type == 1) {
				JSONArray jsonArray = new JSONArray(jsonObject);
				// optJSONObject yields null for an empty array or a non-object first element,
				// which ends in the null return below.
				jsonObject2Model = jsonArray.optJSONObject(0);
			} else if (type == 2) {
				jsonObject2Model = new JSONObject(jsonObject);
			} 
			
			// Reached with null also when type is neither 1 nor 2.
			if (jsonObject2Model == null) {
				return guideModel;
			}
			new StringBuilder().append("jason :").append(jsonObject2Model.toString());
			guideModel = new GuideModel();
			guideModel.setAppName(jsonObject2Model.optString("appname"));
			guideModel.setAppTitle(jsonObject2Model.optString("apptitle"));
			guideModel.setAppurl(jsonObject2Model.optString("appurl"));
			guideModel.setAppVersion(jsonObject2Model.optString("appversion"));
			guideModel.setImgUrl(jsonObject2Model.optString("imgurl"));
			// optInt gives 0 for a missing or non-numeric key, so an absent "isenable" reads as
			// disabled.
			guideModel.setIsEnable(jsonObject2Model.optInt("isenable"));
			// level is read from the "showtype" key.
			guideModel.setLevel(jsonObject2Model.optInt("showtype"));
			guideModel.setPakName(jsonObject2Model.optString("pakname"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return guideModel;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppTitle() {
		return appTitle;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getAppurl() {
		return appurl;
	}

	public Drawable getDrawableLogo() {
		return drawableLogo;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getIsEnable() {
		return isEnable;
	}

	public int getLevel() {
		return level;
	}

	public String getPakName() {
		return pakName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppTitle(String appTitle) {
		this.appTitle = appTitle;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}

	public void setDrawableLogo(Drawable drawableLogo) {
		this.drawableLogo = drawableLogo;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setIsEnable(int isEnable) {
		this.isEnable = isEnable;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setPakName(String pakName) {
		this.pakName = pakName;
	}

}
