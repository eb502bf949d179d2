package cn.selnorex.presenter.implement

import android.content.Context
import android.content.Intent

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.presenter.interfaces.PVThirdPartyLoginShare
import cn.selnorex.presenter.interfaces.PVThirdPartyLoginShareCallback

/**
 * Stand-in for the third-party sign-in services (Facebook, Twitter, Google, WeChat, QQ), whose
 * SDKs and servers can't be had here: every sign-in answers that it failed.
 */
object PThirdPartyLoginShare : PVThirdPartyLoginShare {

    override fun facebookLogin(context: Context, scheme: String, callback: PVThirdPartyLoginShareCallback) =
        callback.onLoginFail(PublicConstant.TAG_FACEBOOK)

    override fun twitterLogin(context: Context, consumerKey: String, consumerSecret: String, callback: PVThirdPartyLoginShareCallback) =
        callback.onLoginFail(PublicConstant.TAG_TWITTER)

    override fun googleLogin(context: Context, clientId: String, callback: PVThirdPartyLoginShareCallback) =
        callback.onLoginFail(PublicConstant.TAG_GOOGLE)

    override fun wechatLogin(context: Context, appId: String, callback: PVThirdPartyLoginShareCallback) =
        callback.onLoginFail(PublicConstant.TAG_WECHAT)

    override fun wechatLogin(appId: String, secret: String, code: String?, grantType: String) =
        DialogUtil.closeDialog()

    override fun qqLogin(context: Context, appId: String, callback: PVThirdPartyLoginShareCallback) =
        callback.onLoginFail(PublicConstant.TAG_QQ)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
