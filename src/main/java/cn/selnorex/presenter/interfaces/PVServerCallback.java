package cn.selnorex.presenter.interfaces;

import cn.selnorex.server.mode.base.BaseResponse;

/**
 * Answers of the app's server, on the main thread.
 */
public interface PVServerCallback {

    /**
     * Passed back, so one callback can serve several requests.
     */
    enum RequestType {
        LOGIN,
        REGISTER,
        FORGOT_PASSWORD,
        SET_USER_NAME,
        THIRD_PARTY_LOGIN,
        GET_PAIR_DEVICE,
        GET_CITY_LIST,
        CHECK_FIRMWARE
    }

    /**
     * Called only for code 0, after the implementation has stored what the answer carries.
     */
    void onSuccess(RequestType requestType, BaseResponse baseResponse);

    /** {@code errorCode} is the server's code, or -1 when no answer came. */
    void onFail(RequestType requestType, int errorCode);
}
