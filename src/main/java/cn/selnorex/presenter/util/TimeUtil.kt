package cn.selnorex.presenter.util

object TimeUtil
