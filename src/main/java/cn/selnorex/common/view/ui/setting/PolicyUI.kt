/*
 * Reports ID.KEY_POLICK as its ID and shows a blank layout; callers say which policy to show
 * through KEY_TYPE.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.R
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID

/**
 * A policy the user must agree to; the bundle's [KEY_TYPE] says which.
 */
class PolicyUI(context: Context) : BaseUI(context) {

    companion object {
        const val KEY_TYPE = "key_type"
        /**
         * The values that callers put under KEY_TYPE.
         */
        const val REGISTER = 0
        const val EDIT_USER_INFO = 1
    }

    override fun getID(): String = ID.KEY_POLICK

    override fun init() {
        middle = View.inflate(context, R.layout.ui_blank, null) as ViewGroup
    }
}
