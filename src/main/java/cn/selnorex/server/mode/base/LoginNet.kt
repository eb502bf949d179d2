package cn.selnorex.server.mode.base

import org.json.JSONObject

/**
 * The account that signed in.
 */
class LoginNet : BaseResponse() {
    var userName = ""
    var nickName = ""

    override fun parse(json: JSONObject): BaseResponse {
        super.parse(json)
        val data = json.optJSONObject("data") ?: return this
        userName = data.optString("userName")
        nickName = data.optString("nickName")
        return this
    }
}
