package cn.selnorex.ota.util

import cn.selnorex.ota.mode.OTAPathVersion

/**
 * Checksums and versions of the watch's firmware updates.
 */
object OtaUtil {

    /** CRC-16/CCITT of [bytes], two bytes, the high byte first ([isLowFirst]: the low byte first). */
    @JvmOverloads
    fun crc16(bytes: ByteArray?, isLowFirst: Boolean = false): ByteArray {
        // Initial value 0xFFFF, polynomial 0x1021, no final XOR. Null or empty input gives FF FF.
        var crc = 0xFFFF
        for (b in bytes ?: ByteArray(0)) {
            crc = crc xor ((b.toInt() and 0xff) shl 8)
            for (i in 0 until 8) crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1
        }
        // The shifts let crc grow past 16 bits, so only the low 16 bits are kept.
        crc = crc and 0xFFFF
        val high = (crc shr 8).toByte()
        val low = crc.toByte()
        return if (isLowFirst) byteArrayOf(low, high) else byteArrayOf(high, low)
    }

    /** The bytes [start]..[end] of [bytes] as one number, the first byte highest. */
    fun bytesToLong(bytes: ByteArray, start: Int, end: Int): Long {
        var value = 0L
        // end is included, and more than 8 bytes shifts the first ones out. For example, bytes 01
        // 02 give 258.
        for (i in start..end) value = (value shl 8) or (bytes[i].toLong() and 0xff)
        return value
    }

    /** A version such as "V0.1_B1.2": the apollo version after "V", the beta version after "B". */
    fun parseDeviceVersion(deviceVersion: String?): OTAPathVersion {
        val version = deviceVersion ?: ""
        // A missing or unreadable part gives 0. For example, "V1.2_B3" gives 1.2 and 3.0.
        val apollo = Regex("V(\\d+(\\.\\d+)?)").find(version)?.groupValues?.get(1)?.toFloatOrNull() ?: 0f
        val beta = Regex("B(\\d+(\\.\\d+)?)").find(version)?.groupValues?.get(1)?.toFloatOrNull() ?: 0f
        return OTAPathVersion(apollo, beta)
    }
}
