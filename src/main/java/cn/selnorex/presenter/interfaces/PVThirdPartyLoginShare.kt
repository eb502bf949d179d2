package cn.selnorex.presenter.interfaces

import android.content.Context
import android.content.Intent

/**
 * Sign-in through Facebook, Twitter, Google, WeChat and QQ.
 */
interface PVThirdPartyLoginShare {
    /**
     * Each sign-in replaces the callback of one still pending; only the last one started gets the
     * outcome.
     */
    fun facebookLogin(context: Context, scheme: String, callback: PVThirdPartyLoginShareCallback)

    fun twitterLogin(context: Context, consumerKey: String, consumerSecret: String, callback: PVThirdPartyLoginShareCallback)

    fun googleLogin(context: Context, clientId: String, callback: PVThirdPartyLoginShareCallback)

    fun wechatLogin(context: Context, appId: String, callback: PVThirdPartyLoginShareCallback)

    /** Exchanges the code WeChat answered for the account. */
    fun wechatLogin(appId: String, secret: String, code: String?, grantType: String)

    fun qqLogin(context: Context, appId: String, callback: PVThirdPartyLoginShareCallback)

    /** The sign-in answers that come back to the activity. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
