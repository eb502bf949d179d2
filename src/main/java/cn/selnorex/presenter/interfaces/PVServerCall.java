package cn.selnorex.presenter.interfaces;

/**
 * Requests to the app's server; each answers through the callback given.
 */
public interface PVServerCall {

    void login(String email, String password, PVServerCallback callback);

    /** Opens an account for {@code email}; the new account is then signed in. */
    void register(String email, String password, PVServerCallback callback);

    /** Asks the server to send a password reset to the account of {@code email}. */
    void forgotPassword(String email, PVServerCallback callback);

    /** Stores the signed-in account's first and last name. */
    void setUserName(String firstName, String lastName, PVServerCallback callback);

    /** Signs in the account of a provider's sign-in ({@code type} a PublicConstant TAG_) by its token. */
    void thirdPartyLogin(int type, String token, PVServerCallback callback);

    /** Signs in the WeChat account whose code WeChat answered. */
    void wechatLogin(String appId, String secret, String code, String grantType, PVServerCallback callback);

    /** The watch bound to the signed-in account. */
    void getPairDevice(PVServerCallback callback);

    /** The newest firmware for the watch type {@code type} whose firmware is {@code dfuName}. */
    void checkFirmware(String type, String dfuName, PVServerCallback callback);

    /** Cities whose names match {@code cityName}. */
    void getCityList(String key, String cityName, boolean isChinese, PVServerCallback callback);
}
