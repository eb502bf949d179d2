package cn.selnorex.common.view.ui.dialog

import android.app.Activity
import android.app.DialogFragment

/**
 * A dialog of the app, shown over an activity.
 */
open class BaseDialogFragment : DialogFragment() {

    fun show(activity: Activity) {
        // If the dialog is already added, this does nothing, so it is never shown twice.
        if (!isAdded) show(activity.fragmentManager, javaClass.simpleName)
    }

    override fun dismiss() {
        // Allowing state loss lets the dialog close after the state has been saved.
        if (isAdded) dismissAllowingStateLoss()
    }
}
