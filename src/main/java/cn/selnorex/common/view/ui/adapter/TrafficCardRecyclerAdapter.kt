/*
 * Shows payment cards in a list, where each row's layout holds two alternative panels: a normal
 * card panel and an "add card" panel. onCreate inflates that layout and registers the adapter as
 * click handler on the normal panel and the add button. onBind then shows one panel, fills it from
 * the CardBean, and writes the item position into the tag of that panel's clickable view. onClick
 * reads the tag back and hands the view and position to the listener set through
 * setOnRecyclerViewItemClickListener.
 */
package cn.selnorex.common.view.ui.adapter

import android.graphics.BitmapFactory
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.selnorex.common.R
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.CardBean

class TrafficCardRecyclerAdapter : BaseRecyclerAdapter<CardBean>() {

    companion object {
        private val TAG = "TrafficCardRecyclerAdapter"
    }

    /**
     * Stays null until a listener is set, and clicks are dropped while it is null.
     */
    private var onRecyclerViewItemClickListener: OnRecyclerItemClickListener? = null

    fun setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener: OnRecyclerItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener
    }

    /**
     * The Int cast relies on onBind having already tagged both clickable views; for example, a
     * normal card bound at position 3 calls onItemClick(v, 3).
     */
    override fun onClick(v: View) {
        if (onRecyclerViewItemClickListener != null) {
            onRecyclerViewItemClickListener!!.onItemClick(v, v.tag as Int)
        }
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: CardBean) {
        if (viewHolder is TrafficCardViewHolder) {
            // Only an explicit true selects the add panel, so a false or null isShowAdd falls
            // through to the normal card panel.
            viewHolder.rl_payment_add.visibility = if (data.isShowAdd == true) View.VISIBLE else View.GONE
            viewHolder.rl_payment_normal.visibility = if (data.isShowAdd == true) View.GONE else View.VISIBLE
            // The hidden view's tag is -1; the visible one carries the item position
            viewHolder.rl_payment_normal.tag = if (data.isShowAdd == true) -1 else realPosition
            viewHolder.btn_payment_add.tag = if (data.isShowAdd == true) realPosition else -1
            if (data.isShowAdd == true) {
                // In the add panel the card background goes on a dedicated ImageView, whereas the
                // normal panel takes it as the RelativeLayout's own background.
                viewHolder.iv_payment_add_bg.setBackgroundResource(data.cardBgId)
                // The icon resource is decoded into a new bitmap on every bind, not cached per
                // card.
                viewHolder.iv_payment_add_icon.setImageBitmap(
                        BitmapFactory.decodeResource(
                                if (this.context != null) this.context!!.resources else null,
                                data.cardIconId
                        )
                )
                viewHolder.tv_payment_bank_add_card_name.setText(data.cardNameId)
            } else {
                viewHolder.rl_payment_normal.setBackground(
                        if (this.context != null && this.context!!.resources != null) this.context!!.resources.getDrawable(
                                data.cardBgId
                        ) else null
                )
                viewHolder.iv_payment_icon.setImageBitmap(
                        BitmapFactory.decodeResource(
                                if (this.context != null) this.context!!.resources else null,
                                data.cardIconId
                        )
                )
                viewHolder.tv_payment_bank_card_name.setText(data.cardNameId)
                // The label is the bus-code string, then a space, then cardCode; a code of "123"
                // gives "<label> 123".
                viewHolder.tv_payment_bank_card_code.text = (if (context != null) context!!.getString(R.string.s_bus_code) else null) + " " + data.cardCode
            }
        }
    }

    /**
     * Every view type inflates the same layout. Listeners are attached once here, not in onBind,
     * so a recycled holder keeps them and rebinding only refreshes the tags.
     */
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_card_traffic_normal, parent, false)
        val viewHolder = TrafficCardViewHolder(itemView)
        viewHolder.rl_payment_normal.setOnClickListener(this)
        viewHolder.btn_payment_add.setOnClickListener(this)
        return viewHolder
    }


    /**
     * All child views are looked up once when the holder is created, so onBind only reads these
     * fields.
     */
    private inner class TrafficCardViewHolder(itemView: View) : BaseRecyclerAdapter<CardBean>.BaseViewHolder(itemView) {
        internal var tv_payment_bank_card_name: TextView
        internal var tv_payment_bank_card_code: TextView
        internal var tv_payment_bank_add_card_name: TextView
        internal var iv_payment_icon: ImageView
        internal var iv_payment_add_bg: ImageView
        internal var iv_payment_add_icon: ImageView
        internal var rl_payment_normal: RelativeLayout
        internal var rl_payment_add: RelativeLayout
        internal var btn_payment_add: Button

        init {
            this.tv_payment_bank_card_name = itemView.findViewById(R.id.tv_payment_bank_card_name)
            this.tv_payment_bank_card_code = itemView.findViewById(R.id.tv_payment_bank_card_code)
            this.tv_payment_bank_add_card_name = itemView.findViewById(R.id.tv_payment_bank_add_card_name)
            this.iv_payment_icon = itemView.findViewById(R.id.iv_payment_icon)
            this.iv_payment_add_bg = itemView.findViewById(R.id.iv_payment_add_bg)
            this.iv_payment_add_icon = itemView.findViewById(R.id.iv_payment_add_icon)
            this.rl_payment_normal = itemView.findViewById(R.id.rl_payment_normal)
            this.rl_payment_add = itemView.findViewById(R.id.rl_payment_add)
            this.btn_payment_add = itemView.findViewById(R.id.btn_payment_add)
        }
    }
}
