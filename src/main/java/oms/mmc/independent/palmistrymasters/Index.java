/*
 * Serves as the app's home screen. onCreate may start a first-run guide, a launcher view and a
 * sticky notification, then lays out the menu buttons, and onClick sends each button to its own
 * screen. A launch whose intent carries key_is_showed_new_dialog, which the notification's intent
 * sets, goes straight on to FyChoiceActivity. The static homeWatcher receiver is registered in
 * onResume and unregistered in onPause, so those two calls must stay paired. getActivityInfo turns
 * an online config string into an ActivityEntity, and that entity decides whether the new-year
 * image appears.
 */
package oms.mmc.independent.palmistrymasters;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RemoteViews;

import oms.mmc.adview.AdViewLoader;
import oms.mmc.app.BaseMMCActivity;
import oms.mmc.app.WebBrowserActivity;
import oms.mmc.app.eightcharacters.liba_kanshouxiang.R;
import oms.mmc.applications.MyApplication;
import oms.mmc.fu.core.ui.FyChoiceActivity;
import oms.mmc.receiver.HomeWatcherReceiver;
import oms.mmc.util.ActivityEntity;
import oms.mmc.util.AppConfig;
import oms.mmc.util.JsonUtil;
import oms.mmc.util.ManifestUtils;
import oms.mmc.util.NewYearUtil;
import oms.mmc.util.OnlineConfigUtil;
import oms.mmc.util.TextConverter;
import oms.mmc.viewpaper.model.GuideConfig;
import oms.mmc.viewpaper.viewpager.ViewPagerActivity;
import com.velviria.core.action.impl.LaunchAction;
import com.velviria.core.launch.LaunchViewHelper;

import org.json.JSONObject;

public class Index extends BaseMMCActivity implements OnClickListener{
	 /**
	  * The notification layout's resource id is also used as the notification id, so every cancel
	  * and notify call in this class acts on the same single notification, and the same id is the
	  * layout loaded into its RemoteViews.
	  */
	 public static final int notifyId = R.layout.notify_dade_layout;
	/**
	 * Static, so every Index instance shares it; each onResume replaces it with a new receiver and
	 * onPause unregisters whichever one is current.
	 */
	private static HomeWatcherReceiver homeWatcher = null;
	/**
	 * Starts as "cn" but onCreate overwrites it from the sx_version string before reading it; only
	 * the value "cn" allows the guide pages.
	 */
	private String version = "cn";
	
	/**
	 * 新年活动
	 */
	ImageView newYearImage;
	
	/**
	 * Returns an entity only when the config text is non-empty and its status field equals 1. Any
	 * other status yields null, including a missing one, because optInt reads it as 0. A missing
	 * title or url reads as an empty string and a missing isOpen as false. When the language type
	 * is non-zero, the title is passed through TextConverter.
	 */
	public static ActivityEntity getActivityInfo(Context context, String defValue) {
		String content = OnlineConfigUtil.getConfig(context, defValue);
		if (!TextUtils.isEmpty(content)) {
			JSONObject object = JsonUtil.toJsonObject(content);
			int status = object.optInt("status");
			
			if(1 == (status)){
				ActivityEntity entity = new ActivityEntity();
				entity.title = object.optString("title");
				entity.url = object.optString("url");
				entity.isOpen = object.optBoolean("isOpen");
				if(ManifestUtils.getLanguageType(context) != 0) {
					entity.title = TextConverter.convert(entity.title);
				}
				 return entity;
			}
		}
		return null;
	}
	
	@SuppressLint("NewApi") @Override
	public void onClick(View view) {
		
		Intent aIntent;
		// Dispatches on the clicked view's id, and ids not listed do nothing. btn_hand and
		// imageButton1 both start CameraActivity with isClick set to true.
		int i=view.getId();
		if(i==R.id.bt_kaiyun){//开运
			aIntent = new Intent(this,FyChoiceActivity.class);
			// Only this branch adds FLAG_ACTIVITY_NEW_TASK to the screen it starts.
			aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(aIntent);
			com.umeng.analytics.b.b(this, "首页手相开运");
		}else if(i==R.id.btn_hand){//手掌
			aIntent = new Intent(this,CameraActivity.class);
			aIntent.putExtra("isClick", true);
			this.startActivity(aIntent);
			com.umeng.analytics.b.b(this, "首页手掌");
		}else if(i==R.id.bt_xuetang){//学堂
			aIntent = new Intent(this,XueTangMain.class);
			this.startActivity(aIntent);
			com.umeng.analytics.b.b(this, "手相学堂");
		}else if(i==R.id.bt_jilu){//记录
			aIntent = new Intent(this,HistoryActivity.class);
			this.startActivity(aIntent);
			com.umeng.analytics.b.b(this, "历史记录");
		}
		else if(i==R.id.bt_lingfu){//灵符
			
			WebBrowserActivity.openUrl(this, "http://m.store.example/Shop?channel=android_kanshouxiang");
			com.umeng.analytics.b.b(this, "kaiyun_shop");
		}else if (i == R.id.bt_setting) {
			aIntent = new Intent(this, ActivitySetting.class);
			this.startActivity(aIntent);
		}else if(i== R.id.imageButton1 ){
			aIntent = new Intent(this,CameraActivity.class);
			aIntent.putExtra("isClick", true);
			this.startActivity(aIntent);
			com.umeng.analytics.b.b(this, "首页手掌");
		}else if (i == R.id.bt_baoku) {
			((MyApplication) getApplication()).openTreasury(this);
		}
    }



