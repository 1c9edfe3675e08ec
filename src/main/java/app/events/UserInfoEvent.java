/*
 * Collects user and device attributes and reports them as an info or info-update log. A Builder is
 * created with a LogType, optionally given a phone number, and its build() fills a LinkedHashMap
 * with the phone, platform, screen size and dimensions, brand, product, equipment id, OS release
 * and operator. build() hands that map to the private constructor, which copies it into params and
 * clears it. report() then pads every key in userKeys with "" when missing and submits the map to
 * EventTracker according to the LogType.
 */
package app.events;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.velviria.lamandys.liba_datapick.enums.LogType;

import app.log.tracker.EventTracker;
import app.config.AppContextHolder;
import app.prefs.AppPreferences;
import app.util.LoginValidator;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoEvent extends BaseEvent {

    public LogType logType;
    /**
     * "$equipment_code" appears twice; the padding loop just finds it present the second time.
     */
    public String[] userKeys = {"$username","$alias","$gender","$birthday","$city","$province","$equipment_code","$ip","$wechat","$qq","$marital_status","$work_status","$mail","$phone","$token_umeng","$token_person","$app_userid","$openid"
            , "$equipment_brand", "$equipment_id", "$equipment_code", "$sys_version", "$screen_width", "$screen_height", "$phone_operator", "$token_phone", "$push_brand", "$vip_states", "$vip_start_time", "$vip_end_time"};

    /**
     * Clearing infoMap empties the Builder's own map, so a second build() from the same Builder
     * starts from only the fields build() itself adds.
     */
    private UserInfoEvent(LinkedHashMap<String,String> infoMap, LogType logType){
        this.logType = logType;
        for (Map.Entry<String,String> entry:infoMap.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            params.put(k,v);
        }
        infoMap.clear();
    }

    /**
     * Padding happens even when nothing is sent. A null logType stops here. If isInfo() is true,
     * it wins over isInfo_update(). If neither is true, nothing is submitted.
     */
    public void report(){
        for(String key:userKeys){//补全,都存在,否则补全key
            if(!params.containsKey(key)) {
                params.put(key, "");
            }
        }
        if(logType==null){
                    return;//拦截
        }
        if(logType.isInfo()) {
            EventTracker tracker = EventTracker.getInstance();
            JSONObject jsonObject = new JSONObject(params);
            try {
                tracker.submitLog(null, LogType.INFO,null,jsonObject,"info");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(logType.isInfo_update()) {
            EventTracker tracker = EventTracker.getInstance();
            JSONObject jsonObject = new JSONObject(params);
            try {
                tracker.submitLog(null, LogType.INFOUPDATE,null,jsonObject,"infoUpdate");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects parameters in insertion order; type is passed through unchanged to the built event.
     */
    public static class Builder{

        public LogType type;
        public String phone;
        public LinkedHashMap<String,String> params ;
        public Builder(LogType type){
            this.type = type;
            params = new LinkedHashMap<>();
        }

        /**
         * "$phone" is always written, even as null or "". Only a non-empty number is also copied
         * to EventTracker and persisted under "app_phone".
         */
        public Builder setPhone(String phone) {
            this.phone = phone;
            params.put("$phone", phone);
            if(!TextUtils.isEmpty(this.phone)){
                EventTracker.getInstance().phone = this.phone;
                AppPreferences.getInstance().prefs.edit().putString("app_phone", this.phone).apply();
            }

            return this;
        }


        /**
         * Without an explicit phone, it reads the SIM line number only when READ_PHONE_STATE is
         * granted. Any exception, null or empty result becomes "".
         */
        public UserInfoEvent build(){
            String phone = "";
            if(TextUtils.isEmpty(this.phone)){
                TelephonyManager tm = (TelephonyManager) AppContextHolder.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    if (LoginValidator.hasPermission(AppContextHolder.appContext, Manifest
                            .permission.READ_PHONE_STATE)) {
                        if (tm != null) {
                            phone = tm.getLine1Number();
                        }
                    }
                } catch (Exception e1) {
                    phone = "";
                }
                if (phone==null||phone.isEmpty()) {
                    phone = "";
                }
            }else{
                phone = this.phone;
            }
            // Routing through setPhone makes a non-empty detected number also reach EventTracker
            // and the preferences.
            setPhone(phone);
            params.put("$sys", "ANDROID");
            WindowManager windowManager = (WindowManager) AppContextHolder.appContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            String screen_size = "";
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                // Diagonal pixels divided by 160 dp per inch times density. Example: 1080x1920 at
                // density 3 gives sqrt(1166400+3686400)≈2202.9, divided by 480, about 4.59.
                screen_size = String.valueOf(Math.sqrt(Math.pow(displayMetrics.widthPixels, 2) + Math.pow(displayMetrics.heightPixels, 2)) / (160 * displayMetrics.density));
            }
            params.put("$screen_size", screen_size);
            String equipment_brand = Build.BRAND;//手机品牌
            params.put("$equipment_brand", equipment_brand);
            String equipment_code = Build.PRODUCT;//产品名称
            params.put("$equipment_code", equipment_code);
            String equipment_id = LoginValidator.getEquipmentId();//手机唯一id
            params.put("$equipment_id", equipment_id);
            String sys_version = Build.VERSION.RELEASE;//系统版本
            params.put("$sys_version", sys_version);
            // A fresh WindowManager and DisplayMetrics are fetched for width and for height. When
            // no WindowManager is available, each value falls back to "".
            WindowManager windowManager1 = (WindowManager) AppContextHolder.appContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics1 = new DisplayMetrics();
            String screen_width = "";
            if (windowManager1 != null) {
                windowManager1.getDefaultDisplay().getMetrics(displayMetrics1);
                screen_width = String.valueOf(displayMetrics1.widthPixels);
            }
            params.put("$screen_width", screen_width);//屏幕宽度

            //获取设备的高度
            WindowManager windowManager2 = (WindowManager) AppContextHolder.appContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics2 = new DisplayMetrics();
            String screen_height = "";
            if (windowManager2 != null) {
                windowManager2.getDefaultDisplay().getMetrics(displayMetrics2);
                screen_height = String.valueOf(displayMetrics2.heightPixels);
            }
            params.put("$screen_height", screen_height);//屏幕高度

            //获取手机运营商
            String phone_operator = LoginValidator.getPhoneOperator();
            params.put("$phone_operator", phone_operator);
            // The Builder's map is passed in and emptied by the constructor.
            return new UserInfoEvent(params,type);
        }
    }


}
