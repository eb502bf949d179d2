/*
 * Keeps one shared set of dialog references in a singleton and shows each kind of dialog the app
 * needs: progress, confirm, tip, text edit, wheel picker, watch key, privacy, find-mobile and
 * low-memory. Most show functions call closeDialog first, so the progress, confirm, wheel and
 * watch dialogs it tracks are dismissed and cleared before a new one is stored.
 * findMobileNewDialog and lowMemoryDialog are built once, reused, and left alone by closeDialog.
 * The privacy and edit-text dialogs are never stored in these fields.
 */
package cn.selnorex.common.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.model.DialogContent
import cn.selnorex.common.model.WatchDialogModel
import cn.selnorex.common.view.ui.dialog.CustomNewDialog
import cn.selnorex.common.view.ui.dialog.WatchKeyDescDialog
import cn.selnorex.common.view.ui.dialog.WheelCustomDialog
import cn.selnorex.presenter.util.LogUtil

object DialogUtil {
  /**
   * Used only as the log tag in closeDialog; the other logs pass their own tag.
   */
  private val TAG = DialogUtil::class.java.simpleName
  /**
   * The one tracked progress dialog; other classes can read it, but only this object assigns it.
   */
  var progressDialog: AlertDialog? = null
    private set
  var wheelCustomDialog: WheelCustomDialog? = null
  /**
   * The confirm or tip dialog currently tracked; closeDialog and the positive button of
   * showChooseGrayGoogleDialog set it back to null.
   */
  var customNewDialog: CustomNewDialog? = null
  var watchDialog: WatchKeyDescDialog? = null
  /**
   * Built lazily and reused across calls; closeDialog does not dismiss it.
   */
  var findMobileNewDialog: CustomNewDialog? = null
  var lowMemoryDialog: CustomNewDialog? = null

  /**
   * Resolves to allowCancel false and allowBack true: Back closes the dialog, a touch outside does
   * not.
   */
  fun showLoadingDialog(context: Context) {
    showProgressDialog(context, context.getString(R.string.s_loading), true)
  }

  fun showProgressDialog(context: Context, msg: String, isCancelRequest: Boolean) {
    showProgressDialog(context, msg, false, isCancelRequest)
  }

  fun showProgressDialog(context: Context, msg: String, allowCancel: Boolean, isCancelRequest: Boolean) {
    showProgressDialog(context, msg, allowCancel, true, isCancelRequest, null)
  }

