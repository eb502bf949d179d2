/*
 * Holds one sign-in at a time: each start stores the caller's callback and the provider type, then
 * opens the provider's sign-in activity with a request code built from that type. The answer is
 * matched back to the stored type, and a token goes on to PServerCall. serverCallback turns the
 * server's answer into the stored callback's success or failure. Starting a sign-in replaces the
 * callback of any earlier one, and nothing clears it afterwards.
 */
package cn.selnorex.presenter.implement

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.bean.WXLoginResult
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.interfaces.PVThirdPartyLoginShare
import cn.selnorex.presenter.interfaces.PVThirdPartyLoginShareCallback
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.server.mode.base.LoginNet

import com.tencent.tauth.Tencent

import org.greenrobot.eventbus.EventBus

import signin.SignInProviders

/**
 * Sign-in through Facebook, Twitter, Google, WeChat and QQ: asks the provider for the account
 * (the answer comes back through [onActivityResult]), then signs that account in at the app's
 * server. WeChat's answer is posted on EventBus as a [WXLoginResult], whose code goes on through
 * [wechatLogin]. The outcome reaches the callback of the last sign-in started.
 */
object PThirdPartyLoginShare : PVThirdPartyLoginShare {

    /** Request codes of the sign-in pages: this plus the PublicConstant TAG_ of the provider. */
    private const val REQUEST_SIGN_IN = 0x5100
    /**
     * Package looked up through PackageManager to tell whether WeChat is installed.
     */
    private const val WECHAT_PACKAGE = "com.tencent.mm"
    /**
     * signIn indexes this by the TAG_ type, so its order must match the PublicConstant TAG_
     * values.
     */
    private val PROVIDERS = arrayOf("Facebook", "Twitter", "Google", "WeChat", "QQ")

    /**
     * Read later by onActivityResult and serverCallback; it stays set after the sign-in ends.
     */
    private var callback: PVThirdPartyLoginShareCallback? = null
    private var loginType = PublicConstant.TAG_FACEBOOK

    override fun facebookLogin(context: Context, scheme: String, callback: PVThirdPartyLoginShareCallback) =
        signIn(context, PublicConstant.TAG_FACEBOOK, scheme, callback)

    override fun twitterLogin(context: Context, consumerKey: String, consumerSecret: String, callback: PVThirdPartyLoginShareCallback) =
        signIn(context, PublicConstant.TAG_TWITTER, consumerKey, callback)

    override fun googleLogin(context: Context, clientId: String, callback: PVThirdPartyLoginShareCallback) =
        signIn(context, PublicConstant.TAG_GOOGLE, clientId, callback)

    override fun wechatLogin(context: Context, appId: String, callback: PVThirdPartyLoginShareCallback) {
        try {
            // Throws NameNotFoundException when the package is absent; the early return leaves the
            // callback and loginType of an earlier sign-in in place.
            context.packageManager.getPackageInfo(WECHAT_PACKAGE, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            callback.onWXAppunInstalled(PublicConstant.TAG_WECHAT)
            return
        }
        signIn(context, PublicConstant.TAG_WECHAT, appId, callback)
    }

    /**
     * Answers through serverCallback, so the result reaches the callback stored by the last
     * signIn.
     */
    override fun wechatLogin(appId: String, secret: String, code: String?, grantType: String) =
        PServerCall.wechatLogin(appId, secret, code, grantType, serverCallback)

    override fun qqLogin(context: Context, appId: String, callback: PVThirdPartyLoginShareCallback) {
        if (!Tencent.createInstance(appId, context).isQQInstalled(context)) {
            callback.onWXAppunInstalled(PublicConstant.TAG_QQ)
            return
        }
        signIn(context, PublicConstant.TAG_QQ, appId, callback)
    }

    /**
     * context must be an Activity for the cast below; the Google sign-in, for example, uses
     * request code REQUEST_SIGN_IN + TAG_GOOGLE.
     */
    private fun signIn(context: Context, type: Int, appId: String, callback: PVThirdPartyLoginShareCallback) {
        this.callback = callback
        loginType = type
        (context as Activity).startActivityForResult(SignInProviders.signInIntent(context, PROVIDERS[type], appId), REQUEST_SIGN_IN + type)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Reverses the request code; a result from another screen gives a type unequal to
        // loginType and is ignored, as is any result before the first sign-in.
        val type = requestCode - REQUEST_SIGN_IN
        val callback = callback ?: return
        if (type != loginType) return
        val token = data?.getStringExtra(SignInProviders.EXTRA_TOKEN)
        if (type == PublicConstant.TAG_WECHAT) {
            // WeChat's errors: -2 the user cancelled, -4 the sign-in was refused.
            EventBus.getDefault().post(when {
                // The message is null when GlobalApplication.context is null.
                resultCode != Activity.RESULT_OK -> WXLoginResult(WXLoginResult.WXEntry(-2, null), GlobalApplication.context?.getString(R.string.s_cancel))
                token == null -> WXLoginResult(WXLoginResult.WXEntry(-4, null), GlobalApplication.context?.getString(R.string.s_failed))
                else -> WXLoginResult(WXLoginResult.WXEntry(0, token), null)
            })
            return
        }
        when {
            // A non-OK result counts as cancel, OK without a token as failure; only a token goes
            // on to the server.
            resultCode != Activity.RESULT_OK -> callback.onLoginCancel(type)
            token == null -> callback.onLoginFail(type)
            else -> PServerCall.thirdPartyLogin(type, token, serverCallback)
        }
    }

    private val serverCallback = object : PVServerCallback {
        override fun onSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse) {
            // The cast relies on both paths that reach this callback, thirdPartyLogin and
            // wechatLogin, requesting with a LoginNet response.
            callback?.onLoginSuccess((baseResponse as LoginNet).isNewUser)
        }

        override fun onFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
            // Reports loginType, the provider of the last sign-in started, not the server's
            // errorCode.
            callback?.onLoginFail(loginType)
        }
    }
}
