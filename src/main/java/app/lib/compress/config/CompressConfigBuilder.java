package app.lib.compress.config;

/**
 * Builds a CompressConfig; a new builder holds the default settings.
 */
public final class CompressConfigBuilder {
    public final CompressConfig config = new CompressConfig();
}
