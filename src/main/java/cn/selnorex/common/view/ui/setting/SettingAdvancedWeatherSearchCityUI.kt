/*
 * Runs a screen where the user types a city name, asks the server for matching places and picks
 * one to hand back to the weather settings screen. Pressing Enter or tapping the search icon runs
 * findCity, which shows a loading dialog and calls getCityList. onServerSuccess then fills
 * cityList, which sets the row order, and cityMap, which maps each row's text back to its CitySER,
 * and CityAdapter draws rows from cityList. Tapping a row stores that place's description and
 * place_id, and goBack puts both in the bundle before switching to SettingAdvancedWeatherUI.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.server.mode.device.CitySER
import cn.selnorex.server.mode.device.GetCityListNet

import java.util.TreeMap

class SettingAdvancedWeatherSearchCityUI(context: Context) : BaseUI(context) {
    private var iv_find: ImageView? = null
    private var iv_clear: ImageView? = null
    private var et_city_name: EditText? = null
    private var lv_city_list: ListView? = null

    private var cityAdapter: CityAdapter? = null
    /**
     * Keyed by the exact text shown in a row. If two results give the same text, both rows stay in
     * cityList, but this map keeps only the later CitySER, so either row returns that one.
     */
    private val cityMap = TreeMap<String, CitySER>()
    /**
     * Row text in server order. CityAdapter reads this list directly, so every change must be
     * followed by notifyDataSetChanged.
     */
    private val cityList = arrayListOf<String>()

    /**
     * city and placeId stay empty until a row is tapped, and are reset by clearWeather. goBack
     * sends whatever they hold, so leaving without a choice passes empty strings.
     */
    private var city = ""
    private var placeId = ""

    override fun getID(): String? {
        return ID.SETTING_ADVANCED_SETTING_WEATHER_FIND_CITY
    }

    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_advanced_setting_weather_find_city, null) as ViewGroup?
        iv_find = middle?.findViewById(R.id.ivSearch)
        iv_clear = middle?.findViewById(R.id.ivClear)
        et_city_name = middle?.findViewById(R.id.etSearchContent)
        lv_city_list = middle?.findViewById(R.id.lv_setting_advanced_setting_city_list)
        // Builds other than the all-view package show the longer hint text
        et_city_name?.hint = context.getString(if (PublicConstant.getAllViewPackageName() != GlobalApplication.context!!.packageName) R.string.s_enter_the_city_name_tip else R.string.s_enter_the_city_name)
        DiffUIFromCustomTypeUtil.updateDialogEditText(context, et_city_name!!)
        setOnClickListener()
    }

    override fun initData() {
        et_city_name?.setText("")
        if (cityAdapter == null) {
            cityAdapter = CityAdapter()
        }
        lv_city_list?.adapter = cityAdapter
        // Drops results left from the last visit so the screen opens with an empty list, and tells
        // the list that was just given the adapter.
        if (cityList.size > 0) {
            cityList.clear()
            cityAdapter?.notifyDataSetChanged()
        }
    }

    fun setOnClickListener() {
        setOnClickListener(iv_find, iv_clear)
        lv_city_list?.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Ignores a position outside the current list, so a tap cannot index past
                // cityList.
                if (position < 0 || position >= cityList.size) return
                val ser = cityMap[cityList[position]]
                LogUtil.i(TAG, "选择的城市是:$ser")
                DialogUtil.showLoadingDialog(context, true)
                city = ser?.description ?: ""
                placeId = ser?.place_id ?: ""
                goBack()
            }
        }

        et_city_name?.setOnKeyListener(object : View.OnKeyListener{
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only the key-down half of Enter triggers a search, so one press sends one
                // request rather than two. Returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event?.action == KeyEvent.ACTION_DOWN) {
                    AppUtil.closeInputMethod(context, et_city_name!!)
                    findCity()
                    return true
                }
                return false
            }
        })
    }

    override fun goBack() {
        AppUtil.closeInputMethod(context, et_city_name!!)
        // Reuses a bundle that is already set and creates one only when none exists, then adds the
        // two weather keys to it.
        if (bundle == null) {
            bundle = Bundle()
        }
        LogUtil.i(TAG, "city: $city, placeId:$placeId")
        bundle?.putString(PublicConstant.BUNDLE_WEATHER_PLACE_ID, placeId)
        bundle?.putString(PublicConstant.BUNDLE_WEATHER_CITY, city)
        UIManager.changeUI(SettingAdvancedWeatherUI::class.java, bundle, false)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivSearch -> {
                findCity()
            }
            R.id.ivClear -> {
                et_city_name?.setText("")
                cityList.clear()
                cityAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        // The dialog is closed for every request type, not only the city search.
        DialogUtil.closeDialog()
        LogUtil.i(TAG, "requestType---: ${requestType.name}")
        if (requestType == PVServerCallback.RequestType.GET_CITY_LIST) {
            if (baseResponse is GetCityListNet) {
                val placeList = baseResponse.placeList
                // On an empty or missing result, only cityList is cleared (through clearWeather).
                // cityMap keeps entries from the last successful search, which no row can reach.
                if (placeList != null && placeList.size > 0) {
                    cityMap.clear()
                    cityList.clear()
                    for (ser in placeList) {
                        // Prefers path over description. For example, path "" with description
                        // "Paris" gives the row "Paris". A place with both empty gets no row.
                        val cityPathName = if (TextUtils.isEmpty(ser.path)) ser.description else ser.path
                        if (TextUtils.isEmpty(cityPathName)) {
                            continue
                        }
                        cityList.add(cityPathName)
                        cityMap[cityPathName] = ser
                    }
                } else {
                    clearWeather(R.string.s_correct_the_city_name)
                }
            } else {
                clearWeather(R.string.s_correct_the_city_name)
            }
            // Runs after every branch, so a cleared list is redrawn as empty too.
            cityAdapter?.notifyDataSetChanged()
        }
    }

    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        DialogUtil.closeDialog()
        if (requestType == PVServerCallback.RequestType.GET_CITY_LIST) {
            LogUtil.i(TAG, "errorCode: $errorCode")
            clearWeather(R.string.s_net_unconnect)
            // The list has to be redrawn here because clearWeather changes cityList without
            // notifying the adapter.
            cityAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Clears the rows and the pending selection and shows the given message. It leaves cityMap as
     * it is, and the caller must notify the adapter.
     */
    private fun clearWeather(resId: Int) {
        cityList.clear()
        city = ""
        placeId = ""
        ViewUtil.showToast(context, resId)
    }

    private fun findCity() {
        val cityName = et_city_name?.text.toString()
        // An empty field only shows a toast and sends no request.
        if (TextUtils.isEmpty(cityName)) {
            ViewUtil.showToast(context, R.string.s_enter_the_city_name)
            return
        }
        AppUtil.closeInputMethod(context, et_city_name!!)
        // The request is sent only when ToolUtil.showNetResult returns true. Otherwise no loading
        // dialog is shown.
        if (ToolUtil.showNetResult(context)) {
            DialogUtil.showLoadingDialog(context, true)
            pvServerCall.getCityList(PublicConstant.WEATHER_LIST_KEY, cityName, false, pvServerCallback)
        }
    }

    private inner class CityAdapter : BaseAdapter() {

        override fun getCount(): Int {
            return cityList.size
        }

        override fun getItem(position: Int): Any {
            return cityList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Recycles row views: a new row is inflated and styled once, and its ViewHolder is stored
         * in the tag so later calls skip findViewById.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: ViewHolder?
            if (convertView == null) {
                view = View.inflate(context, R.layout.wg_weather_city_list, null)
                holder = ViewHolder()
                holder.tv_city = view.findViewById(R.id.tv_setting_advanced_setting_weather_city)
                DiffUIFromCustomTypeUtil.updateTitleTextColor(context, holder.tv_city!!)
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolder?
            }

            holder?.tv_city?.text = cityList[position]

            return view
        }

    }

    private inner class ViewHolder {
        internal var tv_city: TextView? = null
    }

    companion object {
        /**
         * Tag used for this screen's log lines.
         */
        private var TAG = SettingAdvancedWeatherSearchCityUI::class.java.simpleName
    }
}
