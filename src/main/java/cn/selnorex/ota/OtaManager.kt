package cn.selnorex.ota

/**
 * The firmware update service of the watch.
 */
object OtaManager {
    /** True while an update runs. */
    var isServiceStarted = false

    /**
     * This reads isServiceStarted, so the two always agree.
     */
    fun getStartServiceFlag() = isServiceStarted
}
