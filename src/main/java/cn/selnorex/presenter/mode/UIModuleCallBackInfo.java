/*
 * Carries one message from module code to the UI: msgType names the kind of message, using one of
 * the string constants here, and the other fields carry that kind's payload. Each constructor sets
 * msgType plus only the payload fields its kind of message uses, so every other field stays null.
 * All fields are public and mutable, so a receiver should check msgType first and read only the
 * fields that message sets.
 */
package cn.selnorex.presenter.mode;

import cn.selnorex.bluetooth.mode.WeatherBT;
import cn.selnorex.ota.mode.OTAPathVersion;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;

import java.util.List;

/**
 * 用于实现 Module 与 UI 的消息传递
 */

public class UIModuleCallBackInfo {



    /**
     * 一般信息
     */

    public final static String MSG_NULL = "MSG_NULL";
    public static final String MST_TYPE_UPDATE_UI = "MST_TYPE_UPDATE_UI";       // 更新 UI
    public static final String MSG_TYPE_TOKEN_EXPIRED = "MSG_TYPE_TOKEN_EXPIRED";   // token过期
    public static final String MSG_TYPE_SERVER_ERROR = "MSG_TYPE_SERVER_ERROR";     // 服务器错误
    public static final String MSG_TYPE_SYNC_ING = "MSG_TYPE_SYNC_ING";
    public static final String MSG_TYPE_SYNC_SUCCESS = "MSG_TYPE_SYNC_SUCCESS";
    public static final String MSG_TYPE_SYNC_REAL_TIME_SUCCESS = "MSG_TYPE_SYNC_REAL_TIME_SUCCESS";
    public static final String MSG_TYPE_UPDATE_NB_WEATHER = "MSG_TYPE_UPDATE_NB_WEATHER";       // 更新NB天气
    public static final String MSG_TYPE_CLOSE_FOREGROUND_SERVER = "MSG_TYPE_CLOSE_FOREGROUND_SERVER";
    /**
     * The string value lacks the SYNC_ part of the constant's name, so match on this constant
     * rather than on text rebuilt from the name.
     */
    public static final String MSG_TYPE_SYNC_GPS_DATA_SUCCESS = "MSG_TYPE_GPS_DATA_SUCCESS";
    public static final String MSG_TYPE_SYNC_ALL_SUCCESS = "MSG_TYPE_SYNC_ALL_SUCCESS";

    public static final String MSG_TYPE_CLOSE_ACTIVITY = "MSG_TYPE_CLOSE_ACTIVITY";

    public static final String MSG_TYPE_LOCATION = "MSG_TYPE_LOCATION";
    public static final String MSG_TYPE_RESTART_LOCATION = "MSG_TYPE_RESTART_LOCATION";

    /**
     * OTA 信息
     */
    public static final String MSG_TYPE_NEW_VERSION = "MSG_TYPE_NEW_VERSION";
    public static final String MSG_TYPE_NEW_VERSION_CHILD = "MSG_TYPE_NEW_VERSION_CHILD";
    public static final String MSG_TYPE_NO_NEW_VERSION = "MSG_TYPE_NO_NEW_VERSION";
    public static final String MSG_TYPE_GONE_NEW_VERSION = "MSG_TYPE_GONE_NEW_VERSION";

    /**
     * Holds one of the constant strings in this class; compare it with equals, since the value is
     * a String.
     */
    public String msgType;
    // 最新版本
    public String serverVersion;
    // 是否有新版本 + 相关信息
    public OTAPathVersion otaPathVersion;

    /**
     * 给UI模块发送的主要消息
     */
    public static final String MSG_TYPE_UPDATE_SPORT_DATA = "MSG_TYPE_UPDATE_SPORT_DATA";//据最后一次图形信息 显示图形
    public static final String MSG_TYPE_UPDATE_SLEEP_DATA = "MSG_TYPE_UPDATE_SLEEP_DATA";//据最后一次图形信息 显示图形
    public static final String MSG_TYPE_UPDATE_CURR_MONTH_DATA = "MSG_TYPE_UPDATE_CURR_MONTH_DATA";//更新当前月 运动数据
    public static final String MSG_TYPE_UPDATE_ACTIVITY_IMAGE = "MSG_TYPE_UPDATE_ACTIVITY_IMAGE";//更新act图片
    public static final String MSG_TYPE_BLUETOOTH_ON = "MSG_TYPE_BLUETOOTH_ON";//蓝牙打开了
    public static final String MSG_TYPE_BLUETOOTH_OFF = "MSG_TYPE_BLUETOOTH_OFF";//蓝牙关闭了
    public static final String MSG_TYPE_ANSWER_PHONE_CALLS = "MSG_TYPE_ANSWER_PHONE_CALLS";             // 接听手机来电
    public static final String MSG_TYPE_PASSWORD_ERROR = "MSG_TYPE_PASSWORD_ERROR";    // 密码错误
    public static final String MSG_TYPE_GOOGLE_EXPERIENCE = "MSG_TYPE_GOOGLE_EXPERIENCE";   // Google Experiance
    public static final String MSG_TYPE_SEND_SOS = "MSG_TYPE_SEND_SOS";   // sos
    /**
     * 其他信息
     */
    public String weatherCityName;
    /**
     * Set only by the weather constructor; the list reference is stored as passed, so later
     * changes to it by the sender are visible to the receiver.
     */
    public List<WeatherBT> weatherBTS;
    /**
     * Set only by the constructor that takes a command type; stays null for every other kind of
     * message.
     */
    public PVBluetoothCallback.BluetoothCommandType bluetoothCommandType;
    /**
     * For messages that carry no payload, such as MSG_TYPE_BLUETOOTH_ON; all payload fields stay
     * null.
     */
    public UIModuleCallBackInfo(String msgType) {
        this.msgType = msgType;
    }

    /**
     * For OTA results such as MSG_TYPE_NEW_VERSION, pairing the server's version string with its
     * path and version details.
     */
    public UIModuleCallBackInfo(String msgType, String serverVersion, OTAPathVersion otaPathVersion) {
        this.msgType = msgType;
        this.serverVersion = serverVersion;
        this.otaPathVersion = otaPathVersion;
    }

    public UIModuleCallBackInfo(String msgType, PVBluetoothCallback.BluetoothCommandType bluetoothCommandType) {
        this.msgType = msgType;
        this.bluetoothCommandType = bluetoothCommandType;
    }
    /**
     * The name argument is stored in weatherCityName, next to the weather entries for that city.
     */
    public UIModuleCallBackInfo(String msgType, String name, List<WeatherBT> weatherBTS) {
        this.msgType = msgType;
        this.weatherCityName = name;
        this.weatherBTS = weatherBTS;
    }

    /**
     * 客户端当前状态
     */

    public static final String MSG_PERMIT_START_DOWNLOAD_DATA = "MSG_PERMIT_START_DOWNLOAD_DATA";   // 可以开始下载
    /**
     * These client-state constants go in the same msgType field as the MSG_TYPE_ constants, so
     * each value must stay distinct from all of them.
     */
    public static final String MSG_DOWNLOAD_DATA = "MSG_DOWNLOAD_DATA";     // 下载数据 OTA
    public static final String MSG_UPLOAD_DATA = "MSG_UPLOAD_DATA";     // 上传数据 OTA
}
