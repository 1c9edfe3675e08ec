package com.talvavan.aicamera.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.util.List;

import ui.layout.LayoutParamsApplier;

/**
 * Full-screen preview of the back camera. The camera is opened when the view is attached and
 * released by the screen that holds it; the view keeps the preview's aspect ratio at its width.
 */
public class FullCameraView extends SurfaceView implements SurfaceHolder.Callback {
    public Camera camera;

    /** Receives the taken picture, decoded and turned upright. */
    public interface PictureCallback {
        void onPictureTaken(Bitmap bitmap);
    }

    public FullCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        if (camera != null) {
            camera.setDisplayOrientation(90);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null || width == 0) {
            return;
        }
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The preview is turned by 90 degrees, so its width runs along the view's height.
        ViewGroup.LayoutParams params = getLayoutParams();
        int fitted = width * size.width / size.height;
        if (params != null && params.height != fitted) {
            params.height = fitted;
            post(new LayoutParamsApplier(this, params));
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
