package lib.common.stat.source;

/**
 * How the app was started this time ("$start_way" of the tracker events); null until known.
 */
public class LaunchSource {
    public static String startWay;
}
