package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.activity.ActivityUI

/**
 * The settings list, opened from the side drawer: each row opens its screen.
 */
class SettingUI(context: Context) : BaseUI(context) {

    /** The rows' titles and screens, in their order; data sync only where the NB service runs. */
    private val screens = listOfNotNull(
        (R.string.s_data_sync to SettingNBDataSyncUI::class.java).takeIf { DiffUIFromCustomTypeUtil.isRunNBService() },
        R.string.s_weather to SettingAdvancedWeatherUI::class.java,
        R.string.s_watch_faces to SettingWatchFacesUI::class.java)

    override fun getID(): String = ID.SETTING

    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_custom, null) as ViewGroup
        // The row index picks from the same list the titles came from, so titles and screens stay
        // aligned when the data sync row is left out.
        ViewUtil.returnSettingList(context, middle, screens.map { it.first }) { UIManager.changeUI(screens[it].second) }
    }

    override fun goBack() = UIManager.changeUI(ActivityUI::class.java)
}
