package cn.selnorex.presenter.interfaces;

/**
 * The stored account, watch and settings of the app.
 */
public interface PVSPCall {
    String getEmail();

    void setEmail(String email);

    /**
     * Empty after a third-party sign-in, which stores no password.
     */
    String getPassword();

    void setPassword(String password);

    /** The user's first name; empty until the profile's name is set. */
    String getUserName();

    void setUserName(String userName);

    /** The user's last name. */
    String getNickName();

    void setNickName(String nickName);

    String getWatchID();

    void setWatchID(String watchID);

    /**
     * The watch whose auto-reconnect the image transfer turns off.
     */
    String getMac();

    void setMac(String mac);

    String getDeviceType();

    void setDeviceType(String deviceType);

    /**
     * NetOTA compares this version with the server's.
     */
    String getDeviceVersion();

    void setDeviceVersion(String deviceVersion);

    /** 0 metric, 1 imperial. */
    int getUnit();

    int getHeartRateMax();

    int getHeartRateMin();

    /** Index of the watch face shown on the watch; negative for none. */
    int getBackgroundStyle();

    boolean getIsSavePassword();

    void setIsSavePassword(boolean isSavePassword);

    boolean getAutoLogin();

    void setAutoLogin(boolean autoLogin);

    void setSyncUserInfoToWatch(boolean isSync);

    /**
     * A value stored under a key of the caller's; {@code type} is one of the SPManager TYPE_ constants.
     */
    Object getSPValue(String key, int type);

    /**
     * This can overwrite the values of the methods above when the key matches.
     */
    void setSPValue(String key, Object value);
}
