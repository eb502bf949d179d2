package cn.selnorex.common.listener

import android.view.View

/**
 * A tap on a row of a settings list, or on its switch.
 */
interface OnMemberItemClickListener {
    fun onItemClick(v: View, position: Int)

    /**
     * Called for the row's switch, separately from onItemClick on the row.
     */
    fun onToggleClick(v: View, position: Int)
}
