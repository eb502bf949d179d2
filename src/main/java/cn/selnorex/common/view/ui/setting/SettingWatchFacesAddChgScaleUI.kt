/*
 * Builds one square ImageView tile for each scale image and tags each tile with its array
 * position. Both a tap on a tile and back go through handBack, so the widget screen gets the same
 * Bundle key on either path.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.utils.UnitUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID

/**
 * The choice of scale for a custom watch face: the one tapped goes back to the widget screen as
 * `watchFaceScaleIndex`, its index in DiffUIFromDeviceTypeUtil.updateWatchFaceScaleArray(); back
 * hands -1, no scale.
 */
class SettingWatchFacesAddChgScaleUI(context: Context) : BaseUI(context) {

    override fun getID(): String = ID.SETTING_WATCH_FACES_ADD_CHG_SCALE

    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_custom, null) as ViewGroup
        // Tiles are 120dp square, and their left and top margins are an eighth of that, or 15dp.
        // At density 2 that is 240px tiles with 30px margins.
        val size = UnitUtil.dp2px(context, 120f)
        DiffUIFromDeviceTypeUtil.updateWatchFaceScaleArray().forEachIndexed { index, scale ->
            val view = ImageView(context)
            view.setBackgroundResource(R.color.line_color)
            view.setImageResource(scale)
            // onClick casts this tag back to Int, so any other tag type would throw there.
            view.tag = index
            view.setOnClickListener(this)
            middle.addView(view, LinearLayout.LayoutParams(size, size).apply { setMargins(size / 8, size / 8, 0, 0) })
        }
    }

    override fun onClick(v: View) = handBack(v.tag as Int)

    override fun goBack() = handBack(-1)

    private fun handBack(scaleIndex: Int) {
        val bundle = Bundle()
        bundle.putInt("watchFaceScaleIndex", scaleIndex)
        UIManager.changeUI(DiffUIFromCustomTypeUtil.getWatchFacesAddChgWidgetUI(), bundle, false)
    }
}
