package cn.selnorex.presenter.util

object FileUtil
