package lib.common.util;

/**
 * Build switches. debug is off in a release build; a debug run or a test turns it on.
 */
public class BuildFlags {
    public static boolean debug = false;
}
