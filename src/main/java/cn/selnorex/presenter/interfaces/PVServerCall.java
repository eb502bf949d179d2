package cn.selnorex.presenter.interfaces;

/**
 * Requests to the app's server; each answers through the callback given.
 */
public interface PVServerCall {

    void login(String email, String password, PVServerCallback callback);

    /** The watch bound to the signed-in account. */
    void getPairDevice(PVServerCallback callback);

    /** Cities whose names match {@code cityName}. */
    void getCityList(String key, String cityName, boolean isChinese, PVServerCallback callback);
}
