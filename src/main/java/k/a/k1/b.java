/*
 * Holds two shared l_2 constants, built once in the static initializer from the labels LOCKED and
 * UNLOCKED.
 */
package k.a.k1;

import j.r.b.o;

import k.a.h1.l_2;

public final class b
{
	public static final l_2 a;

	public static final l_2 b;

	static
	{
		o.f("LOCK_FAIL", "symbol");
		o.f("ENQUEUE_FAIL", "symbol");
		o.f("UNLOCK_FAIL", "symbol");
		o.f("SELECT_SUCCESS", "symbol");

		a = new l_2("LOCKED");
		b = new l_2("UNLOCKED");

		o.f(a, "locked");
		o.f(b, "locked");
	}
}
