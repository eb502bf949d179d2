package cn.selnorex.presenter.interfaces

interface PVBluetoothCall { fun isConnected(): Boolean = false }
