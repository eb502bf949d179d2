package cn.selnorex.server.mode.base

import org.json.JSONObject

/**
 * An answer of the app's server: `code` 0 for success, and `msg`.
 */
open class BaseResponse {
    /**
     * Stays -1 until parse runs, and when the answer has no code.
     */
    var code = -1
    var msg: String? = null

    /**
     * Returns this, so a caller can parse and read the result in one expression.
     */
    open fun parse(json: JSONObject): BaseResponse {
        code = json.optInt("code", -1)
        // "" when the answer has no msg.
        msg = json.optString("msg")
        return this
    }
}
