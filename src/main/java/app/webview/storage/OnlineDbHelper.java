/*
 * Opens the database file that holds the new_online table and builds it at version 2. A fresh
 * install runs onUpgrade from version 0, which only creates the table. An upgrade from version 1
 * also turns each stored person's order keys into single-user rows. It turns each intact
 * two-person record that has a hehun order into a couple row, inserts the rows whose order id is
 * not yet present, and drops the old tables. OnlineDataStore reads the table by column position,
 * so the column order here is part of its contract.
 */
package app.webview.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.support.Logger;
import app.support.StringUtils;
import app.userdb.PersonContract;
import k.a.g1.AppInfoUtil;

import oms.mmc.user.PersonMap;
import oms.mmc.user.RecordMap;
import oms.mmc.web.model.UserModel;

public class OnlineDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the old number, and only 0 and 1 are
     * handled there.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DB_NAME = "com_velviria_online.dat";

    /**
     * IF NOT EXISTS makes a repeated call harmless. Columns 1 to 16 are read by position in
     * OnlineDataStore.getUserList, so new columns belong at the end.
     */
    public final void createTable(SQLiteDatabase db) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS " +
            "new_online" +
            " (" +
            "_id" +
            " INTEGER PRIMARY KEY AUTOINCREMENT," +
            "userType" +
            " INTEGER DEFAULT 0" +
            "," +
            "name" +
            " TEXT" +
            "," +
            "familyName" +
            " TEXT" +
            "," +
            "birthday" +
            " INTEGER DEFAULT 0" +
            "," +
            "gender" +
            " INTEGER DEFAULT 0" +
            "," +
            "email" +
            " TEXT" +
            "," +
            "orderId" +
            " TEXT" +
            "," +
            "cesuanName" +
            " TEXT" +
            "," +
            "maleName" +
            " TEXT" +
            "," +
            "maleBirthday" +
            " INTEGER DEFAULT 0" +
            "," +
            "femaleName" +
            " TEXT" +
            "," +
            "femaleBirthday" +
            " INTEGER DEFAULT 0" +
            "," +
            "isUnHour" +
            " INTEGER DEFAULT 0" +
            "," +
            "maleIsUnHour" +
            " INTEGER DEFAULT 0" +
            "," +
            "femaleIsUnHour" +
            " INTEGER DEFAULT 0" +
            "," +
            "cesuanType" +
            " TEXT" +
            ");"
        );
    }

    public OnlineDbHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Sends a new database through the upgrade path with oldVersion 0, so table creation lives
        // in one place.
        onUpgrade(db, 0, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any other oldVersion leaves the database untouched.
        if (oldVersion == 0) {
            // A fresh database only needs the empty table.
            createTable(db);
        } else if (oldVersion == 1) {
            // Moves the orders of the old person and record tables into new_online, then drops the old tables
            createTable(db);
            // Every person row is read first; rows that PersonContract.readPerson turns into null
            // are skipped.
            ArrayList<PersonMap> persons = new ArrayList<>();
            Cursor personCursor = db.query("person", null, null, null, null, null, null);
            // If moveToFirst is false the table is empty, so the loop is skipped and the cursor is
            // still closed below.
            if (personCursor.moveToFirst()) {
                while (!personCursor.isAfterLast()) {
                    PersonMap molde = PersonContract.readPerson(personCursor);
                    if (molde != null) {
                        persons.add(molde);
                    }
                    personCursor.moveToNext();
                }
            }
            personCursor.close();
            ArrayList<UserModel> users = new ArrayList<>();
            Iterator<PersonMap> personIterator = persons.iterator();
            while (personIterator.hasNext()) {
                PersonMap person = personIterator.next();
                // A type 0 template. Its birthday is the person's date-time divided by 1000, so
                // 1500000000000 becomes 1500000000, and isWeiZhi maps to an isUnHour of 1 or 0.
                UserModel user = new UserModel();
                user.setUserType(0);
                user.setName(person.getName());
                user.setGender(person.getGender());
                user.setBirthday(person.getDateTime() / 1000);
                user.setIsUnHour(person.getBoolean("isWeiZhi") ? 1 : 0);
                // Each of these ten keys holds an order id or nothing. A person with two of them
                // set yields two rows that share name, gender, birthday and isUnHour.
                String orderBaziJinpi = person.getString("ONLINE_BAZI_JINPI ", null);
                String orderQiuzhiBaodian = person.getString("ONLINE_QIUZHI_BAODIAN", null);
                String orderZhuanshiShu = person.getString("ONLINE_ZHUANSHI_SHU", null);
                String orderXingmingMingyun = person.getString("ONLINE_XINGMING_MINGYUN", null);
                String orderYinyuanCeshi = person.getString("ONLINE_YINYUAN_CESHI", null);
                String orderWeilaiHunyin = person.getString("ONLINE_WEILAI_HUNYIN", null);
                String orderShinianDayun = person.getString("ONLINE_SHINIAN_DAYUN", null);
                String orderLiunian = person.getString("ONLINE_LIUNIAN", null);
                String orderJiuxing = person.getString("ONLINE_JIUXING", null);
                String orderXingdongBaobei = person.getString("ONLINE_XINGDONG_BAOBEI", null);
                if (!TextUtils.isEmpty(orderBaziJinpi)) {
                    // A fresh UserModel for each order keeps the rows independent, and each one
                    // gets the fixed cesuanName for its key.
                    UserModel entry = new UserModel(user.getUserType(), user.getName(), user.getBirthday(), user.getGender(), user.getIsUnHour());
                    entry.setOrderId(orderBaziJinpi);
                    entry.setCesuanName("bazijingpi_default ");
                    users.add(entry);
                }
                if (!TextUtils.isEmpty(orderQiuzhiBaodian)) {
                    UserModel entry = new UserModel(user.getUserType(), user.getName(), user.getBirthday(), user.getGender(), user.getIsUnHour());
                    entry.setOrderId(orderQiuzhiBaodian);
                    entry.setCesuanName("zeye_default");
                    users.add(entry);
                }
                if (!TextUtils.isEmpty(orderZhuanshiShu)) {
                    UserModel entry = new UserModel(user.getUserType(), user.getName(), user.getBirthday(), user.getGender(), user.getIsUnHour());
                    entry.setOrderId(orderZhuanshiShu);
                    entry.setCesuanName("lunhuishu_default");
                    users.add(entry);
                }
                if (!TextUtils.isEmpty(orderXingmingMingyun)) {
                    UserModel entry = new UserModel(user.getUserType(), user.getName(), user.getBirthday(), user.getGender(), user.getIsUnHour());
                    entry.setOrderId(orderXingmingMingyun);
                    entry.setCesuanName("xiangpi_default");
                    users.add(entry);
                }
                if (!TextUtils.isEmpty(orderYinyuanCeshi)) {
                    UserModel entry = new UserModel(user.getUserType(), user.getName(), user.getBirthday(), user.getGender(), user.getIsUnHour());
                    entry.setOrderId(orderYinyuanCeshi);
                    entry.setCesuanName("ganqingyunshi_default");
                    users.add(entry);
                }
                if (!TextUtils.isEmpty(orderWeilaiHunyin)) {
                    UserModel entry = new UserModel(user.getUserType(), user.getName(), user.getBirthday(), user.getGender(), user.getIsUnHour());
                    entry.setOrderId(orderWeilaiHunyin);
                    entry.setCesuanName("toushihunyin_default");
                    users.add(entry);
                }
                if (!TextUtils.isEmpty(orderShinianDayun)) {
                    UserModel entry = new UserModel(user.getUserType(), user.getName(), user.getBirthday(), user.getGender(), user.getIsUnHour());
                    entry.setOrderId(orderShinianDayun);
                    entry.setCesuanName("baziyunshi_default");
                    users.add(entry);
                }
                if (!TextUtils.isEmpty(orderLiunian)) {
                    UserModel entry = new UserModel(user.getUserType(), user.getName(), user.getBirthday(), user.getGender(), user.getIsUnHour());
                    entry.setOrderId(orderLiunian);
                    entry.setCesuanName("liunian_default");
                    users.add(entry);
                }
                if (!TextUtils.isEmpty(orderJiuxing)) {
                    UserModel entry = new UserModel(user.getUserType(), user.getName(), user.getBirthday(), user.getGender(), user.getIsUnHour());
                    entry.setOrderId(orderJiuxing);
                    entry.setCesuanName("jiuxing_default");
                    users.add(entry);
                }
                if (!TextUtils.isEmpty(orderXingdongBaobei)) {
                    UserModel entry = new UserModel(user.getUserType(), user.getName(), user.getBirthday(), user.getGender(), user.getIsUnHour());
                    entry.setOrderId(orderXingdongBaobei);
                    entry.setCesuanName("xindongbaobei_default");
                    users.add(entry);
                }
            }
            ArrayList<RecordMap> records = new ArrayList<>();
            Cursor recordCursor = db.query("record", null, null, null, null, null, null);
            // An empty record table closes the cursor at once, and no couples are migrated.
            if (!recordCursor.moveToFirst()) {
                recordCursor.close();
            } else {
                while (!recordCursor.isAfterLast()) {
                    // Column 1 holds the record id, column 4 the serialized data and column 5 the
                    // stored checksum.
                    String recordId = recordCursor.getString(1);
                    byte[] blob = recordCursor.getBlob(4);
                    String storedChecksum = recordCursor.getString(5);
                    String checksum;
                    try {
                        // A hash failure is logged and leaves checksum null, which rejects the
                        // record below.
                        checksum = AppInfoUtil.hash(blob);
                    } catch (IOException e) {
                        Logger.error(e.getMessage(), e);
                        checksum = null;
                    }
                    // A record is kept only if its data is intact and all of its persons exist
                    RecordMap record = null;
                    if (!StringUtils.isEmpty(checksum) && !StringUtils.isEmpty(storedChecksum) && checksum.equals(storedChecksum)) {
                        RecordMap candidate = new RecordMap();
                        candidate.setData(blob);
                        // The decoded data must name the same record id as its row.
                        if (recordId.equals(candidate.getRecordId())) {
                            List<String> personIDs = candidate.getPersonIDs();
                            ArrayList<PersonMap> recordPersons = new ArrayList<>();
                            boolean complete = true;
                            Iterator<String> idIterator = personIDs.iterator();
                            while (idIterator.hasNext()) {
                                // Each id gets its own query. The loop breaks at the first id that
                                // has no row or cannot be read, so later ids are not queried.
                                Cursor personIdCursor = db.query("person", null, "person_id=?", new String[]{idIterator.next()}, null, null, null);
                                PersonMap recordPerson = null;
                                if (!personIdCursor.moveToFirst()) {
                                    personIdCursor.close();
                                } else {
                                    recordPerson = PersonContract.readPerson(personIdCursor);
                                    personIdCursor.close();
                                }
                                if (recordPerson == null) {
                                    complete = false;
                                    break;
                                }
                                recordPersons.add(recordPerson);
                            }
                            if (complete) {
                                // The persons are attached only when all of them were found.
                                candidate.addPersons(recordPersons);
                                record = candidate;
                            }
                        }
                    }
                    if (record != null) {
                        records.add(record);
                    }
                    recordCursor.moveToNext();
                }
                recordCursor.close();
            }
            // Walks the accepted records and turns each one into at most one couple row.
            Iterator<RecordMap> recordIterator = records.iterator();
            while (true) {
                if (!recordIterator.hasNext()) {
                    break;
                }
                RecordMap record = recordIterator.next();
                PersonMap male = null;
                PersonMap female = null;
                // Gender 0 counts as female and any other value as male; when several persons
                // share a gender, the last one read wins.
                for (PersonMap recordPerson : record.getPersons()) {
                    if (recordPerson.getGender() == 0) {
                        female = recordPerson;
                    } else {
                        male = recordPerson;
                    }
                }
                // A record without both persons is skipped. The other records and persons still
                // migrate.
                if (male != null && female != null) {
                    UserModel couple = new UserModel();
                    couple.setUserType(1);
                    couple.setMaleName(male.getName());
                    couple.setFemaleName(female.getName());
                    couple.setMaleBirthday(male.getDateTime() / 1000);
                    couple.setFemaleBirthday(female.getDateTime() / 1000);
                    boolean maleUnknownHour = male.getBoolean("isWeiZhi");
                    boolean femaleUnknownHour = female.getBoolean("isWeiZhi");
                    int maleIsUnHour = maleUnknownHour ? 1 : 0;
                    int femaleIsUnHour = femaleUnknownHour ? 1 : 0;
                    couple.setMaleIsUnHour(maleIsUnHour);
                    couple.setFemaleIsUnHour(femaleIsUnHour);
                    // Only a record that holds this order key becomes a couple row, with userType
                    // 1 and a fixed cesuanName.
                    String hehunOrderId = record.getString("ONLINE_BZAI_HEHUN", null);
                    if (!TextUtils.isEmpty(hehunOrderId)) {
                        couple.setOrderId(hehunOrderId);
                        couple.setCesuanName("hehun_default");
                        users.add(couple);
                    }
                }
            }
            // Holds the OnlineDataStore class monitor while writing and groups all the inserts in
            // one transaction.
            synchronized (OnlineDataStore.class) {
                db.beginTransaction();
                Iterator<UserModel> userIterator = users.iterator();
                while (userIterator.hasNext()) {
                    UserModel user = userIterator.next();
                    ContentValues values = AppInfoUtil.toContentValues(user);
                    // The lookup runs inside the transaction, so it also sees rows inserted
                    // earlier in this loop; of two users with the same order id, only the first is
                    // inserted.
                    Cursor orderCursor = db.query("new_online", null, "orderId=?", new String[]{user.getOrderId()}, null, null, null);
                    boolean exists = orderCursor.moveToNext();
                    orderCursor.close();
                    // Empty ContentValues from AppInfoUtil.toContentValues are not inserted.
                    if (!exists && values.size() > 0) {
                        db.insert("new_online", null, values);
                    }
                }
                try {
                    // Marking success before endTransaction commits the inserts; without it,
                    // endTransaction rolls them back.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
            // This runs after every migration read, since those reads need the person and record
            // tables. IF EXISTS keeps the drop from failing when a table is absent.
            for (String table : new String[]{"ordermap", "record", "person"}) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
        }
    }
}
