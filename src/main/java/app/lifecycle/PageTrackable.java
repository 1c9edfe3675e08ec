/*
 * Marks activities that AutoTrackCallbacks tracks; trackPage runs when one is created.
 */
package app.lifecycle;

public interface PageTrackable {
    void trackPage();
}
