package cn.selnorex.presenter.logic

/**
 * Asks the OTA server whether the watch has a newer firmware.
 */
object NetOTA {
    /** The watch type the check is for; empty for none. */
    var updateType: String? = ""

    /** The firmware name the last check asked about. */
    var checkedName: String? = null
        private set

    fun init() {
        checkedName = null
    }

    fun checkUpdateNow(dfuName: String?) {
        checkedName = dfuName
    }

    fun onDestroy() {
        updateType = ""
    }
}
