/*
 * Stand-in for OkGo's cache table (com.lzy.okgo, not served; obfuscated g.i.a.g.a), kept in
 * memory: cached answers by key. b(where, args) deletes, for the one form the app uses, "key=?".
 */
package g.i.a.g;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a {

    public static final class Entry {
        public final long time;
        public final int code;
        public final String contentType;
        public final byte[] body;

        public Entry(long time, int code, String contentType, byte[] body) {
            this.time = time;
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    public Entry get(String key) {
        return entries.get(key);
    }

    public void put(String key, Entry entry) {
        entries.put(key, entry);
    }

    public int b(String where, String[] args) {
        if (!where.replace(" ", "").equals("key=?") || args == null || args.length != 1) {
            throw new IllegalArgumentException("unsupported where: " + where);
        }
        return entries.remove(args[0]) == null ? 0 : 1;
    }
}
