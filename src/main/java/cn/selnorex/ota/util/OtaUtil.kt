package cn.selnorex.ota.util

object OtaUtil
