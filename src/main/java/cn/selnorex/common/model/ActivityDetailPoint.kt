package cn.selnorex.common.model

/**
 * A point of a detail chart: a time (seconds) and its value.
 */
class ActivityDetailPoint(var timeStamp: Long, var avg: Float) {
    /**
     * Lets whole counts be passed without a cast. They are stored as Float.
     */
    constructor(timeStamp: Long, avg: Int) : this(timeStamp, avg.toFloat())
}
