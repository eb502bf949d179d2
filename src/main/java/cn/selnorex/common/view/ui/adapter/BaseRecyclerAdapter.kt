/*
 * Positions 0 to size-1 are data rows bound through onBind. When a footer is set, one extra last
 * position holds it. getItemViewType marks that position as the footer, getItemCount adds one for
 * it, and onBindViewHolder skips binding it, so onCreate must build the footer's holder itself
 * when it is given TYPE_FOOTER.
 */
package cn.selnorex.common.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * A list of [T] with an optional footer row. Subclasses make their rows in [onCreate] and fill
 * them in [onBind].
 */
abstract class BaseRecyclerAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_FOOTER = 1
    }

    /**
     * Null until the first row is created, then set from the parent in onCreateViewHolder.
     */
    protected var context: Context? = null
    protected var mDatas: MutableList<T> = ArrayList()
    var footer: View? = null
        private set

    /**
     * Replaces the whole list rather than appending to it; null leaves it empty.
     */
    fun addDatas(datas: List<T>?) {
        mDatas.clear()
        if (datas != null) mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    fun setFooter(footer: View?) {
        this.footer = footer
        notifyDataSetChanged()
    }

    abstract fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: T)

    override fun onClick(v: View) {
    }

    /**
     * Three items with a footer give a count of 4, and position 3 is the footer.
     */
    override fun getItemViewType(position: Int) = if (footer != null && position == mDatas.size) TYPE_FOOTER else TYPE_NORMAL

    override fun getItemCount() = mDatas.size + if (footer != null) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return onCreate(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_FOOTER) return
        onBind(holder, position, mDatas[position])
    }

    open inner class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
