package oms.mmc.user;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A record of the version 1 user tables: a map of its values (its id, the ids of its persons and
 * its orders, such as "ONLINE_BZAI_HEHUN"), stored serialized in the record table's data column,
 * and the persons it is read with.
 */
public class RecordMap extends HashMap<String, Serializable> {

    private static final long serialVersionUID = 1L;

    public static final String KEY_RECORD_ID = "record_id";
    public static final String KEY_PERSON_IDS = "person_ids";

    public transient List<PersonMap> persons = new ArrayList<>();

    /** Takes the values of a stored record; a blob that is not one leaves the record empty. */
    @SuppressWarnings("unchecked")
    public void setData(byte[] data) {
        try {
            Object stored = new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
            if (stored instanceof HashMap) {
                putAll((HashMap<String, Serializable>) stored);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getRecordId() {
        return getString(KEY_RECORD_ID, null);
    }

    @SuppressWarnings("unchecked")
    public List<String> getPersonIDs() {
        Serializable ids = get(KEY_PERSON_IDS);
        return ids instanceof List ? (List<String>) ids : new ArrayList<String>();
    }

    public void addPersons(List<PersonMap> list) {
        persons.addAll(list);
    }

    public List<PersonMap> getPersons() {
        return persons;
    }

    public String getString(String key, String defValue) {
        Serializable value = get(key);
        return value instanceof String ? (String) value : defValue;
    }
}
