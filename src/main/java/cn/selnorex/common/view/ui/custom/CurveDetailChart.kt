package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View

import cn.selnorex.common.model.ActivityDetailPoint
import cn.selnorex.db.mode.SportCacheDB

/**
 * The curve of an activity detail over a day, a week or a month.
 */
class CurveDetailChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** True when one x step is one point of the data. */
    var isAndOneX = true
        private set
    var points: List<ActivityDetailPoint>? = null
        private set
    var sportList: List<SportCacheDB>? = null
        private set

    fun setAndOneX(isAndOneX: Boolean) {
        this.isAndOneX = isAndOneX
    }

    fun setData(points: List<ActivityDetailPoint>?, sportType: Int, dateType: Int, startTime: Int, endTime: Int, size: Int, max: Int, min: Int) {
        this.points = points
        invalidate()
    }

    fun setData(sportList: List<SportCacheDB>?, sportType: Int, dateType: Int, startTime: Int, endTime: Int, size: Int, isImperial: Boolean) {
        this.sportList = sportList
        invalidate()
    }
}
