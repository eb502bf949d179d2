package cn.selnorex.presenter.implement

import cn.selnorex.presenter.interfaces.PVBluetoothCall
import cn.selnorex.presenter.interfaces.PVBluetoothCallback

/**
 * Stand-in for the watch's Bluetooth link, since no watch can be reached here: it never connects,
 * and each command answers that Bluetooth is off.
 */
object PBluetoothCall : PVBluetoothCall {

    /** The watch's data of the last answer; a real link fills it. */
    var lastData: LongArray? = null
        private set

    override fun isConnected() = false

    override fun setIsAutoReconnect(mac: String?, isAutoReconnect: Boolean) {
    }

    override fun connect(mac: String?) {
    }

    override fun sendCommand(type: PVBluetoothCallback.BluetoothCommandType, data: ByteArray, callback: PVBluetoothCallback) =
        callback.onBluetoothOff()
}
