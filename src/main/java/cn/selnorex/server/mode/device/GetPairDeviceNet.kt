package cn.selnorex.server.mode.device

import cn.selnorex.server.mode.base.BaseResponse

import org.json.JSONObject

/**
 * The watch bound to the account; empty fields when none is.
 */
class GetPairDeviceNet : BaseResponse() {
    var watchId = ""
    var mac = ""
    var deviceType = ""

    override fun parse(json: JSONObject): BaseResponse {
        super.parse(json)
        // Without data, all three fields stay "", which means no watch is bound.
        val data = json.optJSONObject("data") ?: return this
        watchId = data.optString("watchId")
        mac = data.optString("mac")
        deviceType = data.optString("deviceType")
        return this
    }
}
