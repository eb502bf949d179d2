/*
 * Shows and saves the weather city together with its place ID. initData prefers a city that the
 * search screen hands back in the bundle and falls back to the stored pair. A click on the row
 * opens the search. goSave writes both values to shared preferences and then returns to the
 * settings screen.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.sp.SPManager

/**
 * The city of the watch's weather: the row opens the city search, which hands the city picked
 * back here; save keeps it.
 */
class SettingAdvancedWeatherUI(context: Context) : BaseUI(context) {

    private var tvCity: TextView? = null
    private var city = ""
    private var placeId = ""

    override fun getID(): String = ID.SETTING_ADVANCED_SETTING_WEATHER

    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_advanced_setting_weather, null) as ViewGroup
        tvCity = middle.findViewById(R.id.tv_setting_weather_city)
        setOnClickListener(middle.findViewById(R.id.ll_setting_weather_city))
    }

    override fun initData() {
        // The search leaves its loading dialog open when a city is picked.
        DialogUtil.closeDialog()
        city = bundle?.getString(PublicConstant.BUNDLE_WEATHER_CITY) ?: ""
        placeId = bundle?.getString(PublicConstant.BUNDLE_WEATHER_PLACE_ID) ?: ""
        // The place ID follows the city: when the bundle has no city, both values come from
        // storage, even if the bundle had a place ID.
        if (TextUtils.isEmpty(city)) {
            city = pvSpCall.getSPValue(SP_WEATHER_CITY, SPManager.TYPE_STRING) as String
            placeId = pvSpCall.getSPValue(SP_WEATHER_PLACE_ID, SPManager.TYPE_STRING) as String
        }
        // When no city was passed or stored, a default name from a string resource is shown, while
        // city stays empty.
        tvCity?.text = if (TextUtils.isEmpty(city)) context.getString(DiffUIFromCustomTypeUtil.getCityName()) else city
    }

    override fun onClick(v: View) {
        UIManager.changeUI(SettingAdvancedWeatherSearchCityUI::class.java)
    }

    /**
     * Saves the city and place ID as they stand, even when they are empty.
     */
    override fun goSave() {
        pvSpCall.setSPValue(SP_WEATHER_CITY, city)
        pvSpCall.setSPValue(SP_WEATHER_PLACE_ID, placeId)
        ViewUtil.showToastSuccess(context)
        goBack()
    }

    override fun goBack() {
        UIManager.changeUI(SettingUI::class.java, false)
    }

    companion object {
        /**
         * The keys under which goSave stores the pair and initData reads it.
         */
        private const val SP_WEATHER_CITY = "sp_weather_city"
        private const val SP_WEATHER_PLACE_ID = "sp_weather_place_id"
    }
}
