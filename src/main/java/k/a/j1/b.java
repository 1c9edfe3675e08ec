package k.a.j1;

/**
 * Declares an empty generic interface with one type parameter, Q, and no members.
 */
public interface b<Q>
{
}
