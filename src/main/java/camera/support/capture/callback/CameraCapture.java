package camera.support.capture.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.talvavan.aicamera.lib.FullCameraView;

/**
 * The camera's JPEG callback: decodes the picture, turns it upright (the back camera's sensor lies
 * 90 degrees off portrait), restarts the preview and hands the bitmap on.
 */
public final class CameraCapture implements Camera.PictureCallback {
    public final FullCameraView cameraView;
    public final FullCameraView.PictureCallback callback;

    public CameraCapture(FullCameraView cameraView, FullCameraView.PictureCallback callback) {
        this.cameraView = cameraView;
        this.callback = callback;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (cameraView.camera != null) {
            cameraView.camera.startPreview();
        }
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        callback.onPictureTaken(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }
}
