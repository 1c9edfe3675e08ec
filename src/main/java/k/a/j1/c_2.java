package k.a.j1;

/**
 * Declares an empty generic interface with two type parameters, P and Q, and no members.
 */
public interface c_2<P,Q>
{
}
