/*
 * Holds customer-wide feature switches and supported watch model lists as mutable static fields
 * that other code reads directly. Two switches also have getters, and isShowBatteryView can be
 * read only through its getter because the field is private.
 */
package cn.selnorex.common.device;

import java.util.Arrays;
import java.util.List;

/**
 * What the customer the app is built for shows and supports.
 */
public class CustomConfig {
    /** The customer type; empty stands for "selnorex". */
    public static String customType = "selnorex";
    public static boolean isShowShareIcon = true;
    public static boolean isShowOnlineWatchface = false;
    public static boolean isShowProfileEmail = true;
    public static boolean isShowSingleUseName = false;
    public static boolean uiHomeZoneWatchFaceWidget = true;
    public static boolean uiSleepAwake = false;
    public static boolean uiThirdLogin = true;
    private static boolean isShowBatteryView = true;
    /**
     * Arrays.asList gives a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException.
     */
    public static List<String> supportTechFusionDeviceList = Arrays.asList("TM_W007C");
    public static List<String> supportTianwangDeviceList = Arrays.asList("P01ATW");

    public static boolean isShowShareIcon() {
        return isShowShareIcon;
    }

    public static boolean isShowBatteryView() {
        return isShowBatteryView;
    }
}
