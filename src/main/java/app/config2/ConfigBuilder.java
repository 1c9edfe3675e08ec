/*
 * Holds a shared JsBridge2; the private constructor makes DefaultHolder.instance the only
 * instance, and setBridge returns it for chaining.
 */
package app.config2;

import app.webbridge.JsBridge2;

public class ConfigBuilder {
    public JsBridge2 bridge;

    private ConfigBuilder() {
    }

    public ConfigBuilder setBridge(JsBridge2 bridge) {
        this.bridge = bridge;
        return this;
    }

    public static class DefaultHolder {
        public static ConfigBuilder instance = new ConfigBuilder();
    }

}
