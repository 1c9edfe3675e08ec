/*
 * Stand-in for Google Play services' ObjectWrapper (not served; obfuscated g.e.b.b.e.b): hands an
 * object to the SDK.
 */
package g.e.b.b.e;

public final class b<T> {

    public final T a;

    public b(T object) {
        a = object;
    }
}
