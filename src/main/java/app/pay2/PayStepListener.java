package app.pay2;

/**
 * Marker interface with no methods, so implementers have nothing to provide.
 */
public interface PayStepListener {
}
