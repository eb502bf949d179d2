/*
 * Drives the sign-in screen: it builds the login layout, restores the saved email, password and
 * save-password choice, and starts either an email/password login or a third-party login through
 * the shared presenter objects. Server results come back through onServerSuccess and onServerFail.
 * A LOGIN success either routes to a policy or profile-name screen when the stored user name is
 * empty, or starts device pairing, and the GET_PAIR_DEVICE result then closes the progress dialog
 * and pairs the device. Third-party results arrive through pvThirdPartyLoginShareCallback, and
 * WeChat authorization arrives as an EventBus event, with the subscription made in init and
 * dropped in onDestroy.
 */
package cn.selnorex.common.view.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView

import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.R
import cn.selnorex.common.bean.WXLoginResult
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.model.UserInfo
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.profile.MyProfileNameUI
import cn.selnorex.common.view.ui.setting.PolicyUI
import cn.selnorex.common.view.ui.widget.EditUnitLayout
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.implement.PThirdPartyLoginShare
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.interfaces.PVThirdPartyLoginShareCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.sp.implement.MSP

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LoginUI(context: Context) : BaseUI(context) {

    companion object {
        private var TAG = LoginUI::class.java.simpleName// TAG
    }

    private var eul_login: EditUnitLayout? = null// 用户信息布局
    private var et_sign_email: EditText? = null// 邮箱
    private var et_sign_password: EditText? = null// 密码
    /**
     * The checkbox's state is read from and written to pvSpCall as the save-password setting, in
     * initData and onClick.
     */
    private var cb_login_agree: CheckBox? = null// 保存密码
    // 三方唯一类
    private val pvThirdPartyLoginShare = PThirdPartyLoginShare
    private var isFacebookClick = false

    override fun getID() = ID.LOGIN

    override fun init() {
        // Clears the shared user info each time the screen is built; login() clears it again
        // before every request.
        PublicVar.userInfo = null

        middle = View.inflate(context, R.layout.ui_login, null) as ViewGroup
        cb_login_agree = middle?.findViewById(R.id.cb_login_agree)
        eul_login = middle?.findViewById(R.id.eul_login)
        et_sign_email = eul_login?.editTextSignEmail
        et_sign_password = eul_login?.editTextSignPassword
        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(middle?.findViewById<View>(R.id.btn_login))

        // When isAllview is set, only the Facebook and Google icons are shown and three icons get
        // the drawable update; otherwise visibility is left to the layout and all five icons are
        // updated.
        var imageViewArray = if (ViewUIConfig.isAllview) {
            middle?.findViewById<ImageView>(R.id.iv_sign_facebook)?.visibility = View.VISIBLE
            middle?.findViewById<ImageView>(R.id.iv_sign_google)?.visibility = View.VISIBLE
            middle?.findViewById<ImageView>(R.id.iv_sign_twitter)?.visibility = View.GONE
            middle?.findViewById<ImageView>(R.id.iv_sign_wechat)?.visibility = View.GONE
            middle?.findViewById<ImageView>(R.id.iv_sign_qq)?.visibility = View.GONE
            arrayOf<ImageView?>(middle?.findViewById<ImageView?>(R.id.iv_sign_facebook),
                middle?.findViewById<ImageView?>(R.id.iv_sign_twitter),
                middle?.findViewById<ImageView?>(R.id.iv_sign_google))
        } else {
            arrayOf<ImageView?>(middle?.findViewById<ImageView?>(R.id.iv_sign_facebook),
                middle?.findViewById<ImageView?>(R.id.iv_sign_twitter),
                middle?.findViewById<ImageView?>(R.id.iv_sign_google),
                middle?.findViewById<ImageView?>(R.id.iv_sign_wechat)
                , middle?.findViewById<ImageView?>(R.id.iv_sign_qq))
        }

        // The spread operator passes the array's elements as the varargs of
        // updateThirdLoginDrawable.
        DiffUIFromCustomTypeUtil.updateThirdLoginDrawable(context, *imageViewArray)

        // One listener serves all these views, and onClick tells them apart by view id.
        setOnClickListener(middle?.findViewById<View>(R.id.ll_login_main),
            middle?.findViewById<View>(R.id.btn_login),
            middle?.findViewById<View>(R.id.tv_login_forgot_password),
            middle?.findViewById<View>(R.id.iv_sign_facebook),
            middle?.findViewById<View>(R.id.iv_sign_twitter),
            middle?.findViewById<View>(R.id.iv_sign_google),
            middle?.findViewById<View>(R.id.iv_sign_wechat),
            middle?.findViewById<View>(R.id.iv_sign_qq),
            cb_login_agree)

        DiffUIFromCustomTypeUtil.updateThridAppVisiblity(middle?.findViewById<View>(R.id.ll_third_login))

        // This runs after the isAllview branch, so the QQ icon's visibility here overrides the
        // GONE set there: it is shown only when the running package equals
        // PublicConstant.aigoPackageName. GlobalApplication.context!! throws if that context is
        // null.
        val aigoQQ = middle?.findViewById<ImageView>(R.id.iv_sign_qq)
        if (aigoQQ != null) {
            aigoQQ.visibility = if (PublicConstant.aigoPackageName == GlobalApplication.context!!.packageName) View.VISIBLE else View.GONE
        }
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // init from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregisters before the base teardown so no WeChat event reaches a destroyed screen.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Only a non-null wxEntry with errCode 0 goes on to the server WeChat login, and the progress
     * dialog stays open for that request. A null entry or any non-zero errCode closes the dialog
     * and shows result.msg.
     */
    @Subscribe
    fun onWXLoginEvent(result: WXLoginResult) {
        var wxEntry = result.wxEntry
        if (null != wxEntry) {
            if (0 == wxEntry.errCode) {
                pvThirdPartyLoginShare.wechatLogin("YOUR_WECHAT_APP_ID", "", wxEntry.code, "authorization_code")
                return
            }
        }

        DialogUtil.closeDialog()
        ToastUtil.showToast(activity, result.msg)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_login_main // 点击空白处关闭输入法
            -> {
                // et_sign_email!! throws if init has not run first.
                AppUtil.closeInputMethod(context, et_sign_email!!)
            }

            R.id.btn_login // 登录
            -> {// 判断用户名和密码是否符合格式,如果符合,尝试登录
                LogUtil.i(TAG, "登录")
                // 当邮箱/手机号和密码有任何一个位数格式不正确的时候提示错误
                login()
            }

            R.id.tv_login_forgot_password // 忘记密码
            -> {
                LogUtil.i(TAG, "忘记密码")
                bundle = Bundle()
                // The trimmed account is handed to ForgotPasswordUI under BUNDLE_ACCOUNTID;
                // trimming drops leading and trailing characters at or below a space, control
                // characters included.
                bundle?.putString(PublicConstant.BUNDLE_ACCOUNTID, et_sign_email?.text.toString().trim { it <= ' ' })
                UIManager.changeUI(ForgotPasswordUI::class.java, bundle, false)
            }

            R.id.iv_sign_facebook -> {// Facebook
                // This flag is passed to startPairProgress on third-party success, so only a
                // Facebook click reaches it as true; every other provider's click clears it.
                isFacebookClick = true
                DiffUIFromCustomTypeUtil.startThirdAppLogin(context, PublicConstant.TAG_FACEBOOK, pvThirdPartyLoginShare, pvThirdPartyLoginShareCallback)
            }

            R.id.iv_sign_twitter -> {// Twitter
                isFacebookClick = false
                DiffUIFromCustomTypeUtil.startThirdAppLogin(context, PublicConstant.TAG_TWITTER, pvThirdPartyLoginShare, pvThirdPartyLoginShareCallback)
            }

            R.id.iv_sign_google -> {// Google
                isFacebookClick = false
                DiffUIFromCustomTypeUtil.startThirdAppLogin(context, PublicConstant.TAG_GOOGLE, pvThirdPartyLoginShare, pvThirdPartyLoginShareCallback)
            }

            R.id.iv_sign_wechat -> {
                isFacebookClick = false
                DiffUIFromCustomTypeUtil.startThirdAppLogin(context, PublicConstant.TAG_WECHAT, pvThirdPartyLoginShare, pvThirdPartyLoginShareCallback)
            }

            R.id.iv_sign_qq -> {
                isFacebookClick = false
                DiffUIFromCustomTypeUtil.startThirdAppLogin(context, PublicConstant.TAG_QQ, pvThirdPartyLoginShare, pvThirdPartyLoginShareCallback)
            }

            R.id.cb_login_agree -> // 保存密码
            {
                // The choice is saved on every toggle, before any login is attempted.
                pvSpCall.setIsSavePassword(cb_login_agree!!.isChecked)
                AppUtil.closeInputMethod(context, cb_login_agree!!)
            }

        }
    }

    override fun initData() {
        // Resets the third-party flag; it is set to true again only by onLoginSuccess of the
        // third-party callback.
        PublicVar.thirdPartyLogin = false
        eul_login?.setShowType(EditUnitLayout.TYPE_SIGN)
        var emailAccount = pvSpCall.getEmail()
        var password = pvSpCall.getPassword()
        var isSavePassword = pvSpCall.getIsSavePassword()

        et_sign_email?.setText(if (TextUtils.isEmpty(emailAccount)) "" else if (emailAccount!!.endsWith("User")) "" else emailAccount)
        // The saved password is filled in only when save-password is on and a password exists.
        et_sign_password?.setText(if (isSavePassword && !TextUtils.isEmpty(password)) password else "")
        cb_login_agree?.isChecked = isSavePassword

        // Auto-login needs the auto-login flag, a saved email and password, and a stored nickname.
        // It uses the saved values rather than the fields, so an email ending in "User" is still
        // sent even though the field shows blank.
        if (pvSpCall.getAutoLogin() && !TextUtils.isEmpty(emailAccount) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(PSP.getNickName())) {
            login(emailAccount!!, password!!)
        }

        // A passed-in account overrides the restored email. Clearing the bundle afterwards means
        // it is applied only once.
        if (bundle != null) {
            var emailAccount = bundle!!.getString(PublicConstant.BUNDLE_ACCOUNTID)
            if (!TextUtils.isEmpty(emailAccount)) {
                et_sign_email?.setText(emailAccount)
            }
            bundle = null
        }
        AppUtil.closeInputMethod(context, et_sign_email!!)
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException.
     */
    override fun goBack() {
        bundle = null
        AppUtil.closeInputMethod(context, et_sign_email!!)
        ViewUtil.showExitApp(context as Activity)
    }

    /**
     * For the techFusion package, registration goes through PolicyUI of type REGISTER until the
     * policy has been agreed; every other case opens RegisterUI directly.
     */
    override fun goSave() {
        if (PublicConstant.techFusionPackageName == GlobalApplication.context!!.packageName && !MSP.isAgreePolicyRegister()) {
            val bundle = Bundle()
            bundle.putInt(PolicyUI.KEY_TYPE, PolicyUI.REGISTER)
            UIManager.changeUI(PolicyUI::class.java, bundle)
        } else {
            UIManager.changeUI(RegisterUI::class.java)
        }
    }

    // 服务器请求成功
    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        // The LOGIN branch does not close the progress dialog. It is closed by the later
        // GET_PAIR_DEVICE result or by onServerFail.
        when (requestType) {
            PVServerCallback.RequestType.LOGIN // 登陆成功之后去获取该帐号绑定的设备号,并配置设备
            -> {
                // 登录成功去获取信息
                Log.e(TAG, "登录成功:" + PSP.getUserName())
                // An empty user name sends the user to set a name: through PolicyUI of type
                // EDIT_USER_INFO for the techFusion package without agreement, otherwise straight
                // to MyProfileNameUI with the account in the bundle.
                if (TextUtils.isEmpty(PSP.getUserName())) {// 如果用昵称为空,跳到个人信息设置页面
                    if (PublicConstant.techFusionPackageName == GlobalApplication.context!!.packageName && !MSP.isAgreePolicyEditUserInfo()) {
                        val bundle = Bundle()
                        bundle.putInt(PolicyUI.KEY_TYPE, PolicyUI.EDIT_USER_INFO)
                        UIManager.changeUI(PolicyUI::class.java, bundle)
                    } else {
                        pvSpCall.setSPValue(PublicConstant.SP_FIRST_REGISTER, false)
                        UIManager.changeUI(MyProfileNameUI::class.java, initBundle())
                    }
                } else {
                    pvSpCall.setSyncUserInfoToWatch(false)
                    PublicVar.thirdPartyLogin = false
                    // An email/password login always passes false for the Facebook flag, unlike
                    // the third-party path.
                    ToolUtil.startPairProgress(context, et_sign_email, et_sign_password, false, pvSpCall, pvServerCall, pvServerCallback)
                }
            }

            PVServerCallback.RequestType.GET_PAIR_DEVICE // 设备号获取成功,配置设备信息
            -> {
                // The background network task starts only when pairing has left a non-empty watch
                // ID.
                DialogUtil.closeDialog()
                ToolUtil.pairDevice(context, pvSpCall)
                LogUtil.i(TAG, "获取设备信息成功.pvSpCall.watchID:" + pvSpCall.getWatchID())
                if (!TextUtils.isEmpty(pvSpCall.getWatchID())) {
                    ToolUtil.setConnectNetBackgroundTask(true)
                }
            }

            else -> {
            }
        }
    }

    /**
     * Reuses the screen's bundle if one exists, so keys already in it are kept. The stored phone
     * file is deleted before the UserInfo is packed.
     */
    private fun initBundle(): Bundle {
        if (bundle == null) bundle = Bundle()
        val userInfo = UserInfo()
        AppUtil.deletePhoneFile(context, pvSpCall)

        userInfo.isThirdPartyLogin = false
        userInfo.email = PSP.getEmail()
        userInfo.password = PSP.getPassword()

        bundle?.putSerializable(PublicConstant.USER_INFO, userInfo)
        return bundle!!
    }

    /**
     * The dialog is closed for every request type. For LOGIN, codes 2018 and 8003 go to the base
     * handler and any other code shows the generic failure tip. GET_PAIR_DEVICE shows the same
     * tip, and other types only close the dialog.
     */
    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        DialogUtil.closeDialog()
        if (requestType === PVServerCallback.RequestType.LOGIN) {// 登录
            LogUtil.i(TAG, "登录失败: $errorCode")
            if (errorCode != 2018 && errorCode != 8003) {
                DialogUtil.showTipDialog(context as Activity, R.string.s_login_failed)
            } else {
                super.onServerFail(requestType, errorCode)
            }
        } else if (requestType === PVServerCallback.RequestType.GET_PAIR_DEVICE) {// 获取配对设备
            LogUtil.i(TAG, "获取设备信息失败")
            DialogUtil.showTipDialog(context as Activity, R.string.s_login_failed)
        }
    }

    /**
     * The result is passed to the third-party presenter, which needs it to finish provider
     * sign-ins that return through an activity result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 第三方登录
        pvThirdPartyLoginShare.onActivityResult(requestCode, resultCode, data)
    }

    // 三方回调接口
    private val pvThirdPartyLoginShareCallback: PVThirdPartyLoginShareCallback = object : PVThirdPartyLoginShareCallback {
        // Marks the session as third-party before pairing; isFacebookClick still holds the
        // provider chosen in onClick.
        override fun onLoginSuccess(isNewUser: Boolean) {
            PublicVar.thirdPartyLogin = true
            ToolUtil.startPairProgress(context, et_sign_email, et_sign_password, isFacebookClick, pvSpCall, pvServerCall, pvServerCallback)
        }

        override fun onWXAppunInstalled(type: Int) {
            DialogUtil.closeDialog()
            // The WeChat type means WeChat is missing; any other type shows the QQ not-installed message.
            if (PublicConstant.TAG_WECHAT == type) {
                ToastUtil.showToast(context as Activity, context.getString(R.string.s_wechat_uninstalled))
            } else {
                ToastUtil.showToast(context as Activity, context.getString(R.string.s_no_install_mobileqq))
            }
        }

        // A cancel only closes the dialog, with no message.
        override fun onLoginCancel(type: Int) {
            DialogUtil.closeDialog()
        }

        override fun onLoginFail(type: Int) {
            DialogUtil.closeDialog()
            ToastUtil.showToast(context as Activity, context.getString(R.string.s_failed))
        }
    }

    override fun onActivityResume() {
        super.onActivityResume()
        // Handler() binds to the current thread's looper. The 100 ms delay closes the keyboard
        // after resume has finished; middle!! throws if the layout was never built.
        Handler().postDelayed(Runnable {
            AppUtil.closeInputMethod(context, middle!!)
        }, 100)
    }

    /** Signs in with the fields' account, or with the one given (the saved one, at auto-login). */
    private fun login(email: String = et_sign_email?.text.toString().trim { it <= ' ' },
                      password: String = et_sign_password?.text.toString()) {
        PublicVar.userInfo = null
        // 当邮箱/手机号和密码有任何一个位数格式不正确的时候提示错误
        LogUtil.i(TAG, "密码长度:" + password.length)
        // A failed format check returns before any dialog or request.
        if (!ToolUtil.checkEmailAndPasswordType(context, email, password)) {
            return
        }
        AppUtil.closeInputMethod(context, et_sign_email!!)
        // The request is sent only when showNetResult reports a network. The progress dialog then
        // stays up until a server callback closes it.
        if (ToolUtil.showNetResult(context)) {
            // 显示加载对话框
            DialogUtil.showProgressDialog(context, context.resources.getString(R.string.s_loading),
                false, false, false)
            pvServerCall.login(email, password, pvServerCallback)
        }
    }
}
