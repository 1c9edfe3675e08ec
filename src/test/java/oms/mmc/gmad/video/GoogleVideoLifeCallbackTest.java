/*
 * One Robolectric test of GoogleVideoLifeCallback on a FragmentActivity. Adding it as a lifecycle
 * observer starts loading the rewarded ad, and every load fails until the retry count passes
 * maxRetryCount. showRewardAd then restarts loading with the count at zero, shows the loading
 * dialog and sets showAfterLoad. Dismissing the dialog clears showAfterLoad without showing an ad
 * or calling the close callback.
 */
package oms.mmc.gmad.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoogleVideoLifeCallbackTest {

    @Test
    public void theVideoRetriesItsLoadThenTheLoadingDialogCancelsThePendingShow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoogleVideoLifeCallback video = new GoogleVideoLifeCallback(activity, "ca-app-pub-0000000000000000/0000000000");
        AtomicReference<Boolean> closed = new AtomicReference<>();
        // The close callback is a Kotlin function type, so the lambda has to return Unit.INSTANCE.
        // closed stays null unless it is called.
        video.setCloseCallback(rewarded -> {
            closed.set(rewarded);
            return Unit.INSTANCE;
        });
        // Registering the observer is what starts the first load, so the wait below only ends
        // after the retries run out.
        activity.getLifecycle().addObserver(video);
        Wait.until(() -> video.getRetryCount() > video.getMaxRetryCount());

        // The first load and its retries all fail; the retries stop after maxRetryCount + 1.
        assertEquals(video.getMaxRetryCount() + 1, video.getRetryCount());

        video.showRewardAd();
        // with the retries spent, the request starts a new load with a fresh count
        assertEquals(0, video.getRetryCount());
        assertTrue(video.getLoadingDialog().isShowing());
        assertTrue(video.getShowAfterLoad());

        // Dismissing the dialog is the user backing out of the wait, and it has to cancel the
        // pending show.
        video.getLoadingDialog().dismiss();
        Wait.until(() -> !video.getShowAfterLoad());
        assertFalse(video.isShowingAd());
        // The close callback never fires, because no ad was shown.
        assertNull(closed.get());
    }
}
