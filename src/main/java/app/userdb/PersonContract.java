/*
 * Defines the content URIs, URI-matcher codes and column names for a person table and a record
 * table under one provider authority, and decodes a person row from a cursor. The static blocks
 * register the matcher paths and fill two maps that map each column name to itself; the record map
 * also takes in every person column. readPerson reads the serialized data blob and its stored
 * fingerprint and hashes the blob with AppInfoUtil.hash. Only when the fingerprint and hash are
 * both non-empty and equal does it deserialize the blob into a PersonMap; a mismatch or read error
 * yields null.
 */
package app.userdb;

import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.HashMap;

import k.a.g1.AppInfoUtil;

import app.support.Logger;
import app.support.StringUtils;

import oms.mmc.user.PersonMap;

// =================================================================================================

/**
 * 用户表结构定义
 */
public class PersonContract
{
    /**
     * The same authority is used by both table URIs and every matcher registration below.
     */
    private static final String CUSTOM_AUTHORITY = "oms.mmc.database.user.provider";

    // =============================================================================================
    // MARK: - Person表结构

    /** 全表网址 */
    public static final Uri PERSONS_URI = Uri.parse("content://" + CUSTOM_AUTHORITY + "/person");

    /**
     * 全部数据
     */
    public static final int ALL_PEOPLE = 0;

    /**
     * 单一数据
     */
    public static final int SINGLE_PERSON = 1;

    /**
     * 男性数据
     */
    public static final int MALE_PERSON = 2;

    /**
     * 女性数据
     */
    public static final int FEMALE_PERSON = 3;

    // =============================================================================================
    // MARK: - Record表结构

    /** 全表网址 */
    public static final Uri RECORD_URI = Uri.parse("content://" + CUSTOM_AUTHORITY + "/record");

    /**
     * 全部数据
     */
    public static final int ALL_RECORDS = 4;

    /**
     * 单一数据
     */
    public static final int SINGLE_RECORD = 5;

    // =============================================================================================
    // MARK: - uriMatcher

    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    // =============================================================================================
    // MARK: - uriMatcher paths

    static
    {
        /**
         * Person表uriMatcher
         */
        uriMatcher.addURI(CUSTOM_AUTHORITY, "person", ALL_PEOPLE);
        // These literal paths are added ahead of the wildcard. person/male then matches
        // MALE_PERSON (2), while another single segment, such as person/42, gives SINGLE_PERSON
        // (1).
        uriMatcher.addURI(CUSTOM_AUTHORITY, "person/male", MALE_PERSON);
        uriMatcher.addURI(CUSTOM_AUTHORITY, "person/female", FEMALE_PERSON);

        uriMatcher.addURI(CUSTOM_AUTHORITY, "person/*", SINGLE_PERSON);

        /**
         * Record表uriMatcher
         */
        uriMatcher.addURI(CUSTOM_AUTHORITY, "record", ALL_RECORDS);
        // Matches one segment after record, such as record/7 giving SINGLE_RECORD (5); deeper
        // paths such as record/7/x match nothing and return NO_MATCH (-1).
        uriMatcher.addURI(CUSTOM_AUTHORITY, "record/*", SINGLE_RECORD);
    }

    // =============================================================================================
    // MARK: - instances

    /**
     * 字段名映射
     */
    public static final HashMap<String, String> personColumns;

    /**
     * Filled in the last static block, after personColumns has been filled.
     */
    public static final HashMap<String, String> recordColumns;

    // =============================================================================================
    // MARK: - Person字段

    /**
     * person表数据
     */
    public static final class PersonColumns
    {
        /** person_id */
        public static final String _ID = "person_id";

        /** data */
        public static final String DATA = "data";

        /** date */
        public static final String DATE = "date";

        /** data_fp */
        public static final String DATA_FINGERPRINT = "data_fp";

        /** version */
        public static final String VERSION = "version";

        /** name */
        public static final String NAME = "name";

        /** type */
        public static final String TYPE = "type";

        /** gender */
        public static final String GENDER = "gender";

        /** appid */
        public static final String APP_ID = "appid";

        /** person_ut */
        public static final String USER_TIME = "person_ut";

        /** person_ct */
        public static final String CREATE_TIME = "person_ct";
    }

