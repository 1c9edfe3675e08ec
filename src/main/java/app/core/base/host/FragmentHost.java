package app.core.base.host;

/**
 * Marks a fragment that its host activity hands results, back presses and reloads to.
 */
public interface FragmentHost {
}
