/*
 * Shows a start screen. Before super.onCreate it turns off the title bar, goes full screen and
 * passes an empty Intent to RemindReceiver.remind. It then applies the push state, starts startup
 * tracking and shows the version as "V" plus the version name. After 2000 ms it opens MainActivity
 * and finishes, so back does not return here.
 */
package oms.mmc.fu.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import oms.mmc.fu.core.R;
import oms.mmc.fu.core.helper.VersionUtils;
import oms.mmc.fu.core.module.push.PushSettings;
import oms.mmc.fu.core.module.startup.StartupTracker;
import oms.mmc.push.RemindReceiver;
import oms.mmc.util.ManifestUtils;

public class StartActivity extends FyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleBarEnabled(false);

        requestNoTitle();
        setFullScreen();
        Intent mIntent = new Intent();
        RemindReceiver.remind(this, mIntent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fy_activity_start);

        ManifestUtils.onAppStart(this);
        PushSettings.getInstance(this).applyPushState();
        StartupTracker.getInstance(this).start();

        TextView versionTx = (TextView) findViewById(R.id.fy_version_tv);
        versionTx.setText("V" + VersionUtils.getVersionName(this));

        postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2 * 1000);
    }
}
