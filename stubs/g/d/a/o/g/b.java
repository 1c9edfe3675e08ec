/*
 * Stand-in for Glide's Transition (not served; obfuscated g.d.a.o.g.b): nothing is animated here.
 */
package g.d.a.o.g;

public interface b<R> {
}
