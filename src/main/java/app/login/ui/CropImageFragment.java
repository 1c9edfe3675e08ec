/*
 * Lets the user crop an image given by file path and returns the result as a JPEG file path.
 * onViewCreated binds the crop view and buttons, then loads the file named by the "ext_uri"
 * argument, shrinking it according to file size before decoding. onClick either rotates the image
 * or, on done, writes the cropped bitmap to a new file. It then returns that file's path to the
 * calling activity under the same "ext_uri" key with RESULT_OK.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import login.ui.LoginContentFragment;
import app.util.LoginValidator;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.view.crop.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageFragment extends LoginContentFragment implements View.OnClickListener {
    public CropImageView cropImageView;
    public Button rotateButton;
    public Button doneButton;
    /**
     * Source image file, set from the arguments; it stays null when no usable path was given.
     */
    public File imageFile;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_crop_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle(R.string.talvavan_profile_change_img_text);
        cropImageView = view.findViewById(R.id.talvavan_login_crop_img_iv);
        rotateButton = view.findViewById(R.id.talvavan_login_crop_rotate_btn);
        doneButton = view.findViewById(R.id.talvavan_login_crop_done_btn);
        rotateButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        cropImageView.setInitialFrameScale(1.0F);
        cropImageView.setCustomRatio(7, 5);

        // Each early return below leaves the crop view without an image: no arguments, an empty
        // path, a missing file, or a bitmap that fails to decode.
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        String pathStr = args.getString("ext_uri");
        if (TextUtils.isEmpty(pathStr)) {
            return;
        }
        imageFile = new File(pathStr);
        if (!imageFile.exists()) {
            return;
        }
        // The sample size grows with file length so that large photos decode to a smaller bitmap;
        // for example, a 3 MB file (3,145,728 bytes) lies between 2 MB and 4 MB, gets scale 4, and
        // decodes at a quarter of its width and height.
        long fileLength = imageFile.length();
        int scale = 1;
        long oneMb = 1024L * 1024L;
        if (fileLength >= oneMb) {
            if (fileLength > oneMb && fileLength < 2 * oneMb) {
                scale = 2;
            } else if (fileLength > 2 * oneMb && fileLength < 4 * oneMb) {
                scale = 4;
            } else if (fileLength > 4 * oneMb && fileLength < 10 * oneMb) {
                scale = 10;
            } else if (fileLength > 10 * oneMb && fileLength < 50 * oneMb) {
                scale = 50;
            } else if (fileLength > 50 * oneMb && fileLength < 100L * oneMb) {
                scale = 100;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four, which halves the memory of the
        // decoded bitmap.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        if (scale <= 0) {
            options.inSampleSize = 2;
        } else {
            options.inSampleSize = scale;
        }
        // The decoder uses a power of two for inSampleSize, so it rounds values such as 10 or 50
        // down.
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            return;
        }
        cropImageView.setImageBitmap(bitmap);
        cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);
    }

    @Override
    public void onClick(View v) {
        if (v == rotateButton) {
            // Each tap turns the image a further 90 degrees.
            cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        } else if (v == doneButton) {
            Bitmap bitmap = cropImageView.getCroppedBitmap();
            // path stays empty if creating or writing the file throws, and the empty check below
            // then keeps the activity open with no result set.
            String path = "";
            FileOutputStream fileOutputStream = null;
            try {
                File imageFile = LoginValidator.createImageFile();
                fileOutputStream = new FileOutputStream(imageFile);
                // JPEG at quality 70 trades some detail for a smaller file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                path = imageFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!TextUtils.isEmpty(path)) {
                Intent intent = new Intent();
                intent.putExtra("ext_uri", path);
                // The caller reads the cropped file path from the "ext_uri" extra of this result.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }
}
