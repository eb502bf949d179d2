/*
 * Passes info, warning and error messages with their tag straight to Android's Log.
 */
package cn.selnorex.presenter.util

import android.util.Log

/**
 * The app's log.
 */
object LogUtil {
    fun i(tag: String?, msg: String) = Log.i(tag, msg)
    fun w(tag: String?, msg: String) = Log.w(tag, msg)
    fun e(tag: String?, msg: String) = Log.e(tag, msg)
}
