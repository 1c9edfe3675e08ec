package k.a.j1;

/**
 * Declares a final class with no fields or methods beyond its default constructor.
 */
public final class d_2
{
}
