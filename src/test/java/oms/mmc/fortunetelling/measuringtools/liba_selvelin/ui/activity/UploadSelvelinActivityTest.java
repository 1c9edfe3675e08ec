/*
 * Drives the palm upload screen end to end: picking a gallery photo, its upload and analysis on
 * StandInServer, and naming and saving the report. It also covers the camera permission path and a
 * picked Uri with no file path. The jpeg helper, which the camera test uses too, draws a
 * skin-coloured oval on a dark ground and encodes it as JPEG bytes. In the photo picker dialog,
 * item 0 starts the camera path through a permission request and item 1 starts the gallery pick.
 */
package oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.R;
import app.selvelin.photo.PhotoPresenter;
import standin.server.PalmRoutes;
import standin.server.ReportRoutes;
import standin.server.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class UploadSelvelinActivityTest {

    /** A plain JPEG of the given size: a skin-coloured palm on a dark ground. */
    static byte[] jpeg(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x33, 0x33, 0x33));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0xE0, 0xAC, 0x8C));
        g.fillOval(width / 6, height / 10, width * 2 / 3, height * 4 / 5);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encoded with the standard ImageIO "jpg" writer, held in memory.
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    @Test
    public void pickedPhotoIsAnalysedAndSavedAsNamedReport() throws Exception {
        StandInServer server = StandInServer.start();
        File photo = File.createTempFile("palm", ".jpg");
        Files.write(photo.toPath(), jpeg(600, 800));
        Context app = RuntimeEnvironment.getApplication();
        // With the permissions granted, picking goes straight to the gallery intent instead of a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> broadcasts = new ArrayList<>();
        // Records each add_report_success action; the test later expects exactly one.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("add_report_success"));
        UploadSelvelinActivity activity = Robolectric.buildActivity(UploadSelvelinActivity.class).setup().get();

        activity.findViewById(R.id.tv_upload).performClick();
        assertTrue(activity.photoPicker.dialog.isShowing());
        // Item 1 is the gallery entry; the view argument is not needed here, so null is passed.
        activity.photoPicker.adapter.onItemClickListener.onItemClick(null, 1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Delivers the temp file as the picked photo, as the gallery would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Wait.until(() -> activity.findViewById(R.id.ll_uploading).getVisibility() == View.VISIBLE);
        // the chosen photo shows while it uploads, before the uploaded copy is fetched back
        Wait.until(() -> ((ImageView) activity.findViewById(R.id.iv_photo)).getDrawable() instanceof BitmapDrawable);
        // While the local photo shows, no GET for the uploaded copy may have reached the media
        // host yet.
        assertTrue(server.received.stream().noneMatch(r -> r.startsWith("GET " + PalmRoutes.MEDIA_HOST + "/files/")));
        Wait.until(() -> ((TextView) activity.findViewById(R.id.tv_result)).length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_input_report_message).getVisibility());
        assertEquals(activity.getString(R.string.ksx_get_report_success),
                ((TextView) activity.findViewById(R.id.tv_result)).getText().toString());
        // the overlay draws its finger and line labels only with two 40dp columns beside the palm
        View overlay = activity.findViewById(R.id.ai_view);
        // At a density of 1 this needs the overlay to be at least 80 px wider than it is tall.
        assertTrue(overlay.getWidth() - overlay.getHeight() >= 80 * activity.getResources().getDisplayMetrics().density);

        // An emoji is URL-encoded inside [[ ]] and every % becomes the escape token.
        ((EditText) activity.findViewById(R.id.et_name)).setText("Ann \uD83D\uDE00 50%");
        activity.findViewById(R.id.tv_free_get).performClick();
        Wait.until(activity::isFinishing);

        JSONObject saved = ReportRoutes.reports.get(ReportRoutes.reports.size() - 1);
        assertEquals(activity.reportId, saved.getString("report_id"));
        // The saved name must match that encoding, while the intent below carries the name exactly
        // as typed.
        assertEquals("Ann [[=examplecorp=F0=examplecorp=9F=examplecorp=98=examplecorp=80]] 50=examplecorp=", saved.getString("name"));
        assertEquals(List.of("add_report_success"), broadcasts);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelvelinReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("Ann \uD83D\uDE00 50%", report.getStringExtra("key_name"));
        assertEquals(activity.reportId, report.getStringExtra("key_id"));
    }

    @Test
    public void interruptedPermissionRequestDoesNotStartTheCamera() {
        UploadSelvelinActivity activity = Robolectric.buildActivity(UploadSelvelinActivity.class).setup().get();
        activity.findViewById(R.id.tv_upload).performClick();
        activity.photoPicker.adapter.onItemClickListener.onItemClick(null, 0);
        // Request code 8 is the permission request that item 0 starts.
        assertEquals(8, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // An empty result, as when the request is interrupted, must start nothing.
        activity.onRequestPermissionsResult(8, new String[0], new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // new int[3] holds zeros, which is PERMISSION_GRANTED, so all three grants arrive and the
        // camera screen starts.
        activity.onRequestPermissionsResult(8, asked, new int[3]);
        assertEquals(TakeSelvelinPhotoCameraActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aPickedPhotoWithoutAFilePathUploadsNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UploadSelvelinActivity activity = Robolectric.buildActivity(UploadSelvelinActivity.class).setup().get();
        activity.findViewById(R.id.tv_upload).performClick();
        activity.photoPicker.adapter.onItemClickListener.onItemClick(null, 1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // a gallery Uri that no provider answers with a file path
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // Without a resolvable file path, photoPath stays empty and no upload starts.
        assertEquals("", ((PhotoPresenter) activity.presenter).photoPath);
    }
}
