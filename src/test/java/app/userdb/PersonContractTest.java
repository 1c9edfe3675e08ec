/*
 * Checks PersonContract.uriMatcher against paths under the user provider's authority. The segments
 * male and female after person get their own codes, another segment there gets the single-person
 * code, and record gets the all-records code.
 */
package app.userdb;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The user provider's paths: the gender lists are not taken for a single person's id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonContractTest {

    @Test
    public void pathsMatchTheirKind() {
        String base = "content://oms.mmc.database.user.provider/";
        assertEquals(PersonContract.MALE_PERSON, PersonContract.uriMatcher.match(Uri.parse(base + "person/male")));
        assertEquals(PersonContract.FEMALE_PERSON, PersonContract.uriMatcher.match(Uri.parse(base + "person/female")));
        // p-7 is any id that is not one of the gender words.
        assertEquals(PersonContract.SINGLE_PERSON, PersonContract.uriMatcher.match(Uri.parse(base + "person/p-7")));
        assertEquals(PersonContract.ALL_RECORDS, PersonContract.uriMatcher.match(Uri.parse(base + "record")));
    }
}