  @JvmOverloads
  fun showProgressDialog(context: Context?, msg: String, allowCancel: Boolean, allowBack: Boolean, isCancelRequest: Boolean, cancelCallBack: DialogInterface.OnDismissListener? = null) {
    // Runs before the null check, so a null context still closes whatever dialog was open.
    closeDialog()
    if (context == null) {
      return
    }
    progressDialog = AlertDialog.Builder(context).create()
    // Android requires this before the dialog's content is set, so it must stay ahead of setView
    // and show.
    progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
    // Removes the window background, so only the inflated layout's own background is visible.
    progressDialog?.window?.setBackgroundDrawable(null)
    val view = View.inflate(context, R.layout.dialog_progress, null)
    view?.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(DiffUIFromCustomTypeUtil.updateNotifyIcon())
    view?.findViewById<TextView>(R.id.tv_msg)?.text = msg
    progressDialog?.setView(view)
    // With allowBack false, setCancelable(false) blocks both Back and outside touches. Otherwise
    // Back cancels, and an outside touch cancels only when allowCancel is true.
    if (!allowBack) {
      progressDialog?.setCancelable(false)
    } else {
      progressDialog?.setCanceledOnTouchOutside(allowCancel)
    }
    // Android calls the dismiss listener on every dismissal, including the one closeDialog makes
    // when another dialog opens.
    if (cancelCallBack != null) {
      progressDialog?.setOnDismissListener(cancelCallBack)
    }
    // show can throw if the context's window is gone. The exception is only printed, and
    // progressDialog keeps the unshown instance.
    try {
      progressDialog?.show()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Dismisses and clears the progress, confirm, wheel and watch dialogs in that order.
   */
  fun closeDialog() {
    try {
      // Let go first: dismissing a dialog whose activity is gone throws, and the next call goes on.
      progressDialog?.let { progressDialog = null; it.dismiss() }
      customNewDialog?.dismiss()
      customNewDialog = null
      // Cleared along with customNewDialog, as the positive button handler below also does.
      CustomNewDialog.dialog = null

      wheelCustomDialog?.dismiss()
      wheelCustomDialog = null
      watchDialog?.dismiss()
      watchDialog = null
    } catch (e: Exception) {
      LogUtil.i(TAG, "关闭对话框异常")
      e.printStackTrace()
    }

  }

  fun showLoadingDialog(context: Context, isCancelRequest: Boolean) {
    showProgressDialog(context, context.getString(R.string.s_loading), isCancelRequest)
  }

  /**
   * Passes isCancle as true, so this confirm dialog can be cancelled, unlike the two overloads
   * that follow.
   */
  fun showKeepRunningBackDialog(context: Activity, title: Any, content: Any, dialogOkCallBack: DialogOkCallBack, dialogCancelCallBack: DialogCancelCallBack?) {
    LogUtil.i("BaseDialogFragment", "showTipDialog执行了---145")
    showChooseGrayGoogleDialog(context, title, content, R.string.s_ok_capital, R.string.s_cancel, true, dialogOkCallBack, dialogCancelCallBack)
  }

  fun showChooseGrayGoogleDialog(context: Activity, title: Any, content: Any, dialogOkCallBack: DialogOkCallBack) {
    LogUtil.i("BaseDialogFragment", "showTipDialog执行了---145")
    showChooseGrayGoogleDialog(context, title, content, R.string.s_ok_capital, R.string.s_cancel, false, dialogOkCallBack, null)
  }

  fun showChooseGrayGoogleDialog(context: Activity, title: Any, content: Any, dialogOkCallBack: DialogOkCallBack, dialogCancelCallBack: DialogCancelCallBack? = null) {
    LogUtil.i("BaseDialogFragment", "showTipDialog执行了---145")
    showChooseGrayGoogleDialog(context, title, content, R.string.s_ok_capital, R.string.s_cancel, false, dialogOkCallBack, dialogCancelCallBack)
  }

  /**
   * title and content are passed as Any into DialogContent. positiveText and negativeText are
   * string resource ids.
   */
  fun showChooseGrayGoogleDialog(activity: Activity?, title: Any, content: Any, positiveText: Int, negativeText: Int, isCancle: Boolean, dialogOkCallBack: DialogOkCallBack?, dialogCancelCallBack: DialogCancelCallBack?) {
    closeDialog()
    if (activity == null) {
      return
    }
    LogUtil.i("BaseDialogFragment", "showTipDialog执行了---123")
    customNewDialog = CustomNewDialog.getInstance()
        .setDialogContent(DialogContent(title, content, positiveText, negativeText))
        .setNegativeButton(View.OnClickListener { dialogCancelCallBack?.onClickCancel() })
        .setPositiveButton(View.OnClickListener {
          // References are cleared before onClickOK runs. If the callback opens a new dialog,
          // closeDialog then finds nothing of this one, and the new customNewDialog is not nulled
          // afterwards.
          progressDialog = null
          customNewDialog = null
          CustomNewDialog.dialog = null
          dialogOkCallBack?.onClickOK()
        })
    customNewDialog?.setCancelable(isCancle)
    customNewDialog?.show(activity)
  }

  /**
   * Builds the dialog but does not show it; the caller must show it. It is not stored in
   * customNewDialog, so closeDialog never dismisses it.
   */
  fun showEditTextDialog(title: Any, editTextStr: String, dialogOkCallBack: DialogOkCallBack?, dialogCancelCallBack: DialogCancelCallBack?): CustomNewDialog {
    LogUtil.i("BaseDialogFragment", "showEditTextDialog---123")
    val newCustomDialog = CustomNewDialog()
        .setDialogContent(DialogContent(title, R.string.s_ok_capital, R.string.s_cancel, true, editTextStr))
        .setNegativeButton(View.OnClickListener {
          dialogCancelCallBack?.onClickCancel()
        })
        .setPositiveButton(View.OnClickListener {
          // Only progressDialog is cleared here; customNewDialog is left as it is.
          progressDialog = null
          dialogOkCallBack?.onClickOK()
        })
    return newCustomDialog
  }

  /**
   * No closeDialog call here, so this dialog can appear on top of others.
   */
  fun showFindMobileDialog(context: Activity?) {
    if (findMobileNewDialog == null) {
      findMobileNewDialog = CustomNewDialog.getInstance()
          .setDialogContent(DialogContent(R.string.s_cancel_empty, R.string.s_login_invalid, R.string.s_ok_capital))
          .setNegativeButton(View.OnClickListener {
            findMobileNewDialog?.dismiss()
          })
      findMobileNewDialog?.isCancelable = false
    }
    // A dialog already on screen is not shown a second time; the negative button dismisses it but
    // keeps the instance for reuse.
    if (findMobileNewDialog!!.isVisible()) {
      return
    }
    // With a null context the dialog is still built and kept for the next call, but not shown.
    if (context != null) findMobileNewDialog?.show(context)
  }

  /**
   * Not stored in any field, so closeDialog cannot dismiss it. Tapping ll_show_choice only calls
   * onClickOK.
   */
  fun showUserPrivacyPolicyDialog(context: Activity, dialogOkCallBack: DialogOkCallBack) {
    val dialog = AlertDialog.Builder(context).create()
    dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog?.window?.setBackgroundDrawable(null)
    val layout = View.inflate(context, R.layout.dialog_privacy_layout, null)
    val llShowChoice = layout.findViewById<LinearLayout>(R.id.ll_show_choice)
    llShowChoice.setOnClickListener {
      dialogOkCallBack.onClickOK()
    }
    dialog?.setView(layout)
    dialog.show()
  }

  fun showTipDialog(activity: Activity?, resId: Int) {
    LogUtil.i("BaseDialogFragment", "showTipDialog执行了:")
    closeDialog()
    if (activity == null) {
      return
    }
    // A single-button dialog whose message is the resource resId.
    customNewDialog = CustomNewDialog.getInstance()
        .setDialogContent(DialogContent(-1, resId, R.string.s_yes_capital))
    customNewDialog?.show(activity)
  }

  fun showDiscEditDialog(activity: Activity?, title: String, details: String, subTitle: String) {
    LogUtil.i("BaseDialogFragment", "showTipDialog执行了")
    closeDialog()
    if (activity == null) {
      return
    }
    customNewDialog = CustomNewDialog.getInstance()
        .setDialogContent(DialogContent(title, details, subTitle, R.string.s_yes_capital))
    customNewDialog?.show(activity)

  }

  /**
   * Each column gets its list and selected index. Returns null only when activity is null; the
   * returned instance can be passed to refreshWheelCustomDialog.
   */
  fun showWheelCustomDialog(activity: Activity?, leftList: List<String>?, leftSelectPos: Int, centerList: List<String>?, centerSelectPos: Int,
      rightList: List<String>?, rightSelectPos: Int, listener: WheelCustomDialog.OnWheelDialogStatusClickListener): WheelCustomDialog? {
    closeDialog()
    if (activity == null) {
      return null
    }
    wheelCustomDialog = initWheelCustomDialog(listener)
    wheelCustomDialog?.setData(leftList, leftSelectPos, centerList, centerSelectPos, rightList, rightSelectPos)
    wheelCustomDialog?.show(activity)
    return wheelCustomDialog
  }

  /**
   * Time-picker variant: hour, apm, minute and is24h go to setTimeSelectorData instead of three
   * lists.
   */
  fun showWheelCustomDialog(activity: Activity?, hour: Int, apm: Int, minute: Int,
      is24h: Boolean, listener: WheelCustomDialog.OnTimePickerWheelDialogStatusClickListener): WheelCustomDialog? {
    closeDialog()
    if (activity == null) {
      return null
    }
    wheelCustomDialog = initWheelCustomDialog(listener)
    wheelCustomDialog?.setTimeSelectorData(activity, hour, apm, minute, is24h)
    wheelCustomDialog?.show(activity)
    return wheelCustomDialog
  }

  /**
   * Overwrites wheelCustomDialog without dismissing the previous one. The show functions call closeDialog
   * first for that reason.
   */
  fun initWheelCustomDialog(listener: WheelCustomDialog.OnTimePickerWheelDialogStatusClickListener): WheelCustomDialog? {
    wheelCustomDialog = WheelCustomDialog.getInstance()
    wheelCustomDialog?.setOnDialogStatusClickListener(listener)
    return wheelCustomDialog
  }

  /**
   * Same as the time-picker overload, but for the list listener type.
   */
  fun initWheelCustomDialog(listener: WheelCustomDialog.OnWheelDialogStatusClickListener): WheelCustomDialog? {
    wheelCustomDialog = WheelCustomDialog.getInstance()
    wheelCustomDialog?.setOnDialogStatusClickListener(listener)
    return wheelCustomDialog
  }

  /**
   * Unlike most show functions, this one does not call closeDialog first.
   */
  fun showWatchKeySettingDialog(activity: Activity?, watchModel: WatchDialogModel, dialogOkCallBack: DialogOkCallBack?) {
    watchDialog = WatchKeyDescDialog.getInstance()
    if (activity == null) {
      return
    }
    watchDialog?.setWatchDialogModel(watchModel)
    // A tap on the dialog's setting action is forwarded as onClickOK.
    watchDialog?.setOnDialogSettingClickListener(object : WatchKeyDescDialog.OnDialogSettingClickListener {
      override fun onWatchKeySettingClick() {
        dialogOkCallBack?.onClickOK()
      }
    })
    watchDialog?.show(activity)
  }

  /**
   * Updates an already shown wheel dialog in place without closing or rebuilding it.
   */
  fun refreshWheelCustomDialog(wheelCustomDialog: WheelCustomDialog, leftList: List<String>, leftSelectPos: Int, centerList: List<String>, centerSelectPos: Int, rightList: List<String>, rightSelectPos: Int) {
    wheelCustomDialog.refreshData(leftList, leftSelectPos, centerList, centerSelectPos, rightList, rightSelectPos)
  }

  /**
   * The negative button finishes the Activity of the latest call, and then drops the shared
   * dialog, so that no finished Activity stays reachable from it.
   */
  fun showLowMemoryDialog(context: Activity) {
    // Built once; the cancellable flag and the content are set only at creation.
    if (lowMemoryDialog == null) {
      lowMemoryDialog = CustomNewDialog()
          .setDialogContent(DialogContent(R.string.s_cancel_empty, R.string.s_memory_invalid, R.string.s_dialog_close))
      lowMemoryDialog?.isCancelable = false
    }
    lowMemoryDialog?.setNegativeButton(View.OnClickListener {
      context.finish()
      lowMemoryDialog = null
    })
    // If the dialog is already visible, the new negative listener is still in place, so the button
    // finishes the Activity of this latest call.
    if (lowMemoryDialog!!.isVisible()) {
      return
    }
    lowMemoryDialog?.show(context)
  }

  interface DialogCancelCallBack {
    fun onClickCancel()
  }

  interface DialogOkCallBack {
    fun onClickOK()
  }
}
