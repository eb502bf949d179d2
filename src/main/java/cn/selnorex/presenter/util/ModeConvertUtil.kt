package cn.selnorex.presenter.util

object ModeConvertUtil
