package cn.selnorex.presenter.implement

import cn.selnorex.presenter.interfaces.PVBluetoothCall

object PBluetoothCall : PVBluetoothCall
