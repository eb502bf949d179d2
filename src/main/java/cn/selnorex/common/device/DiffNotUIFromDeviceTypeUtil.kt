package cn.selnorex.common.device

/**
 * Behaviour that differs by watch type.
 */
object DiffNotUIFromDeviceTypeUtil {

    fun isWBT21() = DeviceConfig.getDeviceType() == "WBT21"
}
