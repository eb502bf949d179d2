/*
 * Displays one watch key's name, description and icon from a WatchDialogModel in a dialog pinned
 * to the top of the screen, with a setting button reported through OnDialogSettingClickListener.
 * The shared instance from getInstance must receive its model through setWatchDialogModel before
 * the view is created. onCreateView fills the views from the model, and onStart then reshapes the
 * window.
 */
package cn.selnorex.common.view.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.selnorex.common.R
import cn.selnorex.common.model.WatchDialogModel
import cn.selnorex.presenter.util.ImageUtil

class WatchKeyDescDialog : BaseDialogFragment() {

    internal var listener: OnDialogSettingClickListener? = null;
    private var watchDialogModel: WatchDialogModel? = null;

    init {
        setStyle(STYLE_NORMAL, R.style.AlbumDialog)
    }

    companion object {
        protected var dialog: WatchKeyDescDialog? = null

        fun getInstance(): WatchKeyDescDialog {
            if (dialog == null) {
                synchronized(WatchKeyDescDialog::class.java) {
                    if (dialog == null) {
                        dialog = WatchKeyDescDialog()
                    }
                }
            }
            return dialog!!
        }
    }

    /**
     * Kept on the shared instance, so the last model set is reused by later shows until it is
     * replaced.
     */
    fun setWatchDialogModel(watchDialogModel: WatchDialogModel) {
        this.watchDialogModel = watchDialogModel
    }

    /**
     * Runs after the view exists, each time the dialog starts: white background, top gravity, no
     * dimming behind the dialog, full screen width, and height that fits the content.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog.window

        window.setBackgroundDrawable(ColorDrawable(Color.WHITE));
        val dm = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(dm)
        val params = window.attributes
        params.gravity = Gravity.TOP
        params.dimAmount = 0f
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height =
            ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_watch_key_layout, null)
        // With no model the layout is returned unfilled and the setting button gets no handler;
        // with a model, name, des and iconId are force-unwrapped, so each must be non-null.
        if (watchDialogModel != null) {
            val keyNameTV = view.findViewById<TextView>(R.id.tv_watch_key_name)
            keyNameTV?.setText(watchDialogModel!!.name!!)

            val keyDescTV = view.findViewById<TextView>(R.id.tv_watch_key_desc)
            keyDescTV?.setText(watchDialogModel!!.des!!)

            val iconIV = view.findViewById<ImageView>(R.id.iv_watch_key_icon)
            iconIV.setImageBitmap(ImageUtil.returnBitmap(view.context, watchDialogModel!!.iconId!!))

            val setBtn = view.findViewById<TextView>(R.id.tv_watch_key_setting)
            // Dismisses before notifying, so the listener runs after the dialog has been asked to
            // close; with no listener the button only closes it.
            setBtn.setOnClickListener({
                dismiss()
                if (listener != null)
                    listener?.onWatchKeySettingClick()
            })
        }
        return view
    }

    fun setOnDialogSettingClickListener(listener: OnDialogSettingClickListener) {
        this.listener = listener;
    }

    interface OnDialogSettingClickListener {
        fun onWatchKeySettingClick()
    }
}
