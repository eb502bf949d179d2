package cn.selnorex.server

import cn.selnorex.common.BuildConfig

/**
 * Where the app's server is, and the ids the third-party logins use.
 */
object ServerVal {
    /** The server's base URL; the system property selnorex.api.host points it elsewhere. */
    var baseUrl: String = System.getProperty("selnorex.api.host") ?: BuildConfig.API_HOST

    /**
     * Read by the third-party login code.
     */
    var facebookId = ""

    /**
     * The endpoint paths below are joined to baseUrl.
     */
    const val LOGIN = "user/login"
    const val REGISTER = "user/register"
    const val FORGOT_PASSWORD = "user/reset"
    const val SET_USER_NAME = "user/name"
    const val THIRD_PARTY_LOGIN = "user/third"
    const val GET_PAIR_DEVICE = "device/pair"
    const val GET_CITY_LIST = "weather/city"
    const val CHECK_FIRMWARE = "ota/check"
}
