/*
 * Robolectric test that AdSizeHandler switches its ad view's visibility by message code: one code
 * hides the view and the other shows it again.
 */
package app.datepicker;

import static org.junit.Assert.assertEquals;

import android.os.Message;
import android.view.View;

import oms.mmc.widget.MMCAdSizeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSizeHandlerTest {

    @Test
    public void messagesHideAndShowTheAdView() {
        MMCAdSizeView view = new MMCAdSizeView(RuntimeEnvironment.getApplication(), null);
        AdSizeHandler handler = new AdSizeHandler(view);
        handler.handleMessage(Message.obtain(null, 75080));
        assertEquals(View.GONE, view.getVisibility());
        // The show message comes after the hide, so reading VISIBLE proves the visibility changed.
        handler.handleMessage(Message.obtain(null, 75078));
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
