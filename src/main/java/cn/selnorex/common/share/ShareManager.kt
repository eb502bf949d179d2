/*
 * Opens a ShareSDK one-key share dialog for one platform, filling in only the title, link, text
 * and image fields that are non-empty. A caller maps a list position to a platform name with
 * getPlatform and passes it to showShare. The short overload first checks whether the QQ client is
 * installed when QQ is the target, and shows a toast instead of sharing if it is not. One instance
 * is created lazily and is reached through get().
 */
package cn.selnorex.common.share

import android.content.Context
import android.text.TextUtils

import cn.selnorex.common.R
import cn.selnorex.common.utils.ToastUtil
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.tencent.tauth.Tencent

import java.util.HashMap

class ShareManager private constructor() {

    fun showShare(context: Context, platform: String, imgUrl: String?) {
        if (QQ.NAME == platform && !Tencent.createInstance("YOUR_QQ_APP_ID", context).isQQInstalled(context)) {
            ToastUtil.showToast(R.string.s_no_install_mobileqq)
            return
        }

        // Image-only share: the other fields are passed as null, so the isEmpty checks below leave
        // them unset.
        showShare(context, platform, null, null, null, null, imgUrl)

    }

    fun showShare(context: Context, platform: String, title: String?, url: String?, text: String?,
                  titleUrl: String?, imgUrl: String?) {
        // Result callback of the share action
        val platformActionListener = object : PlatformActionListener {
            override fun onComplete(sharePlatform: Platform?, action: Int, res: HashMap<String, Any>?) {
            }

            override fun onError(sharePlatform: Platform?, action: Int, throwable: Throwable?) {
            }

            override fun onCancel(sharePlatform: Platform?, action: Int) {
            }
        }
        val oks = OnekeyShare()
        //指定分享平台
        oks.setPlatform(platform)
        oks.setCallback(platformActionListener)
        oks.disableSSOWhenAuthorize()
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the field out of the
        // share.
        if (!TextUtils.isEmpty(title)) {
            oks.setTitle(title)
        }
        if (!TextUtils.isEmpty(titleUrl)) {
            oks.setTitleUrl(titleUrl)
        }
        if (!TextUtils.isEmpty(text)) {
            oks.setText(text)
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            oks.setImagePath(imgUrl)
        }
        if (!TextUtils.isEmpty(url)) {
            oks.setUrl(url)
        }

        //启动分享
        oks.show(context)
    }

    /**
     * Positions 0 to 3 map to Wechat, Moments, QQ and QZone. Any other value, such as -1 or 7,
     * falls back to Wechat.
     */
    fun getPlatform(position: Int): String = when (position) {
        0 -> Wechat.NAME
        1 -> WechatMoments.NAME
        2 -> QQ.NAME
        3 -> QZone.NAME
        else -> Wechat.NAME
    }

    companion object {

        /**
         * The custom getter creates the instance on first read, so it is never null when read and
         * the !! in get() cannot throw.
         */
        private var instance: ShareManager? = null
            get() {
                if (null == field) {
                    field = ShareManager()
                }
                return field
            }

        /**
         * Locking on the companion means concurrent first calls still create only one
         * ShareManager.
         */
        @Synchronized
        fun get(): ShareManager {
            return instance!!
        }
    }
}
