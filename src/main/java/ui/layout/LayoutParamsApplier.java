package ui.layout;

import android.view.ViewGroup;

import com.talvavan.aicamera.lib.FullCameraView;

/**
 * Layout params applier.
 *
 */
public class LayoutParamsApplier implements Runnable {
    /**
     * Camera view.
     */
    public final FullCameraView cameraView;

    /**
     * Layout params.
     */
    public final ViewGroup.LayoutParams layoutParams;

    /**
     * Constructs applyer pasing layout params.
     *
     * @param cameraView    camera view.
     * @param layoutParams  layout params.
     */
    public LayoutParamsApplier(final FullCameraView cameraView,
                               final ViewGroup.LayoutParams layoutParams) {
        this.cameraView = cameraView;
        this.layoutParams = layoutParams;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        // The same params object is applied on each run, so changes made to it before this runs
        // take effect.
        this.cameraView.setLayoutParams(this.layoutParams);
    }
}
