package cn.selnorex.presenter.logic

object NetOTA
