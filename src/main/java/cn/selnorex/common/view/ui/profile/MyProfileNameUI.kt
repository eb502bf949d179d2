package cn.selnorex.common.view.ui.profile

import android.content.Context
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.R
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID

/**
 * The first step of the profile: the name.
 */
class MyProfileNameUI(context: Context) : BaseUI(context) {

    override fun getID(): String = ID.SET_PROFILE_NAME

    override fun init() {
        middle = View.inflate(context, R.layout.ui_blank, null) as ViewGroup
    }
}
