/*
 * Shows a three-option picker (album, camera, cancel) as a DialogFragment and reports the choice
 * through OnDialogStatusClickListener. Callers get the shared instance from getInstance, register
 * a listener with setOnDialogStatusClickListener, then show it. onCreateView connects each
 * option's click to the listener and dismisses the dialog.
 */
package cn.selnorex.common.view.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil

class AlbumDialog : BaseDialogFragment() {

    /**
     * Set through setOnDialogStatusClickListener; while it is null, the album and camera options
     * do nothing, and only cancel closes the dialog.
     */
    internal var listener: OnDialogStatusClickListener? = null

    init {
        setStyle(STYLE_NORMAL, R.style.AlbumDialog)
    }

    companion object {
        protected var dialog:AlbumDialog? = null

        /**
         * Lazily creates one instance shared by every caller, checking again inside the lock so
         * that two threads that both see null create it only once; later calls return the same
         * object, so a listener set earlier stays attached.
         */
        fun getInstance(): AlbumDialog {
            if (dialog == null) {
                synchronized(AlbumDialog::class.java) {
                    if (dialog == null) {
                        dialog = AlbumDialog()
                    }
                }
            }
            return dialog!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_album_layout, null)
        val albumTextView:TextView = view.findViewById(R.id.tv_dialog_album)
        albumTextView.setOnClickListener({
            if(listener != null) {
                listener?.onAlbumStatusClick()
                dismiss()
            }
        })
        val cameraTextView:TextView = view.findViewById(R.id.tv_dialog_camera)
        cameraTextView.setOnClickListener({
            if(listener != null) {
                listener?.onCameraStatusClick()
                dismiss()
            }
        })
        val cancelTextView:TextView = view.findViewById(R.id.tv_dialog_cancle)
        cancelTextView.setOnClickListener({
            dismiss()
        })
        // The root container, the three text views and the two divider views are passed to
        // DiffUIFromCustomTypeUtil after the click handlers are set.
        DiffUIFromCustomTypeUtil.updateWheelDialogBG(view.findViewById<LinearLayout>(R.id.ll_album))
        DiffUIFromCustomTypeUtil.updateDialogTextColor(view.context,R.color.colorTextSelectWhite,albumTextView,
                cameraTextView,
                cancelTextView)

        DiffUIFromCustomTypeUtil.updatePXLineBG(
            view.context, view
            .findViewById(R.id.v_top_line), view.findViewById(
            R
            .id
            .v_bottom_line))
        return view
    }

    fun setOnDialogStatusClickListener(listener:OnDialogStatusClickListener) {
        this.listener = listener
    }

    interface OnDialogStatusClickListener {
        fun onAlbumStatusClick()
        fun onCameraStatusClick()
    }

}
