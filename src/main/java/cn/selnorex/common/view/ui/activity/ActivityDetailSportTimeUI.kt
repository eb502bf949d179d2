/*
 * Exercise-time detail screen on the shared ActivitySportDetailUI, which it configures with its
 * own sport type, screen ID and starting date type.
 */
package cn.selnorex.common.view.ui.activity

import android.content.Context

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.view.ui.ID

/**
 * Desc:
 * 运动时长详情
 */

class ActivityDetailSportTimeUI :  ActivitySportDetailUI{

    constructor(context: Context) : super(context)

    override fun init() {
        // Assigned before super.init() so the value is already in place while that call runs.
        sportType = PublicConstant.ACTIVITY_DETAIL_SPORT_TIME
        super.init()
    }

    override fun initData() {
        super.initData()
        resetDateType(initDataType)
    }

    override fun getID(): String? {
        return ID.ACTIVITY_DETAIL_SPORT_TIME_DAY
    }

}
