package cn.selnorex.common.listener

import android.view.View

/**
 * A tap on a row of a list.
 */
interface OnRecyclerItemClickListener {
    /**
     * position identifies the row tapped in the list.
     */
    fun onItemClick(v: View, position: Int)
}
