/*
 * Shows short toasts and silently skips them when the activity or message is null, or before
 * GlobalApplication has stored its context.
 */
package cn.selnorex.common.utils

import android.app.Activity
import android.widget.Toast

import cn.selnorex.common.GlobalApplication

/**
 * Short toasts.
 */
object ToastUtil {
    fun showToast(activity: Activity?, msg: String?) {
        if (activity != null && msg != null) Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Needs no activity because it uses the stored application context.
     */
    fun showToast(resId: Int) {
        GlobalApplication.context?.let { Toast.makeText(it, resId, Toast.LENGTH_SHORT).show() }
    }
}
