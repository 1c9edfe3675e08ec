/*
 * Camera screen that takes one photo and hands its saved path back to the caller. Each debounced
 * tap on the picture button asks the FullCameraView's camera for a picture, CameraCapture is given
 * the callback that receives the bitmap, and the bitmap is saved in the background while a loading
 * indicator shows. A saved path is returned under key_photo_path with result -1, and a save error
 * appears as a toast before the screen closes. onDestroy releases the camera, and views come from
 * findCachedView, which memoizes findViewById by id.
 */
package oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;

import com.talvavan.aicamera.lib.FullCameraView;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import app.ui.dialog.FilePaths;
import app.mvp.BaseMvpActivity;
import app.mvp.BasePresenter;
import app.mvp.MvpView;
import app.selvelin.photo.DefaultPhotoPresenter;
import app.support.DebouncedClickListener;
import camera.support.capture.callback.CameraCapture;

import oms.mmc.fortunetelling.measuringtools.liba_base.utils.SaveImageToGalleryTowAction;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.R;

import org.jetbrains.anko.AsyncKt;

public final class TakeSelvelinPhotoCameraActivity extends BaseMvpActivity implements MvpView {
    public HashMap viewCache;

    @Override
    public BasePresenter createPresenter() {
        return new DefaultPhotoPresenter();
    }

    @Override
    public void onDestroy() {
        // The view's camera field may be null, so it is checked first. Releasing it before
        // super.onDestroy frees the device camera once this screen is destroyed.
        Camera camera = ((FullCameraView) findCachedView(R.id.camera)).camera;
        if (camera != null) {
            camera.release();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        setShadowVisible(false);
    }

    @Override
    public MvpView createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ksx_activity_take_selvelin_photo_camera;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        ((ImageView) findCachedView(R.id.picture)).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The camera view is looked up through the cache on every tap rather than held in
                // a field.
                FullCameraView cameraView = (FullCameraView) TakeSelvelinPhotoCameraActivity.this.findCachedView(R.id.camera);
                FullCameraView.PictureCallback pictureCallback = new FullCameraView.PictureCallback() {
                    @Override
                    public final void onPictureTaken(Bitmap lastCapture) {
                        FilePaths instance = FilePaths.INSTANCE;
                        // Throws if the capture callback delivers a null bitmap, so nothing is
                        // saved in that case.
                        Intrinsics.checkNotNullExpressionValue(lastCapture, "bitmap");
                        TakeSelvelinPhotoCameraActivity activity = TakeSelvelinPhotoCameraActivity.this;
                        FilePaths.Listener listener = new FilePaths.Listener() {
                            @Override
                            public void onSuccess(String str) {
                                Intrinsics.checkNotNullParameter(str, "path");
                                Intent intent = new Intent();
                                intent.putExtra("key_photo_path", str);
                                // The path travels in a fresh intent with RESULT_OK, and finishing
                                // right after hands it to the caller.
                                TakeSelvelinPhotoCameraActivity.this.setResult(-1, intent);
                                TakeSelvelinPhotoCameraActivity.this.finish();
                            }

                            @Override
                            public void onFinish() {
                                // Hides the loading indicator that onStart showed.
                                TakeSelvelinPhotoCameraActivity.this.dismissLoading();
                            }

                            @Override
                            public void onError(String str) {
                                Intrinsics.checkNotNullParameter(str, "error");
                                // Finishing without setResult leaves the caller with
                                // RESULT_CANCELED and no path.
                                TakeSelvelinPhotoCameraActivity.this.showToast(str);
                                TakeSelvelinPhotoCameraActivity.this.finish();
                            }

                            @Override
                            public void onStart() {
                                TakeSelvelinPhotoCameraActivity.this.showLoading((String) null);
                            }
                        };
                        Intrinsics.checkNotNullParameter(lastCapture, "bmp");
                        Intrinsics.checkNotNullParameter(listener, "mSaveImageListener");
                        // onStart is called directly here, so the loading indicator is up before
                        // the background save is queued.
                        listener.onStart();
                        // Save the captured bitmap in the background and report through the listener
                        AsyncKt.a(instance, null, new SaveImageToGalleryTowAction(null, lastCapture, activity, false, listener), 1);
                    }
                };
                Camera camera = cameraView.camera;
                // With no camera on the view, a tap does nothing: no picture is taken, no loading
                // shows and the screen stays open.
                if (camera == null) {
                    return;
                }
                // Null shutter and raw callbacks mean only the JPEG stage is handled, by a
                // CameraCapture built from the view and pictureCallback.
                camera.takePicture(null, null, new CameraCapture(cameraView, pictureCallback));
            }
        });
    }

    /**
     * Same per-id memo as the guide pay screen: the map is created on first use, and a null lookup
     * is stored but retried on the next call.
     */
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

}
