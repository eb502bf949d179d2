package cn.selnorex.common.model

/**
 * A slice of the sleep ring: its share in percent and its sleep type.
 */
class SleepMode(var percent: Float, var type: Int)
