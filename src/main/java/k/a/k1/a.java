package k.a.k1;

/**
 * Declares a one-method callback interface whose method a receives a single event object.
 */
public interface a
{
	void a(Object event);
}
