package cn.selnorex.common.device

import cn.selnorex.ota.util.OtaUtil
import cn.selnorex.presenter.interfaces.PVBluetoothCall
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType

/**
 * Behaviour that differs by watch type.
 */
object DiffNotUIFromDeviceTypeUtil {

    /**
     * Compares the stored device type exactly, case included.
     */
    fun isWBT21() = DeviceConfig.getDeviceType() == "WBT21"

    /** Asks the watch where the custom face with checksum [crc] stands in its order. */
    fun getCustomizeWatchFaceOrder(crc: ByteArray, pvBluetoothCall: PVBluetoothCall, callback: PVBluetoothCallback) =
        pvBluetoothCall.sendCommand(BluetoothCommandType.GET_CUSTOMIZE_WATCH_FACE, crc, callback)

    /** Tells the watch the order of its faces, [isExist] when the face [crc] is on it already. */
    fun setCustomizeWatchFaceOrder(crc: ByteArray, isExist: Boolean, order: Array<String>, pvBluetoothCall: PVBluetoothCall,
                                   callback: PVBluetoothCallback) {
        // The payload is the CRC bytes, then 1 or 0 for isExist, then one byte per order entry.
        // For example, CRC AB CD, true and ["2","1"] give AB CD 01 02 01. Non-numeric entries
        // throw, and values above 255 keep only their low byte.
        val data = crc + byteArrayOf(if (isExist) 1 else 0) + order.map { it.toInt().toByte() }.toByteArray()
        pvBluetoothCall.sendCommand(BluetoothCommandType.SET_CUSTOMIZE_WATCH_FACE, data, callback)
    }

    /** Tells the watch to drop the custom face whose image bytes are [image]; it knows the face by their CRC. */
    fun delCustomizeWatchFaceOrder(image: ByteArray, pvBluetoothCall: PVBluetoothCall, callback: PVBluetoothCallback) =
        pvBluetoothCall.sendCommand(BluetoothCommandType.DEL_CUSTOMIZE_WATCH_FACE, OtaUtil.crc16(image, isWBT21()), callback)
}
