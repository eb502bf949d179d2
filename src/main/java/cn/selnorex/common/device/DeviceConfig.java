package cn.selnorex.common.device;

/**
 * What the paired watch type supports.
 */
public class DeviceConfig {
    /** The name of the watch's firmware, as the OTA server knows it. */
    public static String dfuName = "";
    public static boolean funHeartRate = true;
    /** True when the watch is bound by hand rather than by its QR code. */
    public static boolean isHandyBind = false;
    private static String deviceType = "";

    public static String getDfuName() {
        return dfuName;
    }

    public static String getDeviceType() {
        return deviceType;
    }

    /**
     * Null becomes empty. Every call overwrites dfuName with the device type.
     */
    public static void setDeviceType(String type) {
        deviceType = type == null ? "" : type;
        dfuName = deviceType;
    }
}
