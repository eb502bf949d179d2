package cn.selnorex.server.mode.device

import cn.selnorex.server.mode.base.BaseResponse

import org.json.JSONObject

/**
 * The newest firmware the server has for a watch type: its version, such as "V0.1_B1.3".
 */
class FirmwareNet : BaseResponse() {
    var version = ""

    override fun parse(json: JSONObject): BaseResponse {
        super.parse(json)
        // "" when data or version is missing, never null.
        version = json.optJSONObject("data")?.optString("version").orEmpty()
        return this
    }
}
