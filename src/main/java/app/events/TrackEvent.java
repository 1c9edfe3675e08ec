/*
 * Sends named analytics events to the shared EventTracker. A caller sets eventName and fills the
 * inherited params map, then calls track(). track() looks up the expected parameter keys for known
 * event names, adds each missing key with an empty value, and submits the map as JSON under the
 * TRACK log type. Unknown event names are sent with only the parameters the caller supplied.
 */
package app.events;

import com.velviria.lamandys.liba_datapick.enums.LogType;

import app.log.tracker.EventTracker;

import org.json.JSONObject;

public class TrackEvent extends BaseEvent {
    public String eventName;
    //注册
    public static final String[] registWayKeys = {"$regist_way"};
    //编辑资料
    public static final String[] editProfileKeys = new String[]{};
    //登录
    public static final String[] loginWayKeys = {"$login_way"};
    //登出
    public static final String[] logoutKeys = new String[]{};
    //扫描
    public static final String[] scanKeys = {"$title","$url", "$scan_time"};
    //支付
    public static final String[] payKeys = {"$goods_name","$pay_result","$pay_way", "$pay_price"};
    //支付详情
    public static final String[] payDetailKeys = {"$order_id","$goods_name","$goods_price", "$goods_amount"};
    //点击
    public static final String[] clickKeys = {"$module"};
    //关闭
    public static final String[] endAppKeys = {"$leave_page"};
    //启动
    public static final String[] startAppKeys = {"$start_way"};
    //前台
    public static final String[] frontAppKeys = new String[]{};
    //后台
    public static final String[] backAppKeys = {"$leave_page"};
    //提交订单
    public static final String[] orderKeys = {"$order_id","$goods_name","$order_price"};
    //提交订单详情
    public static final String[] orderDetailKeys = {"$order_id","$goods_name","$goods_price","$goods_amount"};


    public TrackEvent(){
        super();
    }


    /**
     * eventName must be set before calling; a null name makes the string switch throw
     * NullPointerException.
     */
    public void track(){
        final androidx.collection.ArrayMap<String, String> params = this.params;

        // Stays null for any name not listed below, which skips the padding step.
        String[] subKeys = null;
        switch (eventName){
            case "$Regist" :
                subKeys = registWayKeys;
                break;
            case "$EditProfile":
                subKeys = editProfileKeys;
                break;
            case "$Login":
                subKeys = loginWayKeys;
                break;
            case "$Logout":
                subKeys = logoutKeys;
                break;
            case "$Scan":
                subKeys = scanKeys;
                break;
            case "$Pay":
                subKeys = payKeys;
                break;
            case "$PayDetail":
                subKeys = payDetailKeys;
                break;
            case "$Click":
                subKeys = clickKeys;
                break;
            case "$EndApp":
                subKeys = endAppKeys;
                break;
            case "$StartApp":
                subKeys = startAppKeys;
                break;
            case "$FrontApp":
                subKeys = frontAppKeys;
                break;
            case "$BackApp":
                subKeys = backAppKeys;
                break;
            case "$Order":
                subKeys = orderKeys;
                break;
            case "$OrderDetail":
                subKeys = orderDetailKeys;
                break;
        }
        // Padding writes into this event's own map, so later calls to track() on the same object
        // see these keys as already present. Example: "$Pay" with only "$pay_result" set gains
        // "$goods_name", "$pay_way" and "$pay_price" as "".
        if(subKeys!=null&&subKeys.length>0){ //补全key
            for(String key:subKeys){
                if(!params.containsKey(key)){
                    params.put(key,"");
                }
            }
        }

        EventTracker tracker = EventTracker.getInstance();
        // Built after padding so the JSON carries every expected key, empty or not.
        JSONObject jsonObject = new JSONObject(params);
        try {
            // A submission failure is printed and swallowed, so track() never throws from here.
            tracker.submitLog(null, LogType.TRACK,eventName,jsonObject,"track");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
