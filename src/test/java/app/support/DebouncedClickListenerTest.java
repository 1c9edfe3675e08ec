/*
 * Checks that DebouncedClickListener passes a first click to onDebouncedClick and swallows a
 * second click that comes straight after it. Once the recorded time of the accepted click is moved
 * back far enough, the next click is passed on again.
 */
package app.support;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebouncedClickListenerTest {

    @Test
    public void dropsClicksWithin300msOfTheLastAcceptedOne() {
        final int[] clicks = {0};
        DebouncedClickListener listener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                clicks[0]++;
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        listener.onClick(view);
        listener.onClick(view);
        assertEquals(1, clicks[0]);
        // Moving lastClickTime back by 301 ms makes the next click look 301 ms after the accepted
        // one, which is past the 300 ms window in the test's name, without sleeping.
        listener.lastClickTime -= 301;
        listener.onClick(view);
        assertEquals(2, clicks[0]);
    }
}
