package cn.selnorex.common.utils

object ActivityUtil
