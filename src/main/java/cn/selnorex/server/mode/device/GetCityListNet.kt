/*
 * Reads the answer to a weather city search into placeList, one CitySER per object in the JSON
 * data array.
 */
package cn.selnorex.server.mode.device

import cn.selnorex.server.mode.base.BaseResponse

import org.json.JSONObject

/**
 * The cities that match a weather search.
 */
class GetCityListNet : BaseResponse() {
    var placeList: MutableList<CitySER>? = null

    override fun parse(json: JSONObject): BaseResponse {
        super.parse(json)
        // Without a data array, placeList stays null rather than empty. An element that is not an
        // object makes getJSONObject throw.
        val data = json.optJSONArray("data") ?: return this
        placeList = (0 until data.length()).map { data.getJSONObject(it) }
            .map { CitySER(it.optString("description"), it.optString("place_id"), it.optString("path")) }
            .toMutableList()
        return this
    }
}
