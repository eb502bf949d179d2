package cn.selnorex.presenter.implement

import cn.selnorex.ota.OtaApolloCommand
import cn.selnorex.ota.interfaces.IUpdateProgressCallBack
import cn.selnorex.presenter.interfaces.PVOtaCall

/**
 * Stand-in for the transfer to the watch, since no watch can be reached here: a transfer fails.
 */
object POtaCall : PVOtaCall {
    override fun updateImage(dfuName: String?, length: ByteArray?, image: ByteArray?, order: ByteArray?, callback: IUpdateProgressCallBack) {
        OtaApolloCommand.isStop = true
        callback.updateResult(false)
    }
}
