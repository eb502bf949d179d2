package cn.selnorex.bluetooth.util

import cn.selnorex.common.utils.FormatUtil

/**
 * Byte layouts of the watch's commands.
 */
object ParseUtil {
    /**
     * Hands on to FormatUtil, so the low byte comes first: 258 with length 2 gives bytes 02 01.
     */
    fun intToByteArray(value: Int, length: Int) = FormatUtil.intToByteArray(value, length)
}
