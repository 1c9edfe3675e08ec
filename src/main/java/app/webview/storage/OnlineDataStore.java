/*
 * Reads order rows from the new_online table that OnlineDbHelper creates, through one process-wide
 * instance that holds a writable database. getInstance builds that instance once, and existsOrder
 * checks whether an order id is present. getUserList filters rows by user type and by an optional
 * cesuan name and type. It turns each row into a JSON object shaped by its userType, leaves out
 * rows that lack the fields a shape needs, and wraps the rest under a list key.
 */
package app.webview.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineDataStore {
    /**
     * The monitor for the double-checked creation in getInstance.
     */
    public static final byte[] lock = new byte[0];
    /**
     * Volatile, so a thread that sees a non-null instance also sees a fully built store.
     */
    public static volatile OnlineDataStore instance;
    public Context context;
    public OnlineDbHelper dbHelper;
    public SQLiteDatabase sqd;

    public OnlineDataStore(Context context) {
        // The application context is kept, so the singleton does not hold on to an activity that
        // is passed in.
        this.context = context.getApplicationContext();
        this.dbHelper = new OnlineDbHelper(this.context);
        // Opening the writable database creates or upgrades the file through OnlineDbHelper's
        // onCreate or onUpgrade before any query runs.
        this.sqd = this.dbHelper.getWritableDatabase();
    }

    /**
     * Only the first call's context is used; once the instance exists, later contexts are ignored.
     */
    public static OnlineDataStore getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OnlineDataStore(context);
                }
            }
        }
        return instance;
    }

    public boolean existsOrder(String orderId) {
        // True when at least one row carries this order id; a cursor with no rows gives false.
        Cursor cursor = this.sqd.query("new_online", null, "orderId=?", new String[]{orderId}, null, null, null);
        boolean exists = cursor.moveToNext();
        cursor.close();
        return exists;
    }

    /**
     * An empty or null cesuanName or cesuanType drops that filter, so the four branches use 3, 2,
     * 2 or 1 placeholders; for example, a name alone gives userType=? and cesuanName=?.
     */
    public JSONObject getUserList(int userType, String cesuanName, String cesuanType) {
        JSONObject result = new JSONObject();
        String[] selectionArgs;
        String selection = "userType=?";
        if (!TextUtils.isEmpty(cesuanName) && !TextUtils.isEmpty(cesuanType)) {
            selectionArgs = new String[]{String.valueOf(userType), cesuanName, cesuanType};
            selection = "userType=? and cesuanName=? and cesuanType=?";
        } else if (!TextUtils.isEmpty(cesuanName)) {
            selectionArgs = new String[]{String.valueOf(userType), cesuanName};
            selection = "userType=? and cesuanName=?";
        } else if (!TextUtils.isEmpty(cesuanType)) {
            selectionArgs = new String[]{String.valueOf(userType), cesuanType};
            selection = "userType=? and cesuanType=?";
        } else {
            selectionArgs = new String[]{String.valueOf(userType)};
        }
        Cursor cursor = this.sqd.query("new_online", null, selection, selectionArgs, null, null, null);
        JSONArray list = new JSONArray();
        while (cursor.moveToNext()) {
            // Rows without an order id or a cesuan name are left out
            JSONObject item = null;
            try {
                // The column indices follow the order in OnlineDbHelper.createTable, with _id at 0
                // and cesuanType at 16, so adding or reordering columns there shifts every index
                // here.
                int type = cursor.getInt(1);
                String name = cursor.getString(2);
                String familyName = cursor.getString(3);
                long birthday = cursor.getLong(4);
                int gender = cursor.getInt(5);
                String email = cursor.getString(6);
                String orderId = cursor.getString(7);
                String rowCesuanName = cursor.getString(8);
                String maleName = cursor.getString(9);
                long maleBirthday = cursor.getLong(10);
                String femaleName = cursor.getString(11);
                long femaleBirthday = cursor.getLong(12);
                int isUnHour = cursor.getInt(13);
                int maleIsUnHour = cursor.getInt(14);
                int femaleIsUnHour = cursor.getInt(15);
                String rowCesuanType = cursor.getString(16);
                // Only types 0 to 3 are shaped; any other value leaves item null and the row is
                // dropped.
                if (type == 0) {
                    JSONObject single = new JSONObject();
                    single.put("userType", 0);
                    if (!TextUtils.isEmpty(name)) {
                        single.put("name", name);
                    }
                    // A birthday of zero, the column default, is left out of the JSON.
                    if (birthday > 0) {
                        single.put("birthday", birthday);
                    }
                    single.put("gender", gender);
                    // A missing email becomes an empty string rather than being left out.
                    if (!TextUtils.isEmpty(email)) {
                        single.put("email", email);
                    } else {
                        single.put("email", "");
                    }
                    if (!TextUtils.isEmpty(orderId)) {
                        single.put("orderId", orderId);
                        if (!TextUtils.isEmpty(rowCesuanName)) {
                            single.put("cesuanName", rowCesuanName);
                            single.put("isUnHour", isUnHour);
                            item = single;
                        }
                    }
                } else if (type == 1) {
                    JSONObject couple = new JSONObject();
                    couple.put("userType", 1);
                    // A couple row also needs both a male and a female name; its birthdays are
                    // copied as stored, including 0.
                    if (!TextUtils.isEmpty(maleName)) {
                        couple.put("maleName", maleName);
                        couple.put("maleBirthday", maleBirthday);
                        if (!TextUtils.isEmpty(femaleName)) {
                            couple.put("femaleName", femaleName);
                            couple.put("femaleBirthday", femaleBirthday);
                            if (!TextUtils.isEmpty(email)) {
                                couple.put("email", email);
                            } else {
                                couple.put("email", "");
                            }
                            if (!TextUtils.isEmpty(orderId)) {
                                couple.put("orderId", orderId);
                                if (!TextUtils.isEmpty(rowCesuanName)) {
                                    couple.put("cesuanName", rowCesuanName);
                                    couple.put("maleIsUnHour", maleIsUnHour);
                                    couple.put("femaleIsUnHour", femaleIsUnHour);
                                    item = couple;
                                }
                            }
                        }
                    }
                } else if (type == 2) {
                    JSONObject family = new JSONObject();
                    family.put("userType", 2);
                    if (!TextUtils.isEmpty(familyName)) {
                        family.put("familyName", familyName);
                    }
                    family.put("gender", gender);
                    if (birthday > 0) {
                        family.put("birthday", birthday);
                    }
                    if (!TextUtils.isEmpty(email)) {
                        family.put("email", email);
                    } else {
                        family.put("email", "");
                    }
                    if (!TextUtils.isEmpty(orderId)) {
                        family.put("orderId", orderId);
                        if (!TextUtils.isEmpty(rowCesuanName)) {
                            family.put("cesuanName", rowCesuanName);
                            family.put("isUnHour", isUnHour);
                            item = family;
                        }
                    }
                } else if (type == 3) {
                    // Unlike the other shapes, this one carries no userType key.
                    JSONObject other = new JSONObject();
                    if (!TextUtils.isEmpty(email)) {
                        other.put("email", email);
                    } else {
                        other.put("email", "");
                    }
                    if (!TextUtils.isEmpty(rowCesuanType)) {
                        other.put("cesuanType", rowCesuanType);
                    }
                    if (!TextUtils.isEmpty(orderId)) {
                        other.put("orderId", orderId);
                        if (!TextUtils.isEmpty(rowCesuanName)) {
                            other.put("cesuanName", rowCesuanName);
                            item = other;
                        }
                    }
                }
            } catch (Exception unused) {
                // A failure while reading or building one row drops only that row, and the loop
                // goes on.
                item = null;
            }
            if (item != null) {
                list.put(item);
            }
        }
        // The cursor is closed in finally whatever put does; a JSONException would leave result
        // without a list key.
        try {
            result.put("list", list);
        } catch (JSONException unused) {
        } finally {
            cursor.close();
        }
        return result;
    }
}
