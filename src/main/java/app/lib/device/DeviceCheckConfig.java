package app.lib.device;

/**
 * Switch of the device whitelist check that MainActivity runs once per device (test builds only).
 */
public class DeviceCheckConfig {
    public static boolean enabled = false;
}
