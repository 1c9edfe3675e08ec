/*
 * Dialog that offers to turn on Wi-Fi or mobile data, logging analytics events when it is created
 * and on each button. A successful switch attempt queues message 1, which shows a toast and closes
 * the dialog after a delay. If mobile data cannot be switched directly, the system settings screen
 * opens. manualOpenPending then makes onWindowFocusChanged check the mobile connection once the
 * dialog regains focus. The close text dismisses the dialog right away.
 */
package app.datepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

import oms.mmc.R;

public class NetworkDialog extends Dialog {
   /**
    * Taken from the two animation image views in onCreate, so both are null before the dialog is
    * created.
    */
   public AnimationDrawable wifiAnimation;
   public AnimationDrawable gprsAnimation;
   public ImageView wifiToggle;
   public ImageView gprsToggle;
   public ImageView wifiAnimView;
   public ImageView gprsAnimView;

   // Message 1 reports that the network is being opened and closes the dialog
   public Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         // Both toggles and the focus check post this same code, each with its own delay.
         if (msg.what == 1) {
            Toast.makeText(NetworkDialog.this.activity, R.string.oms_mmc_netword_open_text, 0).show();
            NetworkDialog.this.dismiss();
         }

         super.handleMessage(msg);
      }
   };
   /**
    * Set only when the reflective call fails. It is not cleared here, so every later focus gain
    * repeats the connection check.
    */
   public boolean manualOpenPending = false;
   public Activity activity;

   public NetworkDialog(Activity context, int themeResId) {
      super(context, themeResId);
      this.activity = context;
      // Logged once per construction, before the dialog is shown.
      MobclickAgent.onEvent(activity, "no_ internet_pop-up_number");
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      WindowManager manager = activity.getWindowManager();
      DisplayMetrics outMetrics = new DisplayMetrics();
      manager.getDefaultDisplay().getMetrics(outMetrics);
      int width = outMetrics.widthPixels;

      // The width is 80% of the screen, so 1080 px gives 864 px. The layout is inflated without a
      // parent, so these params, passed to setContentView, set its size.
      LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams((int) (width * 0.8D), LinearLayout.LayoutParams.WRAP_CONTENT);
      View content = LayoutInflater.from(activity).inflate(R.layout.oms_mmc_network_dialog, null);
      wifiToggle = (ImageView) content.findViewById(R.id.oms_mmc_toggle_wifi);
      wifiAnimView = (ImageView) content.findViewById(R.id.iv_network_wifi_anim);
      gprsToggle = (ImageView) content.findViewById(R.id.oms_mmc_toggle_gprs);
      gprsAnimView = (ImageView) content.findViewById(R.id.iv_network_gprs_anim);

      // The casts require both image views to hold AnimationDrawables; stopping them keeps the
      // images still until a toggle is tapped.
      this.wifiAnimation = (AnimationDrawable) wifiAnimView.getDrawable();
      this.wifiAnimation.stop();

      this.gprsAnimation = (AnimationDrawable) gprsAnimView.getDrawable();
      this.gprsAnimation.stop();

      this.wifiToggle.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            MobclickAgent.onEvent(activity, "click_WiFi_switch_number");
            Toast.makeText(activity, R.string.oms_mmc_netword_opening_text, 0).show();
            wifiToggle.setImageDrawable(activity.getResources().getDrawable(R.drawable.oms_mmc_network_toggle_pre));
            // The close message is queued without checking whether Wi-Fi came up, so the success
            // toast and dismiss follow after 6000 ms either way.
            WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
            wm.setWifiEnabled(true);
            wifiAnimation.start();
            handler.sendEmptyMessageDelayed(1, 6000L);
         }
      });
      this.gprsToggle.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            MobclickAgent.onEvent(activity, "click_network_switch_number");
            Toast.makeText(activity, R.string.oms_mmc_netword_opening_text, 0).show();
            final Context context = activity;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Mobile data can only be switched through a hidden API; otherwise open the system settings
            try {
               // getDeclaredMethod looks only at the runtime class of the manager; any failure to
               // find or invoke the method lands in the catch.
               Class<?> cmClass = cm.getClass();
               Class<?> dataMtdClass = Boolean.TYPE;
               Method setMobileDataEnabled = cmClass.getDeclaredMethod("setMobileDataEnabled", dataMtdClass);
               setMobileDataEnabled.invoke(cm, true);

               // Reached only if the invoke returned normally.
               handler.sendEmptyMessageDelayed(1, 6000L);
               gprsToggle.setImageDrawable(activity.getResources().getDrawable(R.drawable.oms_mmc_network_toggle_pre));
               gprsAnimation.start();
            } catch (Exception e) {
               // Fallback: ask the user to switch data on by hand, and flag the dialog to check
               // the connection on return.
               Toast.makeText(context, R.string.oms_mmc_netword_hand_open_text, Toast.LENGTH_SHORT).show();
               Intent intent = new Intent(Settings.ACTION_SETTINGS);
               context.startActivity(intent);
               manualOpenPending = true;

               e.printStackTrace();
            }
         }
      });
      TextView tvclose = (TextView) content.findViewById(R.id.tvclose);
      tvclose.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            MobclickAgent.onEvent(activity, "close_network_button");
            NetworkDialog.this.dismiss();
         }
      });

      this.setContentView(content, layout);
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      if (hasFocus && manualOpenPending) {
         ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
         // A null NetworkInfo, as when there is no mobile network, counts as not connected.
         NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
         // 判断是否是连接状态
         boolean flag = networkInfo != null && NetworkInfo.State.CONNECTED == networkInfo.getState();
         if (flag) {
            // Connected: show the pressed toggle and a static icon in place of the animation, then
            // close after 1500 ms.
            this.gprsToggle.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.oms_mmc_network_toggle_pre));
            this.gprsAnimView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.oms_mmc_network_gprs_icon6));
            handler.sendEmptyMessageDelayed(1, 1500L);
         } else {
            // Not connected: reset both images. The animation is re-read because setImageDrawable
            // replaced the drawable, then stopped.
            this.gprsToggle.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.oms_mmc_network_toggle));
            this.gprsAnimView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.oms_mmc_network_gprs_anim));
            gprsAnimation = ((AnimationDrawable) gprsAnimView.getDrawable());
            gprsAnimation.stop();
         }
      }
   }
}
