/*
 * Distance detail screen on the shared ActivitySportDetailUI, which it configures with its own
 * sport type, screen ID and starting date type.
 */
package cn.selnorex.common.view.ui.activity

import android.content.Context

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.view.ui.ID

/**
 * Desc:
 * 距离详情
 */
class ActivityDetailDistanceUI:  ActivitySportDetailUI{

    constructor(context: Context):super(context)

    override fun init() {
        // Assigned before super.init() so the value is already in place while that call runs.
        sportType = PublicConstant.ACTIVITY_DETAIL_DISTANCE
        super.init()
    }

    override fun initData() {
        super.initData()
        resetDateType(initDataType)
    }

    override fun getID(): String? {
        return ID.ACTIVITY_DETAIL_DISTANCE_DAY
    }

    /**
     * Adds nothing to the base resume behaviour.
     */
    override fun onActivityResume() {
        super.onActivityResume()
    }

}
