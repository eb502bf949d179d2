package cn.selnorex.db.mode

/**
 * A day's heart rate: the average, and [detail], a comma list of "slot&value" where a slot is five
 * minutes of the day; [submit] holds values not yet sent to the server.
 */
data class HeartRateDB(var avg: Int = 0, var detail: String = "", var date: String = "", var type: Int = 0) {
    /**
     * Because it is declared outside the constructor, equals, hashCode and copy leave it out.
     */
    var submit: String = ""
}
