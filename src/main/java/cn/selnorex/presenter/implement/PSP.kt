/*
 * Maps each stored account, watch and settings value to a fixed key and reads or writes it through
 * SPManager. Reads go through three typed helpers that pass the matching SPManager TYPE_ constant
 * and cast the result. Writes hand the value straight to SPManager.setValue. getSPValue and
 * setSPValue reach any key outside this fixed set.
 */
package cn.selnorex.presenter.implement

import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.sp.SPManager

/**
 * [PVSPCall] over the app's SharedPreferences.
 */
object PSP : PVSPCall {

    /**
     * These strings are the stored key names; renaming one leaves values saved under the old name
     * unreachable through these getters.
     */
    private const val EMAIL = "email"
    private const val PASSWORD = "password"
    private const val USER_NAME = "user_name"
    private const val NICK_NAME = "nick_name"
    private const val WATCH_ID = "watch_id"
    private const val MAC = "mac"
    private const val DEVICE_TYPE = "device_type"
    private const val DEVICE_VERSION = "device_version"
    /**
     * No setter here writes UNIT, HEART_RATE_MAX, HEART_RATE_MIN or BACKGROUND_STYLE; setSPValue
     * with the same key string can.
     */
    private const val UNIT = "unit"
    private const val HEART_RATE_MAX = "heart_rate_max"
    private const val HEART_RATE_MIN = "heart_rate_min"
    private const val BACKGROUND_STYLE = "background_style"
    private const val IS_SAVE_PASSWORD = "is_save_password"
    private const val AUTO_LOGIN = "auto_login"
    private const val SYNC_USER_INFO_TO_WATCH = "sync_user_info_to_watch"

    /**
     * The nullable cast lets a null from SPManager through, so these string getters can return
     * null.
     */
    private fun string(key: String) = SPManager.getValue(key, SPManager.TYPE_STRING) as String?
    private fun int(key: String) = SPManager.getValue(key, SPManager.TYPE_INT) as Int
    private fun boolean(key: String) = SPManager.getValue(key, SPManager.TYPE_BOOLEAN) as Boolean

    override fun getEmail() = string(EMAIL)
    override fun setEmail(email: String?) = SPManager.setValue(EMAIL, email)
    override fun getPassword() = string(PASSWORD)
    override fun setPassword(password: String?) = SPManager.setValue(PASSWORD, password)
    override fun getUserName() = string(USER_NAME)
    override fun setUserName(userName: String?) = SPManager.setValue(USER_NAME, userName)
    override fun getNickName() = string(NICK_NAME)
    override fun setNickName(nickName: String?) = SPManager.setValue(NICK_NAME, nickName)
    override fun getWatchID() = string(WATCH_ID)
    override fun setWatchID(watchID: String?) = SPManager.setValue(WATCH_ID, watchID)
    override fun getMac() = string(MAC)
    override fun setMac(mac: String?) = SPManager.setValue(MAC, mac)
    override fun getDeviceType() = string(DEVICE_TYPE)
    override fun setDeviceType(deviceType: String?) = SPManager.setValue(DEVICE_TYPE, deviceType)
    override fun getDeviceVersion() = string(DEVICE_VERSION)
    override fun setDeviceVersion(deviceVersion: String?) = SPManager.setValue(DEVICE_VERSION, deviceVersion)
    override fun getUnit() = int(UNIT)
    override fun getHeartRateMax() = int(HEART_RATE_MAX)
    override fun getHeartRateMin() = int(HEART_RATE_MIN)
    override fun getBackgroundStyle() = int(BACKGROUND_STYLE)
    override fun getIsSavePassword() = boolean(IS_SAVE_PASSWORD)
    override fun setIsSavePassword(isSavePassword: Boolean) = SPManager.setValue(IS_SAVE_PASSWORD, isSavePassword)
    override fun getAutoLogin() = boolean(AUTO_LOGIN)
    override fun setAutoLogin(autoLogin: Boolean) = SPManager.setValue(AUTO_LOGIN, autoLogin)
    override fun setSyncUserInfoToWatch(isSync: Boolean) = SPManager.setValue(SYNC_USER_INFO_TO_WATCH, isSync)
    /**
     * The type passed must match how the value under that key was written, or the caller's own
     * cast of the result fails.
     */
    override fun getSPValue(key: String, type: Int) = SPManager.getValue(key, type)
    override fun setSPValue(key: String, value: Any?) = SPManager.setValue(key, value)
}
