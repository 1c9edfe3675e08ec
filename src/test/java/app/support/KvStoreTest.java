/*
 * Checks two behaviours of KvStore on top of MMKV. clearUpdateData copies the entries of the
 * "update_data" shared preferences into the store and then empties that file. putValue and
 * getValue round-trip values, and the type of the default passed to getValue decides how a value
 * is read back: a StringBuilder returns as its text under a String default, while a double read
 * with a Double default gives null.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KvStoreTest {

    @Test
    public void clearUpdateDataMovesTheOldPrefsIntoTheStoreBeforeEmptyingThem() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("update_data", Context.MODE_PRIVATE).edit()
                .putString("version", "2.0.1").commit();
        // Both tests call MMKV.o and then KvStore.getInstance before using KvStore's static
        // methods.
        MMKV.o(context);
        KvStore.getInstance();

        KvStore.clearUpdateData(context);

        assertEquals("2.0.1", KvStore.getValue("version", ""));
        assertTrue(context.getSharedPreferences("update_data", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void theDefaultsTypePicksTheReadAndOtherTypesAreStoredAsText() {
        MMKV.o(RuntimeEnvironment.getApplication());
        KvStore.getInstance();

        KvStore.putValue("when", new StringBuilder("today"));
        KvStore.putValue("ratio", 0.5d);

        assertEquals("today", KvStore.getValue("when", ""));
        // The double was written, yet a Double default reads null, so the read follows the
        // default's type rather than the Java type that was stored.
        assertNull(KvStore.getValue("ratio", 1.0d));
    }
}
