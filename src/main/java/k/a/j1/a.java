package k.a.j1;

/**
 * Declares an empty interface named a, with no methods or constants.
 */
public interface a
{
}
