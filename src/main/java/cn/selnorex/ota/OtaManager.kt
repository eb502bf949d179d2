package cn.selnorex.ota

object OtaManager
