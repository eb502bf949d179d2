package cn.selnorex.presenter.implement

import android.bluetooth.BluetoothAdapter
import android.os.Handler
import android.os.Looper

import java.util.ArrayDeque

import cn.selnorex.presenter.interfaces.PVBluetoothCall
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType

import watch.Watch

/**
 * The Bluetooth link to the paired watch. A command goes out as a frame: 0xAB, its code, the
 * payload's length (2 bytes), the payload, and the XOR of code and payload. The watch answers
 * each frame with code | 0x80, the same length field, a status (0 done) and its numbers, 4 bytes each, high byte
 * first; the numbers of the last answer are [lastData]. With auto-reconnect on, a dropped link is
 * connected again to the same MAC, tried every [RECONNECT_DELAY] until the watch is back. Once
 * connected, the watch's firmware version is asked for and kept in [PSP].
 */
object PBluetoothCall : PVBluetoothCall, Watch.Link {

    private const val RECONNECT_DELAY = 3000L
    private val CODES = mapOf(
        BluetoothCommandType.GET_CUSTOMIZE_WATCH_FACE to Watch.GET_FACE,
        BluetoothCommandType.SET_CUSTOMIZE_WATCH_FACE to Watch.SET_FACE,
        BluetoothCommandType.DEL_CUSTOMIZE_WATCH_FACE to Watch.DEL_FACE,
        BluetoothCommandType.GET_BATTERY to Watch.GET_BATTERY)

    /** The watch's numbers of the last answer. */
    var lastData: LongArray? = null
        private set

    private val handler = Handler(Looper.getMainLooper())
    private var watch: Watch? = null
    private var isConnected = false
    private var mac: String? = null
    private var autoReconnectMac: String? = null
    /** What waits for the answer to each frame sent, by its code, in the order they went out. */
    private val waiting = ArrayDeque<Pair<Int, (Int, LongArray) -> Unit>>()
    /** Connects again while the link is down and auto-reconnect stays on for its MAC. */
    private val reconnect = object : Runnable {
        override fun run() {
            val mac = mac
            // Retrying stops once connected, or when auto-reconnect is turned off or moved to
            // another MAC.
            if (isConnected || mac == null || mac != autoReconnectMac) return
            connect(mac)
            // Tries again every 3 s until the link is up.
            handler.postDelayed(this, RECONNECT_DELAY)
        }
    }

    private fun isBluetoothOn() = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true

    override fun isConnected() = isConnected && isBluetoothOn()

    override fun setIsAutoReconnect(mac: String?, isAutoReconnect: Boolean) {
        autoReconnectMac = if (isAutoReconnect) mac else null
    }

    override fun connect(mac: String?) {
        // Nothing is tried with Bluetooth off, and a repeat connect to the watch already connected
        // is ignored.
        if (mac.isNullOrEmpty() || !isBluetoothOn() || (isConnected && mac == this.mac)) return
        this.mac = mac
        watch = Watch.connect(mac, this)
    }

    override fun sendCommand(type: BluetoothCommandType, data: ByteArray, callback: PVBluetoothCallback) {
        if (!isBluetoothOn()) {
            callback.onBluetoothOff()
            return
        }
        // getValue throws for a type that has no code in CODES.
        val isSent = send(CODES.getValue(type), data) { status, numbers ->
            lastData = numbers
            if (status == 0) callback.onSuccess(type) else callback.onFail(type)
        }
        if (!isSent) callback.onFail(type)
    }

    /** Sends [payload] as command [code]; [onAnswer] gets the status and numbers. False when no watch is connected. */
    internal fun send(code: Int, payload: ByteArray, onAnswer: (Int, LongArray) -> Unit): Boolean {
        val watch = watch
        if (!isConnected() || watch == null) return false
        // The frame is 5 bytes longer than the payload, so a 3-byte payload gives AB, code, 00 03,
        // the payload, then the check byte.
        val frame = ByteArray(payload.size + 5)
        frame[0] = 0xAB.toByte()
        frame[1] = code.toByte()
        frame[2] = (payload.size shr 8).toByte()
        frame[3] = payload.size.toByte()
        payload.copyInto(frame, 4)
        // The check starts from the code byte and XORs in each payload byte. The length bytes are
        // left out.
        frame[frame.size - 1] = payload.fold(code.toByte()) { check, b -> (check.toInt() xor b.toInt()).toByte() }
        waiting.add(code to onAnswer)
        watch.write(frame)
        return true
    }

    override fun onConnected() {
        isConnected = true
        // The version comes back as four numbers: 1, 2, 3, 4 is kept as "V1.2_B3.4", the form
        // parseDeviceVersion reads.
        send(Watch.GET_VERSION, ByteArray(0)) { status, n ->
            if (status == 0 && n.size == 4) PSP.setDeviceVersion("V${n[0]}.${n[1]}_B${n[2]}.${n[3]}")
        }
    }

    override fun onReceive(frame: ByteArray) {
        val length = (frame[2].toInt() and 0xff shl 8) or (frame[3].toInt() and 0xff)
        // length counts the status byte plus 4 bytes per number, so 9 gives two numbers.
        val numbers = LongArray((length - 1) / 4) { i ->
            (0 until 4).fold(0L) { value, j -> value shl 8 or (frame[5 + i * 4 + j].toLong() and 0xff) }
        }
        // The oldest waiter for that code takes the answer, with the 0x80 bit masked off. An
        // answer that nobody waits for is dropped.
        val answered = waiting.firstOrNull { it.first == frame[1].toInt() and 0x7f } ?: return
        waiting.remove(answered)
        answered.second(frame[4].toInt(), numbers)
    }

    override fun onDisconnected() {
        isConnected = false
        watch = null
        // Answers still pending when the link drops never come, so their callbacks are dropped.
        waiting.clear()
        // Removing first keeps a single retry loop when disconnects repeat.
        handler.removeCallbacks(reconnect)
        handler.postDelayed(reconnect, RECONNECT_DELAY)
    }
}
