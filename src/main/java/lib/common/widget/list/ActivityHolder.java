package lib.common.widget.list;

/**
 * Marks a holder of the screen that a list belongs to.
 */
public interface ActivityHolder {
}
