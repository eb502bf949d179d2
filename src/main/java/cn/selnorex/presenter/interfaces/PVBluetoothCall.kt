package cn.selnorex.presenter.interfaces

/**
 * Commands to the paired watch over Bluetooth; answers come through a [PVBluetoothCallback].
 */
interface PVBluetoothCall {
    fun isConnected(): Boolean

    fun setIsAutoReconnect(mac: String?, isAutoReconnect: Boolean)

    fun connect(mac: String?)

    /**
     * The answer comes to callback with the same type.
     */
    fun sendCommand(type: PVBluetoothCallback.BluetoothCommandType, data: ByteArray, callback: PVBluetoothCallback)
}
