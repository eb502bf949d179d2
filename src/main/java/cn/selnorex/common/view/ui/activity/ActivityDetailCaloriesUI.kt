/*
 * Calorie detail screen on the shared ActivitySportDetailUI, which it configures with its own
 * sport type, screen ID and starting date type.
 */
package cn.selnorex.common.view.ui.activity

import android.content.Context

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.view.ui.ID

/**
 * Desc:
 * 卡路里详情
 */

class ActivityDetailCaloriesUI:  ActivitySportDetailUI{

    constructor(context: Context):super(context)

    override fun init() {
        // Assigned before super.init() so the value is already in place while that call runs.
        sportType = PublicConstant.ACTIVITY_DETAIL_CALORIES
        super.init()
    }

    override fun initData() {
        super.initData()
        resetDateType(initDataType)
    }

    override fun getID(): String? {
        return ID.ACTIVITY_DETAIL_CALORIES_DAY
    }


}
