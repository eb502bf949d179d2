package cn.selnorex.presenter.implement

import cn.selnorex.ota.OtaApolloCommand
import cn.selnorex.ota.OtaManager
import cn.selnorex.ota.interfaces.IUpdateProgressCallBack
import cn.selnorex.presenter.interfaces.PVOtaCall

import watch.Watch

/**
 * Sends an image to the watch over the Bluetooth link: a start frame with the image's header
 * ([order]) and [length], the image in packets of [PACKET] bytes, each answered before the next,
 * then an end frame, on which the watch checks the length and the CRC. Auto-reconnect is off
 * while the transfer runs; OtaManager's flag is set, and OtaApolloCommand.isStop ends it.
 */
object POtaCall : PVOtaCall {

    const val PACKET = 1024

    override fun updateImage(dfuName: String?, length: ByteArray?, image: ByteArray?, order: ByteArray?, callback: IUpdateProgressCallBack) {
        // A second transfer while the flag is set, or a missing image, length or order, fails at
        // once and leaves the flag and auto-reconnect as they were.
        if (OtaManager.getStartServiceFlag() || image == null || length == null || order == null) {
            callback.updateResult(false)
            return
        }
        OtaManager.isServiceStarted = true
        PBluetoothCall.setIsAutoReconnect(PSP.getMac(), false)
        // Packets are rounded up: a 2500-byte image makes 3 packets of 1024, 1024 and 452 bytes.
        val total = (image.size + PACKET - 1) / PACKET
        callback.curUpdateMax(total)

        // Every end of the transfer goes through here, so the flag is cleared before the result is
        // reported.
        fun finish(result: Boolean) {
            OtaManager.isServiceStarted = false
            callback.updateResult(result)
        }

        fun sendPacket(index: Int) {
            // A stop is seen only when the next packet or the end frame is due.
            if (OtaApolloCommand.isStop) return finish(false)
            if (index == total) {
                if (!PBluetoothCall.send(Watch.UPLOAD_END, ByteArray(0)) { status, _ -> finish(status == 0) }) finish(false)
                return
            }
            // Only the last packet can be shorter than PACKET.
            val packet = image.copyOfRange(index * PACKET, minOf(image.size, (index + 1) * PACKET))
            val isSent = PBluetoothCall.send(Watch.UPLOAD_DATA, packet) { status, _ ->
                if (status != 0) return@send finish(false)
                callback.curUpdateProgress(index + 1)
                sendPacket(index + 1)
            }
            if (!isSent) finish(false)
        }

        val isSent = PBluetoothCall.send(Watch.UPLOAD_START, order + length) { status, _ ->
            if (status == 0) sendPacket(0) else finish(false)
        }
        if (!isSent) finish(false)
    }
}
