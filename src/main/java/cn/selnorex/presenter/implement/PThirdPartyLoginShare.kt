package cn.selnorex.presenter.implement

object PThirdPartyLoginShare
