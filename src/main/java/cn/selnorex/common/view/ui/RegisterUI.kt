package cn.selnorex.common.view.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.R

/**
 * The screen that opens a new account.
 */
class RegisterUI(context: Context) : BaseUI(context) {

    override fun getID(): String = ID.REGISTER

    override fun init() {
        middle = View.inflate(context, R.layout.ui_blank, null) as ViewGroup
    }
}
