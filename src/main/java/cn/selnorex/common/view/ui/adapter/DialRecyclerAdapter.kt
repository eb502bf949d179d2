/*
 * Makes each row a centred TextView in code and binds the widget at that position. The row shows
 * the widget's name and text colour, with the selected or the normal icon above the text depending
 * on isClick. Taps go to the listener set last; with none set they do nothing.
 */
package cn.selnorex.common.view.ui.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.DialWidget

/**
 * The widgets of a custom watch face, each with its icon over its name; a chosen one shows its
 * chosen icon.
 */
class DialRecyclerAdapter(private val widgets: List<DialWidget>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: OnRecyclerItemClickListener? = null

    fun setOnRecyclerViewItemClickListener(listener: OnRecyclerItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount() = widgets.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            gravity = Gravity.CENTER
            // Padding is in pixels, not dp.
            setPadding(4, 8, 4, 8)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val widget = widgets[position]
        val view = holder.itemView as TextView
        view.setText(widget.nameId)
        view.setTextColor(view.context.getColor(widget.textColor))
        view.setCompoundDrawablesWithIntrinsicBounds(0, if (widget.isClick) widget.iconSelectResId else widget.iconResId, 0, 0)
        // The position is read at the moment of the tap, not fixed at bind time, and the listener
        // is looked up then too.
        view.setOnClickListener { listener?.onItemClick(it, holder.adapterPosition) }
    }
}
