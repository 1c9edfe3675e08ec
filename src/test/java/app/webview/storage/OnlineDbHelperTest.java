/*
 * Builds a version 1 database file by hand, then opens OnlineDataStore so that its helper upgrades
 * the file. The file has person and record tables whose rows hold serialized maps plus an
 * AppInfoUtil hash of those bytes, and an ordermap table. The migrated orders are then read back
 * through getUserList: a single person's order, and the couple from a two-person record. A row
 * whose hash does not match leaves no order. Last, it checks that the three old tables are gone.
 */
package app.webview.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import k.a.g1.AppInfoUtil;
import oms.mmc.user.PersonMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The new_online table and its migration from a version 1 database of persons and records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnlineDbHelperTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The store is held in a static field. Clearing it makes getInstance open the file this
        // test writes instead of reusing an earlier store.
        OnlineDataStore.instance = null;
    }

    /**
     * Java serialization of the object, the form stored in the data column of the old rows.
     */
    private static byte[] bytes(Object o) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeObject(o);
        oos.close();
        return out.toByteArray();
    }

    /**
     * Writes one person row, with the order id stored in the map under orderKey when one is given.
     * tampered replaces the fingerprint with a value that does not match the data's hash.
     */
    private static void person(SQLiteDatabase db, String id, String name, int gender, long time,
                               String orderKey, String orderId, boolean tampered) throws Exception {
        PersonMap p = new PersonMap();
        p.put(PersonMap.KEY_NAME, name);
        p.put(PersonMap.KEY_GENDER, gender);
        p.put(PersonMap.KEY_DATETIME, time);
        p.put("isWeiZhi", Boolean.TRUE);
        if (orderKey != null) p.put(orderKey, orderId);
        byte[] data = bytes(p);
        ContentValues v = new ContentValues();
        v.put("person_id", id);
        v.put("data", data);
        v.put("data_fp", tampered ? "0" : AppInfoUtil.hash(data));
        db.insert("person", null, v);
    }

    @Test
    public void versionOneOrdersMoveIntoNewOnline() throws Exception {
        // The file name is the one OnlineDataStore opens, so its helper finds this database.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("com_velviria_online.dat"), null);
        db.execSQL("CREATE TABLE person (_id INTEGER PRIMARY KEY, person_id TEXT, data BLOB, data_fp TEXT)");
        db.execSQL("CREATE TABLE record (_id INTEGER PRIMARY KEY, record_id TEXT, record_ut INTEGER, record_ct INTEGER, data BLOB, data_fp TEXT)");
        db.execSQL("CREATE TABLE ordermap (_id INTEGER PRIMARY KEY)");
        person(db, "p1", "Lin", 1, 1_000_000_000_000L, "ONLINE_LIUNIAN", "order-1", false);
        person(db, "p2", "Wen", 0, 2_000_000_000_000L, null, null, false);
        // p3 has an order but a wrong fingerprint; the existsOrder check below shows it was not
        // migrated.
        person(db, "p3", "Bad", 1, 1L, "ONLINE_JIUXING", "order-bad", true);
        HashMap<String, Serializable> rec = new HashMap<>();
        rec.put("record_id", "r1");
        // r1 links p1 and p2 with a hehun order. It becomes the couple entry with Lin, gender 1,
        // as male and Wen, gender 0, as female.
        rec.put("person_ids", new ArrayList<>(Arrays.asList("p1", "p2")));
        rec.put("ONLINE_BZAI_HEHUN", "order-2");
        byte[] data = bytes(rec);
        ContentValues v = new ContentValues();
        v.put("record_id", "r1");
        v.put("data", data);
        v.put("data_fp", AppInfoUtil.hash(data));
        db.insert("record", null, v);
        // a record without a couple is skipped, and the others still move
        rec.put("record_id", "r0");
        // The same map and ContentValues are reused with a single person id, so r0 differs from r1
        // only in record_id, person_ids, data and hash.
        rec.put("person_ids", new ArrayList<>(Arrays.asList("p1")));
        data = bytes(rec);
        v.put("record_id", "r0");
        v.put("data", data);
        v.put("data_fp", AppInfoUtil.hash(data));
        db.insert("record", null, v);
        // Version 1 makes the helper run its upgrade on the next open.
        db.setVersion(1);
        db.close();

        OnlineDataStore store = OnlineDataStore.getInstance(context);

        // Type 0 filtered by liunian_default lists only Lin: p2 has no order and p3 was not
        // migrated.
        JSONArray singles = store.getUserList(0, "liunian_default", null).getJSONArray("list");
        assertEquals(1, singles.length());
        JSONObject single = singles.getJSONObject(0);
        assertEquals("Lin", single.getString("name"));
        // The 1_000_000_000_000 stored for Lin comes out as 1_000_000_000, a division by 1000.
        assertEquals(1_000_000_000L, single.getLong("birthday"));
        // isUnHour is 1 for the person written with isWeiZhi true.
        assertEquals(1, single.getInt("isUnHour"));
        assertEquals("order-1", single.getString("orderId"));
        assertFalse(store.existsOrder("order-bad"));

        JSONObject couple = store.getUserList(1, null, null).getJSONArray("list").getJSONObject(0);
        assertEquals("Lin", couple.getString("maleName"));
        assertEquals("Wen", couple.getString("femaleName"));
        // Without a name filter, the couple is listed under hehun_default, from the
        // ONLINE_BZAI_HEHUN order.
        assertEquals("hehun_default", couple.getString("cesuanName"));

        // After the upgrade, sqlite_master names none of the person, record or ordermap tables.
        Cursor c = store.sqd.rawQuery("SELECT name FROM sqlite_master WHERE name IN (?, ?, ?)",
                new String[]{"person", "record", "ordermap"});
        assertEquals(0, c.getCount());
        c.close();
    }
}
