package app.events;

/**
 * Subclasses fill params, and that map is sent as the JSON body of the event.
 */
public class BaseEvent {
    public d.f.a<String, String> params = new d.f.a<>();
}
