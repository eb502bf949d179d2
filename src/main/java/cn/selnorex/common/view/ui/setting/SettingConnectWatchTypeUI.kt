/*
 * The pairing screen for choosing the watch type; its middle area shows only the blank layout.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.R
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID

/**
 * Pairing: the choice of watch type.
 */
class SettingConnectWatchTypeUI(context: Context) : BaseUI(context) {

    override fun getID(): String = ID.SETTING_CONNECT_WATCH_TYPE

    override fun init() {
        // Inflated without a parent, then cast, so the layout's root must be a ViewGroup.
        middle = View.inflate(context, R.layout.ui_blank, null) as ViewGroup
    }
}
