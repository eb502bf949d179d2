/*
 * Builds its view once from the shared edit-unit layout and switches it to sign mode at each
 * showing. Register checks the format of the email and password and then the network before it
 * shows a progress dialog and sends the request. Either server callback closes the dialog. On
 * success the screen marks the first registration and opens the name screen with a UserInfo. On
 * failure it shows a tip, and back returns to the login screen.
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
import cn.selnorex.common.model.UserInfo
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.profile.MyProfileNameUI
import cn.selnorex.common.view.ui.widget.EditUnitLayout
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.server.mode.base.BaseResponse

/**
 * The screen that opens a new account: the account is signed in and, having no name yet, goes on
 * to the profile's name as a login with no name does.
 */
class RegisterUI(context: Context) : BaseUI(context) {

    private var eulRegister: EditUnitLayout? = null
    private var etEmail: EditText? = null
    private var etPassword: EditText? = null

    override fun getID(): String = ID.REGISTER

    override fun init() {
        middle = View.inflate(context, R.layout.ui_edit_unit, null) as ViewGroup
        eulRegister = middle.findViewById(R.id.eul_edit)
        etEmail = eulRegister?.editTextSignEmail
        etPassword = eulRegister?.editTextSignPassword
        val btnRegister = middle.findViewById<Button>(R.id.btn_edit_ok)
        btnRegister.setText(R.string.s_register)
        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(btnRegister)
        setOnClickListener(btnRegister)
    }

    override fun initData() {
        eulRegister?.setShowType(EditUnitLayout.TYPE_SIGN)
    }

    override fun onClick(v: View) {
        val email = etEmail?.text.toString().trim { it <= ' ' }
        // The password is taken untrimmed, so spaces at its ends count.
        val password = etPassword?.text.toString()
        if (!ToolUtil.checkEmailAndPasswordType(context, email, password) || !ToolUtil.showNetResult(context)) {
            return
        }
        AppUtil.closeInputMethod(context, etEmail!!)
        DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false, false)
        pvServerCall.register(email, password, pvServerCallback)
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        DialogUtil.closeDialog()
        // The files of an earlier account on this phone go, as at a login that sets up a profile.
        AppUtil.deletePhoneFile(context, pvSpCall)
        pvSpCall.setSPValue(PublicConstant.SP_FIRST_REGISTER, true)
        val userInfo = UserInfo()
        // Email and password come from the stored preferences, not from the fields, so the
        // UserInfo holds whatever values are stored after registering.
        userInfo.email = pvSpCall.getEmail()
        userInfo.password = pvSpCall.getPassword()
        val bundle = Bundle()
        bundle.putSerializable(PublicConstant.USER_INFO, userInfo)
        // The default changeUI keeps this screen cached rather than destroying it.
        UIManager.changeUI(MyProfileNameUI::class.java, bundle)
    }

    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        DialogUtil.closeDialog()
        // Code -1 shows the plain failure text and any other code shows the
        // email-already-registered text, so BaseUI's login-invalid dialog does not show here.
        DialogUtil.showTipDialog(context as Activity, if (errorCode == -1) R.string.s_failed else R.string.s_email_registered)
    }

    override fun goBack() {
        AppUtil.closeInputMethod(context, etEmail!!)
        // No bundle is passed, so the login screen keeps the bundle it was last given.
        UIManager.changeUI(LoginUI::class.java)
    }
}