	@SuppressLint("NewApi") @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        version = getResources().getString(R.string.sx_version);
        
        // The guide appears only in the cn build and only while GuideConfig has not marked it as
        // shown. Its images, indicators and key are set and saved before ViewPagerActivity is
        // started.
        if("cn".equals(version)){
	    	if(!GuideConfig.isShown(this)){
	    		int[] images = {R.drawable.sx_yindao1,R.drawable.sx_yindao2};
	        	oms.mmc.viewpaper.setup.ViewPagerSetup.init(this);
	    		GuideConfig mConfig = GuideConfig.getInstance();
	    		mConfig.setKey("MTJlMTE4Y2I2N2NlMDEy");
	            mConfig.setImages(images);
	            mConfig.setIndicatorImages(new int[]{R.drawable.sx_hot_white,R.drawable.sx_hot_yellow});
	    		mConfig.setEnabled(true);
	    		GuideConfig.save(this);
	    		Intent intent = new Intent(this,ViewPagerActivity.class);
	            startActivity(intent);
	    	}
        }
        //运营统计
        com.umeng.analytics.b.c(this);
        
		// The launcher view is enabled only when the value under is_show_new_year_launcher is
		// exactly the string "true"; null or any other text leaves it off.
		boolean showNewYearActivity = false;
		String showValue = com.umeng.analytics.b.d(this, "is_show_new_year_launcher");
		if ("true".equals(showValue)) {
			showNewYearActivity = true;
		}
		if (showNewYearActivity) {
			LaunchViewHelper.getInstance(this).setAction(new LaunchAction());
			LaunchViewHelper.getInstance(this).show(this);
		}
		
		//初始化推送
		((MyApplication)getApplication()).initPush();
        ManifestUtils.initialize(this);
        
        
        // When shouldShowNotify allows it, any earlier notification with notifyId is cancelled and
        // a new one is posted. FLAG_NO_CLEAR keeps a clear-all from removing it. Tapping it
        // relaunches Index with CLEAR_TOP and key_is_showed_new_dialog set to true.
        if(ManifestUtils.shouldShowNotify(this)){
			Intent notificationIntent = new Intent();
	        notificationIntent.setClassName(this, "oms.mmc.independent.palmistrymasters.Index");
	        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
	        notificationIntent.putExtra("key_is_showed_new_dialog", true);
	        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent is
	        // reused and its extras are replaced.
	        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	        notificationManager.cancel(notifyId);
			// 为这个新的请求创建一个新的Notification
			Notification notif = new Notification();
			notif.when = System.currentTimeMillis();
			notif.flags = Notification.FLAG_NO_CLEAR;
			notif.icon = R.drawable.lingji_dade_notify;
			notif.contentIntent = contentIntent;
			notif.contentView = new RemoteViews(getPackageName(), notifyId);
	        notif.contentView.setTextViewText(R.id.push_message_textView_noti_dade_layout,getResources().getString(R.string.fslp_notification_text6));
	        // 在状态面板中显示Notification
			notificationManager.notify(notifyId, notif);
        }
        
		//到活动界面
		if(getIntent().getBooleanExtra("key_is_showed_new_dialog", false)){
			 // Reached when Index was started from the notification's intent. It forwards to
			 // FyChoiceActivity with ext_data 1 and ext_data_1 -1, then cancels the notification.
			 // This check runs after the posting block, so on such a launch the notification
			 // posted just above is removed again.
			 NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Intent myIntent = new Intent(this, FyChoiceActivity.class);
			myIntent.putExtra("ext_data", 1);
			myIntent.putExtra("ext_data_1",-1);
			this.startActivity(myIntent);
			notificationManager.cancel(notifyId);
		}
        
