package oms.mmc.util;

/**
 * Settings of the older palm screens: the channel suffix of their web links, and the files folder
 * that the home screen records.
 */
public class AppConfig {

    public static String urlSuffix = "?channel=android_kanshouxiang";
    public static String urlSuffixGm = "?channel=android_kanshouxiang_gm";
    public static String filesDirPath;
}
