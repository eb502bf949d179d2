package cn.selnorex.presenter.interfaces

interface PVThirdPartyLoginShare
