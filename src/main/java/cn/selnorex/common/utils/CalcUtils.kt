package cn.selnorex.common.utils

object CalcUtils
