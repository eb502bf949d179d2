/*
 * Renders settings-style rows from ShowItem data, with the row layout picked by the constructor
 * type. onCreate builds a MemberViewHolder and wires row and toggle clicks to an
 * OnMemberItemClickListener. It returns a plain holder for the footer view type. On each bind,
 * update first collapses or restores the whole row from showView. It then shows or hides the
 * description, value, key, toggle, arrow, icon, selection mark and red dot from the item's fields.
 * setShowNext switches the arrow to a position-based rule, and the switch takes effect on the next
 * bind.
 */
package cn.selnorex.common.view.ui.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.ViewUtil

class SettingTypeRecyclerAdapter @JvmOverloads constructor(private val type: Int = PublicConstant.ADAPTER_UI_CUSTOM) : BaseRecyclerAdapter<ShowItem>() {
    private var clickListener: OnMemberItemClickListener? = null
    private var showNext: Boolean = false

    fun setShowNext(showNext: Boolean) {
        this.showNext = showNext
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: ShowItem) {
        if (viewHolder is MemberViewHolder) {
            viewHolder.update(context!!, data)
        }
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The footer type reuses the stored footer view, so footer must be set before a footer row
        // is created.
        if (viewType == TYPE_FOOTER) return BaseViewHolder(footer!!)
        val view = if (type == PublicConstant.ADAPTER_UI_CUSTOM) {
            LayoutInflater.from(context).inflate(R.layout.item_team_member, parent, false)
        } else {
            LayoutInflater.from(context).inflate(R.layout.item_team_member_pair, parent, false)
        }
        val viewHolder = MemberViewHolder(view)
        // Some layouts have no ll_parent, and rows from those layouts get no item click.
        if (viewHolder.ll_parent != null) {
            // The position is read when the tap happens, not when the holder is created, so it
            // stays right after items move. It can be RecyclerView.NO_POSITION if the holder is no
            // longer bound.
            viewHolder.ll_parent!!.setOnClickListener { v -> if (clickListener != null) clickListener?.onItemClick(v, viewHolder.adapterPosition) }
        }
        viewHolder.tb_item_switch.setOnClickListener { v -> if (clickListener != null) clickListener?.onToggleClick(v, viewHolder.adapterPosition) }
        return viewHolder
    }

    fun setOnItemClickListener(clickListener: OnMemberItemClickListener) {
        this.clickListener = clickListener
    }

    /**
     * Only indexes at or past the end are answered with null.
     */
    fun getItemData(position: Int): ShowItem? {
        if (position >= mDatas.size) {
            return null
        }
        return mDatas[position]
    }

    private inner class MemberViewHolder( itemView: View) : BaseViewHolder(itemView) {
        var ll_parent: LinearLayout? = itemView.findViewById(R.id.ll_parent)
        private val iv_icon: ImageView = itemView.findViewById(R.id.iv_icon)
        private val tv_item_desc: TextView = itemView.findViewById(R.id.tv_item_desc)
        private val tv_item_value: TextView = itemView.findViewById(R.id.tv_item_value)
        private val tv_item_key: TextView = itemView.findViewById(R.id.tv_item_key)
        internal var tb_item_switch: ToggleButton = itemView.findViewById(R.id.tb_item_switch)
        private val iv_item_next: ImageView = itemView.findViewById(R.id.iv_item_next)
        private val iv_item_select: ImageView = itemView.findViewById(R.id.iv_item_select)
        private val img_red_dot: ImageView = itemView.findViewById(R.id.img_red_dot)
        private val v_item_bottom: View = itemView.findViewById(R.id.v_item_bottom)

        /**
         * Styling that does not depend on the bound item is applied once here instead of on every
         * bind.
         */
        init {
            DiffUIFromCustomTypeUtil.updatePXLineBG(context!!, v_item_bottom)
            DiffUIFromCustomTypeUtil.updateTitleTextColor(context!!, tv_item_desc, tv_item_key, tv_item_value)
            DiffUIFromCustomTypeUtil.updateToggleStyle(tb_item_switch)
            ViewUIConfigUtil.updateShowItemSingleType(context!!, iv_item_select)
        }

        fun update(context: Context, item: ShowItem) {
            setVisibility(item.showView)
            // When ll_parent is missing, binding only sets the row's size and visibility and
            // leaves every child view as it was.
            if (item.showView && ll_parent != null) {
                val showDesc = item.descId > 0 || !TextUtils.isEmpty(item.desc)
                tv_item_desc.visibility = if (showDesc) View.VISIBLE else View.GONE
                // A string resource id above 0 takes priority over the plain desc text.
                tv_item_desc.text = if (item.descId > 0) context.getString(item.descId) else item.desc

                val showValue = !TextUtils.isEmpty(item.value)
                tv_item_value.visibility = if (showValue) View.VISIBLE else View.GONE
                tv_item_value.text = item.value

                val showKey = !TextUtils.isEmpty(item.key)
                tv_item_key.visibility = if (showKey) View.VISIBLE else View.GONE
                tv_item_key.text = item.key

                // check toggle type
                val showToggle = item.toggleType > -1

                /**
                 * show next iv
                 */
                if (showNext && !item.hideRightIcon) {
                    // `&&` binds tighter than `||`, so row 0 always hides its arrow, and row 7
                    // hides it only when isAllview() is false. INVISIBLE keeps the arrow's space,
                    // so row text stays aligned.
                    if (position == 0 || position == 7 && !ViewUIConfig.isAllview()) {
                        iv_item_next.visibility = View.INVISIBLE
                    } else {
                        iv_item_next.visibility = View.VISIBLE
                    }
                } else {
                    // The arrow shows only on a plain row: no toggle, isCheck below 0, no delete
                    // view and no hideRightIcon. For example, toggleType 0 hides it.
                    iv_item_next.visibility = if (!showToggle && item.isCheck < 0 && !item.isShowDelView && !item.hideRightIcon) View.VISIBLE else View.GONE
                }
                tb_item_switch.visibility = if (showToggle) View.VISIBLE else View.GONE
                // toggleType -1 hides the toggle. A value of 0 shows it checked, and 1 shows it
                // unchecked.
                tb_item_switch.isChecked = item.toggleType == 0

                val showIcon = item.iconId > 0
                iv_icon.visibility = if (showIcon) View.VISIBLE else View.GONE
                if (showIcon) {
                    ViewUtil.showGlideResId(context, iv_icon, item.iconId)
                }
                // isCheck 0 marks the row as selected. Negative values and any other values leave
                // the mark hidden.
                iv_item_select.visibility = if (item.isCheck == 0) View.VISIBLE else View.GONE
                img_red_dot.visibility = if (item.isShowRedDot) View.VISIBLE else View.GONE
            }
        }

        /**
         * Setting only GONE would not be enough, so the size is also forced to 0×0 and the hidden
         * row takes no space. Assigning layoutParams again makes the new size take effect. The
         * cast requires the item view to already carry RecyclerView layout params.
         */
        fun setVisibility(isVisible: Boolean) {
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            if (isVisible) {
                // A row shown again gets its full-width, wrap-height size back, so a recycled
                // holder that was collapsed before lays out normally.
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT
                params.width = RecyclerView.LayoutParams.MATCH_PARENT
                itemView.visibility = View.VISIBLE
            } else {
                itemView.visibility = View.GONE
                params.height = 0
                params.width = 0
            }
            itemView.layoutParams = params
        }
    }
}
