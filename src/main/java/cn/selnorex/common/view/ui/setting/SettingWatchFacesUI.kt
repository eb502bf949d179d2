package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.R
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID

/**
 * The watch faces: the row opens the faces made on the phone.
 */
class SettingWatchFacesUI(context: Context) : BaseUI(context) {

    override fun getID(): String = ID.SETTING_WATCH_FACES

    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_custom, null) as ViewGroup
        // The list has a single row, so the click opens the home page whatever index it gets.
        ViewUtil.returnSettingList(context, middle, listOf(R.string.s_my_watch_face)) {
            UIManager.changeUI(SettingWatchFacesHomePageUI::class.java)
        }
    }

    override fun goBack() = UIManager.changeUI(SettingUI::class.java, false)
}
