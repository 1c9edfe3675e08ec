/*
 * Stand-in for OkGo's Response (com.lzy.okgo, not served; obfuscated g.i.a.i.a): what a callback
 * is handed. a the converted body, b the error (null on success), c the raw okhttp response (its
 * body already read; an error body stays readable through peekBody), d whether it came from the
 * cache; a() the HTTP status, -1 without an answer.
 */
package g.i.a.i;

public class a<T> {

    public T a;
    public Throwable b;
    public okhttp3.Response c;
    public boolean d;

    public int a() {
        return c == null ? -1 : c.code();
    }
}