        showDialog();
        // Stores the absolute path of the app's internal files directory in a static AppConfig
        // field for other code to read.
        AppConfig.filesDirPath=getApplicationContext().getFilesDir().getAbsolutePath();
        setContentView(R.layout.activity_index2);
        setRightVisible(false);
        setLeftVisible(true);
        dismissDialog();
        showTopBar();
        Button bt_kaiyun=(Button) findViewById(R.id.bt_kaiyun);//开运
        Button bt_xuetang = (Button) findViewById(R.id.bt_xuetang);//学堂
        Button bt_jilu = (Button) findViewById(R.id.bt_jilu);
        Button bt_lingfu = (Button) findViewById(R.id.bt_lingfu);
        Button btn_hand = (Button) findViewById(R.id.btn_hand);
        Button bt_setting = (Button) findViewById(R.id.bt_setting);
		Button bt_baoku = (Button) findViewById(R.id.bt_baoku);
        
        newYearImage = (ImageView)findViewById(R.id.new_year_img);
        
        /** 运营参数 获得新年活动是否开启 */
        boolean isOpen = false;
        // isOpen becomes true only when the new_year_activity_2016 entry exists with status 1 and
        // its isOpen flag is set. The image then shows only if NewYearUtil also reports the
        // new-year period.
        if (getActivityInfo(this, "new_year_activity_2016") != null && getActivityInfo(this, "new_year_activity_2016").isOpen) {
        	isOpen = true;
        }
        boolean isNewYear = NewYearUtil.isNewYear(this);
        if (isNewYear && isOpen) {
        	newYearImage.setVisibility(View.VISIBLE);
        	// Setting the start angle first keeps the image at -35 degrees through the 500 ms
        	// start delay. It then swings to 35 degrees and back, 2000 ms each way, repeating
        	// forever.
        	newYearImage.setRotation(-35);
        	ObjectAnimator animator = ObjectAnimator.ofFloat(newYearImage, "rotation", -35, 35);
            animator.setDuration(2000);
            animator.setStartDelay(500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.start();
            newYearImage.setOnClickListener(new NewYearClickListener(this));
		}
        
        ImageButton ibt_hand=(ImageButton) findViewById(R.id.imageButton1);//手掌
        // Only the "fan" channel swaps in the sx_start_fan background for the hand image button.
        if(this.getResources().getString(R.string.channel).equals("fan"))
		{
        	ibt_hand.setBackgroundResource(R.drawable.sx_start_fan);
		}
        com.nineoldandroids.a.s anim = com.nineoldandroids.a.s.a(btn_hand, 
    			com.nineoldandroids.a.ai.a("scaleX", 1f,0.8f,1f),
    			com.nineoldandroids.a.ai.a("scaleY", 1f,0.8f,1f));
    	anim.b(1200);
    	anim.h();
    	anim.a();
    	
        // Every button found above routes to this activity's onClick; the new-year image alone
        // uses its own listener.
        ibt_hand.setOnClickListener(this);
        btn_hand.setOnClickListener(this);
        bt_kaiyun.setOnClickListener(this);
        bt_xuetang.setOnClickListener(this);
        bt_jilu.setOnClickListener(this);
        bt_lingfu.setOnClickListener(this);
        bt_setting.setOnClickListener(this);
		bt_baoku.setOnClickListener(this);
		
        dismissDialog(); 
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		
		// Runs on every start, so a new AdViewLoader is created and loaded each time the screen
		// becomes visible again.
		new AdViewLoader(this, "10","20").load();
	}
    
    @Override
    protected void onDestroy() {
    	
    	super.onDestroy();
    }
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here. What getMmcConfig builds is shown with the zhengwen_icon
		// drawable, and returning true stops the default back handling from finishing the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getMmcConfig().with(this).create().show(R.drawable.zhengwen_icon);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override 
    protected void onPause()      
    { 
        // The null check covers a pause that happens before any onResume has created a receiver.
        if (homeWatcher!=null){ 
            unregisterReceiver(homeWatcher); 
        } 
        super.onPause(); 
    } 



    @Override
    protected void onResume()    
    { 
        super.onResume(); 
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs are dismissed, such as on a
        // Home press, so the receiver listens only while the activity is between resume and pause.
        homeWatcher=new HomeWatcherReceiver(); 
          IntentFilter filter=new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS); 
          registerReceiver(homeWatcher, filter); 
    } 

    
}
