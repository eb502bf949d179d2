/*
 * Collects a first and last name, both required after trimming, and sends them to the server
 * behind a progress dialog once the network check passes. The server callbacks drive the rest.
 * When the name request succeeds, ToolUtil starts the pair progress. When any other request
 * succeeds, the dialog closes and the watch is paired. Every failure closes the dialog and shows a
 * failure tip. Going back closes the keyboard and returns to the login screen.
 */
package cn.selnorex.common.view.ui.profile

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.LoginUI
import cn.selnorex.common.view.ui.widget.EditUnitLayout
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.server.mode.base.BaseResponse

/**
 * The first step of the profile: the name. Once the server holds it, the app goes on as a login
 * with a name does: the bound watch is fetched and the activity screen opens.
 */
class MyProfileNameUI(context: Context) : BaseUI(context) {

    private var eulName: EditUnitLayout? = null
    private var etFirstName: EditText? = null
    private var etLastName: EditText? = null

    override fun getID(): String = ID.SET_PROFILE_NAME

    override fun init() {
        middle = View.inflate(context, R.layout.ui_edit_unit, null) as ViewGroup
        eulName = middle.findViewById(R.id.eul_edit)
        // The shared edit layout's email and password fields hold the first and last name here.
        etFirstName = eulName?.editTextSignEmail
        etLastName = eulName?.editTextSignPassword
        etFirstName?.setHint(R.string.s_first_name)
        etLastName?.setHint(R.string.s_last_name)
        val btnNext = middle.findViewById<Button>(R.id.btn_edit_ok)
        btnNext.setText(R.string.s_next)
        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(btnNext)
        setOnClickListener(btnNext)
    }

    override fun initData() {
        eulName?.setShowType(EditUnitLayout.TYPE_MY_PROFILE)
    }

    override fun onClick(v: View) {
        // trim with it <= ' ' drops spaces and control characters at both ends, so a name of only
        // spaces counts as empty.
        val firstName = etFirstName?.text.toString().trim { it <= ' ' }
        val lastName = etLastName?.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)) {
            ViewUtil.showToast(context, R.string.s_name_empty)
            return
        }
        // When showNetResult returns false, the method stops here, before any change to the
        // keyboard or dialog.
        if (!ToolUtil.showNetResult(context)) {
            return
        }
        AppUtil.closeInputMethod(context, etFirstName!!)
        DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false, false)
        pvServerCall.setUserName(firstName, lastName, pvServerCallback)
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        if (requestType == PVServerCallback.RequestType.SET_USER_NAME) {
            // The progress dialog stays open here; it closes when a later request reported to this
            // screen succeeds or fails.
            ToolUtil.startPairProgress(context, null, null, false, pvSpCall, pvServerCall, pvServerCallback)
        } else {
            DialogUtil.closeDialog()
            ToolUtil.pairDevice(context, pvSpCall)
            // The background net task starts only when a watch ID is stored after pairing.
            if (!TextUtils.isEmpty(pvSpCall.getWatchID())) {
                ToolUtil.setConnectNetBackgroundTask(true)
            }
        }
    }

    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        DialogUtil.closeDialog()
        DialogUtil.showTipDialog(context as Activity, R.string.s_failed)
    }

    override fun goBack() {
        AppUtil.closeInputMethod(context, etFirstName!!)
        UIManager.changeUI(LoginUI::class.java)
    }
}
