/*
 * Reports one class, chosen by the implementer, through a single getter.
 */
package app.webbridge;

public interface ClassProvider {
    Class<?> getTargetClass();
}