    static
    {
        // Each column name maps to itself, so a lookup of any name not listed here returns null.
        personColumns = new HashMap<>();
        personColumns.put(PersonColumns._ID, PersonColumns._ID);
        personColumns.put(PersonColumns.DATA, PersonColumns.DATA);
        personColumns.put(PersonColumns.DATE, PersonColumns.DATE);
        personColumns.put(PersonColumns.DATA_FINGERPRINT, PersonColumns.DATA_FINGERPRINT);
        personColumns.put(PersonColumns.VERSION, PersonColumns.VERSION);
        personColumns.put(PersonColumns.NAME, PersonColumns.NAME);
        personColumns.put(PersonColumns.TYPE, PersonColumns.TYPE);
        personColumns.put(PersonColumns.GENDER, PersonColumns.GENDER);
        personColumns.put(PersonColumns.APP_ID, PersonColumns.APP_ID);
        personColumns.put(PersonColumns.USER_TIME, PersonColumns.USER_TIME);
        personColumns.put(PersonColumns.CREATE_TIME, PersonColumns.CREATE_TIME);
    }

    // =============================================================================================
    // MARK: - Record字段

    /**
     * Record表字段
     */
    public static final class RecordColumns
    {
        /** record_id */
        public static final String _ID = "record_id";

        /** record_ut */
        public static final String USER_TIME = "record_ut";

        /** record_ct */
        public static final String CREATE_TIME = "record_ct";
    }

    static
    {
        // Static initializers run in source order, so personColumns is already filled when putAll
        // copies its 11 entries. With the 3 record entries that gives 14 keys; the two _ID names
        // differ (record_id, person_id), so none overwrite each other.
        recordColumns = new HashMap<>();
        recordColumns.put(RecordColumns._ID, RecordColumns._ID);
        recordColumns.put(RecordColumns.USER_TIME, RecordColumns.USER_TIME);
        recordColumns.put(RecordColumns.CREATE_TIME, RecordColumns.CREATE_TIME);

        /**
         * 同时包含person表的全部字段
         */
        recordColumns.putAll(personColumns);
    }

    // =============================================================================================
    // MARK: - Person entity

    public static PersonMap readPerson(Cursor cursor)
    {
        // Both the data and data_fp columns must be in the cursor's projection for this row.
        byte[] data = cursor.getBlob(cursor.getColumnIndex(PersonColumns.DATA));
        String dataFP = cursor.getString(cursor.getColumnIndex(PersonColumns.DATA_FINGERPRINT));
        String dataHash;
        try
        {
            // The blob is hashed as read from the row; a hashing failure is logged and treated as
            // a mismatch below.
            dataHash = AppInfoUtil.hash(data);
        }
        catch (IOException e)
        {
            Logger.error(e.getMessage(), e);
            dataHash = null;
        }

        // 数据是否正常
        if (StringUtils.isEmpty(dataFP) || StringUtils.isEmpty(dataHash) || !dataFP.equals(dataHash))
        {
            // Reached when the fingerprint is missing, hashing failed, or the two values differ.
            // The detail is logged only in debug builds, and the row yields null.
            String message = "数据检验失败:" + "db data:" + dataHash + "  data:" + dataFP;
            if (Logger.debug)
            {
                Logger.log(Log.ERROR, Logger.getTag(), message, null);
            }
            return null;
        }

        PersonMap personMap = null;

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        try
        {
            ObjectInputStream ois = new ObjectInputStream(bais);
            // Reads one object; anything that is not a PersonMap leaves the result null.
            Object newObject = ois.readObject();
            if (newObject != null && newObject instanceof PersonMap)
            {
                personMap = (PersonMap) newObject;
            }
        }
        catch (StreamCorruptedException e)
        {
            // Each read failure is logged and the method goes on to return null.
            Logger.error(e.getMessage(), e);
        }
        catch (IOException e)
        {
            Logger.error(e.getMessage(), e);
        }
        catch (ClassNotFoundException e)
        {
            Logger.error(e.getMessage(), e);
        }

        // Null unless the fingerprint matched and the blob held a PersonMap, so callers must check
        // for null.
        return personMap;
    }
}

// =================================================================================================
