/*
 * Stand-in for Glide's Transition (obfuscated g.d.a.o.g.b, see g.d.a.c_2): the stand-in has none
 * and always passes null.
 */
package g.d.a.o.g;

public interface b {
}
