package cn.selnorex.server.mode.base

import org.json.JSONObject

/**
 * The account that signed in; a provider's sign-in also answers its email and whether the server
 * added it just now.
 */
class LoginNet : BaseResponse() {
    var userName = ""
    var nickName = ""
    var email = ""
    var isNewUser = false

    override fun parse(json: JSONObject): BaseResponse {
        // Runs first, so code and msg are set even when data is missing.
        super.parse(json)
        // Without data, the fields keep "" and false.
        val data = json.optJSONObject("data") ?: return this
        userName = data.optString("userName")
        nickName = data.optString("nickName")
        email = data.optString("email")
        isNewUser = data.optBoolean("isNewUser")
        return this
    }
}
