/*
 * Shows a phone-book contact list with a title and a check box per row, and passes row clicks to
 * an OnRecyclerItemClickListener. onCreate inflates each row, styles it once in the holder's init
 * and makes the adapter itself the click handler of the row's detail area. onBind stores the data
 * position in that area's tag, and onClick reads the tag back to tell the listener which row was
 * tapped. So a click only reports a position once the row has been bound.
 */
package cn.selnorex.common.view.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.SortModel

/***********
 * 功      能：手机通讯录列表
 *
 */
class ContactRecyclerAdapter : BaseRecyclerAdapter<SortModel>() {
    companion object {
        private const val TAG = "ContactRecyclerAdapter"
    }

    private var onRecyclerViewItemClickListener: OnRecyclerItemClickListener? = null

    fun setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener: OnRecyclerItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener
    }

    /**
     * The tag is cast straight to Int, so only views whose tag onBind has set may route clicks
     * here. With no listener registered, clicks are dropped.
     */
    override fun onClick(v: View) {
        if (onRecyclerViewItemClickListener != null) {
            onRecyclerViewItemClickListener!!.onItemClick(v, v.tag as Int)
        }
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: SortModel) {
        if (viewHolder is ContactViewHolder) {
            // The position rides on the view's tag, so a recycled holder reports the row it was
            // last bound to, not the one it was created for.
            viewHolder.ll_show_detail.tag = realPosition
            viewHolder.tvTitle.text = data.getName()
            // A check value of 0 means checked. Any other value, such as 1, leaves the box
            // unchecked.
            viewHolder.cbChecked.isChecked = data.getCheck() == 0
        }
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_phone_book_contact, parent, false)
        val viewHolder = ContactViewHolder(view)
        viewHolder.ll_show_detail.setOnClickListener(this)
        return viewHolder
    }

    private inner class ContactViewHolder(itemView: View) : BaseViewHolder(itemView) {
        internal var tvTitle: TextView = itemView.findViewById(R.id.title)
        internal var cbChecked: CheckBox = itemView.findViewById(R.id.cbChecked)
        internal var ll_show_detail: LinearLayout = itemView.findViewById(R.id.ll_show_detail)

        /**
         * Text colour and check-box background are set once per holder, not on every bind. Context
         * must be non-null here.
         */
        init {
            DiffUIFromCustomTypeUtil.updateTitleTextColor(context!!, tvTitle)
            DiffUIFromCustomTypeUtil.updatePhoneBookCheckBoxBG(cbChecked)
        }
    }

}
