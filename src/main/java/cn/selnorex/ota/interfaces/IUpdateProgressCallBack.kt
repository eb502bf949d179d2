package cn.selnorex.ota.interfaces

/**
 * Progress of a transfer to the watch: the packets to send, the packet sent, the outcome.
 */
interface IUpdateProgressCallBack {
    /**
     * Gives the packet count, the highest value curUpdateProgress reports.
     */
    fun curUpdateMax(totalPackage: Int)

    fun curUpdateProgress(curPackage: Int)

    fun updateResult(result: Boolean)
}
