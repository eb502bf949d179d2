package cn.selnorex.presenter.util

object ImageUtil
