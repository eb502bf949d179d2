/*
 * Builds its view once from the shared edit-unit layout. At each showing it sets that layout's
 * forgot-password mode and fills the email field from the bundle. Send checks the email and the
 * network, shows a progress dialog that both server callbacks close, and asks the server. Success
 * and back both return the typed email to the login screen.
 */
package cn.selnorex.common.view.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.widget.EditUnitLayout
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.server.mode.base.BaseResponse

/**
 * The password reset screen: the server sends a reset to the account of the email typed (the
 * login screen hands over the one typed there), and the screen goes back to the login screen.
 */
class ForgotPasswordUI(context: Context) : BaseUI(context) {

    private var eulForgotPassword: EditUnitLayout? = null
    private var etEmail: EditText? = null

    override fun getID(): String = ID.FORGOT_PASSWORD

    override fun init() {
        middle = View.inflate(context, R.layout.ui_edit_unit, null) as ViewGroup
        eulForgotPassword = middle.findViewById(R.id.eul_edit)
        etEmail = eulForgotPassword?.editTextSignEmail
        val btnSend = middle.findViewById<Button>(R.id.btn_edit_ok)
        btnSend.setText(R.string.s_send)
        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(btnSend)
        setOnClickListener(btnSend)
    }

    override fun initData() {
        eulForgotPassword?.setShowType(EditUnitLayout.TYPE_FORGOT_PASSWORD)
        // UIManager keeps this screen and replaces its bundle only with a non-null one, so the
        // email last handed in is put back at every showing.
        bundle?.getString(PublicConstant.BUNDLE_ACCOUNTID)?.let { etEmail?.setText(it) }
    }

    override fun onClick(v: View) {
        // Spaces and control characters are trimmed from both ends before the check and the
        // request.
        val email = etEmail?.text.toString().trim { it <= ' ' }
        // The network check runs only once the email passes its check.
        if (!ToolUtil.checkEmailType(context, email) || !ToolUtil.showNetResult(context)) {
            return
        }
        AppUtil.closeInputMethod(context, etEmail!!)
        DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false, false)
        pvServerCall.forgotPassword(email, pvServerCallback)
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        DialogUtil.closeDialog()
        ViewUtil.showToast(context, R.string.s_reset_sent)
        goBack()
    }

    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        DialogUtil.closeDialog()
        // Code -1 shows the plain failure text and any other code shows the unknown-email text, so
        // BaseUI's login-invalid dialog does not show here.
        DialogUtil.showTipDialog(context as Activity, if (errorCode == -1) R.string.s_failed else R.string.s_email_unknown)
    }

    override fun goBack() {
        AppUtil.closeInputMethod(context, etEmail!!)
        val bundle = Bundle()
        // The trimmed field, which may be empty, goes back so the login screen can show it. The
        // default changeUI keeps this screen cached.
        bundle.putString(PublicConstant.BUNDLE_ACCOUNTID, etEmail?.text.toString().trim { it <= ' ' })
        UIManager.changeUI(LoginUI::class.java, bundle)
    }
}
