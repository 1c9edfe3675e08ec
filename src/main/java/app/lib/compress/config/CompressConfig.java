package app.lib.compress.config;

/**
 * Compression settings: the longest side in pixels, the JPEG quality and the output folder (null
 * for the temporary folder).
 */
public final class CompressConfig {
    public int maxSize = 1280;
    public int quality = 80;
    public String outputDir;
}
