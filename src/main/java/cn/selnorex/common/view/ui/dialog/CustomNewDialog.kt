/*
 * Builds an AlertDialog from a DialogContent set before it is shown. The title and message come
 * from string ids or plain values, an optional EditText holds editTextStr, and a button appears
 * only for a positive resource id. The real listeners are attached once the dialog shows, so each
 * press first dismisses the dialog and then calls its listener. The setters return the dialog for
 * chaining, and the companion keeps one shared instance.
 */
package cn.selnorex.common.view.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import cn.selnorex.common.model.DialogContent

/**
 * A message with one or two buttons, or a text field; DialogUtil builds it from a [DialogContent].
 * With one button, that button runs the negative listener.
 */
class CustomNewDialog : BaseDialogFragment() {

    companion object {
        var dialog: CustomNewDialog? = null

        /** The shared dialog; DialogUtil.closeDialog drops it, so the next call makes a new one. */
        fun getInstance(): CustomNewDialog {
            if (dialog == null) dialog = CustomNewDialog()
            return dialog!!
        }
    }

    private var content: DialogContent? = null
    private var positiveListener: View.OnClickListener? = null
    private var negativeListener: View.OnClickListener? = null
    var editText: EditText? = null
        private set

    fun setDialogContent(content: DialogContent): CustomNewDialog {
        this.content = content
        return this
    }

    fun setPositiveButton(listener: View.OnClickListener): CustomNewDialog {
        positiveListener = listener
        return this
    }

    fun setNegativeButton(listener: View.OnClickListener): CustomNewDialog {
        negativeListener = listener
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val content = content ?: DialogContent(-1, -1, -1)
        val builder = AlertDialog.Builder(activity)
        text(content.title)?.let { if (it.isNotEmpty()) builder.setTitle(it) }
        // The subtitle goes on a second line under the message; with no message text, neither of
        // them is shown.
        text(content.content)?.let { builder.setMessage(if (content.subTitle == null) it else "$it\n${content.subTitle}") }
        if (content.isEditText) {
            editText = EditText(activity).apply { setText(content.editTextStr) }
            builder.setView(editText)
        }
        if (content.negativeText > 0) builder.setNegativeButton(content.negativeText, null)
        if (content.positiveText > 0) {
            // A lone positive text takes the negative slot, so the BUTTON_POSITIVE lookup in the
            // show listener then finds no button.
            if (content.negativeText > 0) builder.setPositiveButton(content.positiveText, null)
            else builder.setNegativeButton(content.positiveText, null)
        }
        val dialog = builder.create()
        // The listeners are set here and not in the builder because getButton returns the buttons
        // only after the dialog is shown.
        dialog.setOnShowListener {
            click(dialog, DialogInterface.BUTTON_POSITIVE, positiveListener)
            click(dialog, DialogInterface.BUTTON_NEGATIVE, negativeListener)
        }
        return dialog
    }

    private fun click(dialog: AlertDialog, which: Int, listener: View.OnClickListener?) {
        dialog.getButton(which)?.setOnClickListener {
            dismiss()
            listener?.onClick(it)
        }
    }

    /**
     * Resource ids above 0 become strings; zero, negative ids and null give no text, and any other
     * value gives its toString.
     */
    private fun text(value: Any?): String? = when (value) {
        is Int -> if (value > 0) getString(value) else null
        null -> null
        else -> value.toString()
    }
}
