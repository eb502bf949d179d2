package cn.selnorex.db.mode

/**
 * A night's sleep as the watch sends it: minutes asleep and awake, and [detail], a comma list of
 * "yyyy-MM-dd HH:mm&type" changes of state.
 */
data class SleepDB(var date: String = "", var total: Int = 0, var awake: Int = 0, var detail: String = "")
