/*
 * Builds a JSON body for each account, name, paired-watch, firmware and city request and sends
 * them all through request. request hands post's reply to the given response's parse. On code 0 it
 * first runs a store step, such as writing account fields to PSP or setting pairDevice, and only
 * then calls the caller's callback, so that callback can already read the stored values. Any other
 * code, or any exception on the way, ends in onFail.
 */
package cn.selnorex.presenter.implement

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import cn.selnorex.presenter.interfaces.PVServerCall
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.interfaces.PVServerCallback.RequestType
import cn.selnorex.server.ServerVal
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.server.mode.base.LoginNet
import cn.selnorex.server.mode.device.FirmwareNet
import cn.selnorex.server.mode.device.GetCityListNet
import cn.selnorex.server.mode.device.GetPairDeviceNet

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

/**
 * [PVServerCall] over HTTP with JSON bodies, against [ServerVal.baseUrl]. Requests run on an IO
 * thread; the answer reaches the callback on the main thread.
 */
object PServerCall : PVServerCall {

    /** The watch of the last GET_PAIR_DEVICE answer, for ToolUtil.pairDevice. */
    var pairDevice: GetPairDeviceNet? = null
        /**
         * Written only by the GET_PAIR_DEVICE success step; it keeps its value until the next
         * successful answer.
         */
        private set

    override fun login(email: String, password: String, callback: PVServerCallback) {
        val body = JSONObject().put("email", email).put("password", password)
        request(RequestType.LOGIN, ServerVal.LOGIN, body, LoginNet(), callback) { storeAccount(email, password, it as LoginNet) }
    }

    override fun register(email: String, password: String, callback: PVServerCallback) {
        val body = JSONObject().put("email", email).put("password", password)
        request(RequestType.REGISTER, ServerVal.REGISTER, body, LoginNet(), callback) { storeAccount(email, password, it as LoginNet) }
    }

    override fun forgotPassword(email: String, callback: PVServerCallback) =
        request(RequestType.FORGOT_PASSWORD, ServerVal.FORGOT_PASSWORD, JSONObject().put("email", email), BaseResponse(), callback) {}

    override fun setUserName(firstName: String, lastName: String, callback: PVServerCallback) {
        // Uses the stored email, so it needs an earlier sign-in to have stored one; org.json drops
        // a key whose value is null, so with no email the body goes without it.
        val body = JSONObject().put("email", PSP.getEmail()).put("userName", firstName).put("nickName", lastName)
        request(RequestType.SET_USER_NAME, ServerVal.SET_USER_NAME, body, BaseResponse(), callback) {
            // Runs only on code 0, so a refused rename leaves the stored names as they were.
            PSP.setUserName(firstName)
            PSP.setNickName(lastName)
        }
    }

    /**
     * Both overloads reach the private thirdPartyLogin below and post to THIRD_PARTY_LOGIN; they
     * differ only in the body's fields.
     */
    override fun thirdPartyLogin(type: Int, token: String, callback: PVServerCallback) =
        thirdPartyLogin(JSONObject().put("type", type).put("token", token), callback)

    override fun wechatLogin(appId: String, secret: String, code: String?, grantType: String, callback: PVServerCallback) =
        thirdPartyLogin(JSONObject().put("appId", appId).put("secret", secret).put("code", code).put("grantType", grantType), callback)

    /** A provider's account is stored as a password login's is, with no password of its own. */
    private fun thirdPartyLogin(body: JSONObject, callback: PVServerCallback) =
        request(RequestType.THIRD_PARTY_LOGIN, ServerVal.THIRD_PARTY_LOGIN, body, LoginNet(), callback) {
            // The email comes from the server's answer, since the body carries only the provider's
            // token or code.
            storeAccount((it as LoginNet).email, "", it)
        }

    private fun storeAccount(email: String, password: String, account: LoginNet) {
        PSP.setEmail(email)
        PSP.setPassword(password)
        PSP.setUserName(account.userName)
        PSP.setNickName(account.nickName)
    }

    override fun getPairDevice(callback: PVServerCallback) {
        val body = JSONObject().put("email", PSP.getEmail())
        request(RequestType.GET_PAIR_DEVICE, ServerVal.GET_PAIR_DEVICE, body, GetPairDeviceNet(), callback) {
            pairDevice = it as GetPairDeviceNet
        }
    }

    override fun checkFirmware(type: String, dfuName: String, callback: PVServerCallback) {
        val body = JSONObject().put("type", type).put("name", dfuName)
        request(RequestType.CHECK_FIRMWARE, ServerVal.CHECK_FIRMWARE, body, FirmwareNet(), callback) {}
    }

    override fun getCityList(key: String, cityName: String, isChinese: Boolean, callback: PVServerCallback) {
        val body = JSONObject().put("key", key).put("name", cityName).put("chinese", isChinese)
        request(RequestType.GET_CITY_LIST, ServerVal.GET_CITY_LIST, body, GetCityListNet(), callback) {}
    }

    private fun request(type: RequestType, path: String, body: JSONObject, response: BaseResponse,
                        callback: PVServerCallback, onSuccess: (BaseResponse) -> Unit) {
        // post and parse run on the io scheduler; an IOException from post or a JSON error in the
        // reply goes to the error handler below and is reported as -1.
        Observable.fromCallable { response.parse(post(path, body)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A reply counts as success only with code 0; code 3, for example, calls
                // onFail(type, 3) and skips the store step.
                if (it.code == 0) {
                    onSuccess(it)
                    callback.onSuccess(type, it)
                } else {
                    callback.onFail(type, it.code)
                }
            }, { callback.onFail(type, -1) })
    }

    @Throws(IOException::class)
    private fun post(path: String, body: JSONObject): JSONObject {
        // The base URL and path are joined as they are, with no slash added between them.
        val connection = URL(ServerVal.baseUrl + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            // Ten-second limits for connecting and for each read; on expiry a
            // SocketTimeoutException reaches the caller as -1.
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            // For a status of 400 or more, HttpURLConnection throws from getInputStream, so that
            // reply is never parsed and the caller gets -1, not a server code.
            return JSONObject(connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() })
        } finally {
            connection.disconnect()
        }
    }
}
