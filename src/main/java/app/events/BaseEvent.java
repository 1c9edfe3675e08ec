/*
 * Base for events: holds one string map of parameters that subclasses fill and send.
 */
package app.events;

public class BaseEvent {
    public androidx.collection.ArrayMap<String, String> params = new androidx.collection.ArrayMap<>();
}
