package cn.selnorex.common.view.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.R

/**
 * The password reset screen.
 */
class ForgotPasswordUI(context: Context) : BaseUI(context) {

    override fun getID(): String = ID.FORGOT_PASSWORD

    override fun init() {
        middle = View.inflate(context, R.layout.ui_blank, null) as ViewGroup
    }
}
