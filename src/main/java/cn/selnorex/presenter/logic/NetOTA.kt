package cn.selnorex.presenter.logic

import cn.selnorex.ota.util.OtaUtil
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.implement.PServerCall
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.server.mode.device.FirmwareNet

import org.greenrobot.eventbus.EventBus

/**
 * Asks the OTA server whether the watch has a newer firmware than the version it runs
 * (PSP.getDeviceVersion()); the answer is posted on EventBus as a UIModuleCallBackInfo,
 * MSG_TYPE_NEW_VERSION with the server's version, or MSG_TYPE_NO_NEW_VERSION; a failed check
 * posts MSG_TYPE_SERVER_ERROR.
 */
object NetOTA {
    /** The watch type the check is for; empty for none. */
    var updateType: String? = ""

    /** True between init() and onDestroy(): answers are posted only then. */
    private var isStarted = false

    fun init() {
        isStarted = true
    }

    /** Checks the firmware [dfuName] of the watch type [updateType]; nothing without a type. */
    fun checkUpdateNow(dfuName: String?) {
        val type = updateType
        // Without init() or a type, nothing is posted, not even an error.
        if (!isStarted || type.isNullOrEmpty()) return
        PServerCall.checkFirmware(type, dfuName.orEmpty(), object : PVServerCallback {
            override fun onSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse) {
                // An answer arriving after onDestroy() is dropped.
                if (!isStarted) return
                val version = (baseResponse as FirmwareNet).version
                val server = OtaUtil.parseDeviceVersion(version)
                val watch = OtaUtil.parseDeviceVersion(PSP.getDeviceVersion())
                // The apollo version decides; beta counts only on a tie. Server 3/1 against watch
                // 2/9 is newer; 3/1 against 3/1 is not.
                val isNewer = server.apolloVersion > watch.apolloVersion ||
                    server.apolloVersion == watch.apolloVersion && server.betaVersion > watch.betaVersion
                EventBus.getDefault().post(UIModuleCallBackInfo(if (isNewer) UIModuleCallBackInfo.MSG_TYPE_NEW_VERSION
                    else UIModuleCallBackInfo.MSG_TYPE_NO_NEW_VERSION, version, server))
            }

            override fun onFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
                if (isStarted) EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_SERVER_ERROR))
            }
        })
    }

    fun onDestroy() {
        isStarted = false
        // After a new init(), checks do nothing until updateType is set again.
        updateType = ""
    }
}
