package lib.common.widget.callback;

/**
 * Marks a holder of the screen that a callback reports to.
 */
public interface CallbackHolder {
}
