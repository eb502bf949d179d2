package cn.selnorex.db.mode

/**
 * An hour of activity: steps, distance (metres), calories and minutes of sport, from [timeStamp]
 * (seconds).
 */
data class SportCacheDB(var timeStamp: Long = 0, var step: Int = 0, var distance: Int = 0, var calories: Int = 0, var sportTime: Int = 0)
