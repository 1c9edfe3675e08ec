/*
 * Stand-in for OkGo's cache manager (com.lzy.okgo, not served; obfuscated g.i.a.g.b): b_2.a is
 * the one cache table that the requests use.
 */
package g.i.a.g;

public class b extends a {

    public static class b_2 {
        public static final b a = new b();
    }
}
