/*
 * Receives a text message through one method, posted by whoever holds the sink.
 */
package app.webbridge;

public interface MessageSink {
    void postMessage(final String message);
}
