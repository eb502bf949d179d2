package cn.selnorex.common.view.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Toast

import java.util.Calendar

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.ActivityUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.TitleManager
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.logic.SyncData
import cn.selnorex.presenter.mode.UIModuleCallBackInfo

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen with the day's activity: each row opens its detail screen on the day shown,
 * and a detail screen's back hands the day back. The sync icon syncs the watch's records, the
 * icon turning until the sync ends; the battery asks the watch for its level, and the firmware
 * icon tells whether the server has a newer firmware for the bound watch; the share icon shares a
 * picture of the screen.
 */
class ActivityUI(context: Context) : BaseUI(context) {

    /**
     * Starts as today. A detail screen's back replaces it with the day handed back.
     */
    private var calendar: Calendar = Calendar.getInstance()

    /**
     * The click wiring in init and the lookup in onClick both read this map, so a row is added
     * here only.
     */
    private val details = mapOf(
        R.id.tv_activity_steps to ActivityDetailStepUI::class.java,
        R.id.tv_activity_heart_rate to ActivityDetailHeartRateUI::class.java,
        R.id.tv_activity_distance to ActivityDetailDistanceUI::class.java,
        R.id.tv_activity_calories to ActivityDetailCaloriesUI::class.java,
        R.id.tv_activity_sport_time to ActivityDetailSportTimeUI::class.java,
        R.id.tv_activity_sleep to ActivityDetailSleepUI::class.java)

    override fun getID(): String = ID.ACTIVITY

    override fun init() {
        middle = View.inflate(context, R.layout.ui_activity, null) as ViewGroup
        details.keys.forEach { setOnClickListener(middle.findViewById(it)) }
    }

    override fun initData() {
        // Registers again on each showing, since onPause unregisters.
        setEventBus(true)
        if (ToolUtil.checkWatchBindState()) DiffUIFromCustomTypeUtil.isUpdateOTAInit(pvSpCall) else DiffUIFromCustomTypeUtil.isUpdateOTAResetEmpty()
        TitleManager.INSTANCE.updateActivityUserInfo(pvSpCall.getUserName() ?: "", pvSpCall.getNickName() ?: "")
        // With no bundle, the day shown stays as it was.
        bundle?.let { calendar = ActivityUtil.returnCalendar(it) }
    }

    override fun onClick(v: View) {
        val detail = details[v.id] ?: return
        val bundle = Bundle()
        // A clone is handed over so the detail screen's changes do not move this screen's day.
        bundle.putSerializable(PublicConstant.BUNDLE_CALENDAR, calendar.clone() as Calendar)
        UIManager.changeUI(detail, bundle)
    }

    override fun goSync() {
        // Nothing turns or is timed unless the watch is connected and SyncData.start() returns
        // true.
        if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall) || !SyncData.start()) return
        // One full turn a second about the icon's centre, repeating until endSync clears it.
        TitleManager.INSTANCE.getSaveView(false)?.startAnimation(RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f).apply { duration = 1000; repeatCount = Animation.INFINITE })
        // If no sync-success event comes within MAX_SYNC_TIME, onOverTime ends the sync with a
        // failure toast.
        startTimer(MAX_SYNC_TIME)
    }

    override fun goBatteryUpdate() {
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            pvBluetoothCall.sendCommand(PVBluetoothCallback.BluetoothCommandType.GET_BATTERY, ByteArray(0), pvBluetoothCallback)
        }
    }

    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        // This screen sends only GET_BATTERY with its callback, so a success is read as the level,
        // from the first number of the answer.
        TitleManager.INSTANCE.batteryView?.level = bluetoothDataLongArray[0].toInt()
    }

    override fun goUpdate() = DiffUIFromCustomTypeUtil.isUpdateOTACheckNow()

    override fun goShare() = openPermissionWriteStorage()

    override fun grantedWriteStorageDetail() = ToolUtil.shareView(activity, middle)

    /**
     * Delivered on the main thread, so views and toasts can be used directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleEvent(info: UIModuleCallBackInfo) {
        when (info.msgType) {
            UIModuleCallBackInfo.MSG_TYPE_SYNC_SUCCESS -> {
                endSync()
                ViewUtil.showToastSuccess(context)
            }
            UIModuleCallBackInfo.MSG_TYPE_NEW_VERSION ->
                Toast.makeText(context, context.getString(R.string.s_new_firmware, info.serverVersion), Toast.LENGTH_SHORT).show()
            UIModuleCallBackInfo.MSG_TYPE_NO_NEW_VERSION -> ViewUtil.showToast(context, R.string.s_firmware_latest)
            UIModuleCallBackInfo.MSG_TYPE_SERVER_ERROR -> ViewUtil.showToastFailed(context)
        }
    }

    override fun onOverTime() {
        endSync()
        ViewUtil.showToastFailed(context)
    }

    /** The sync no longer watched: its timer and the icon's turning stop. */
    private fun endSync() {
        stopTimer()
        TitleManager.INSTANCE.getSaveView(false)?.clearAnimation()
    }

    override fun onActivityResume() = setEventBus(true)

    /**
     * Leaving the screen stops watching a sync and stops events. A sync still running on the watch
     * no longer turns the icon.
     */
    override fun onPause() {
        endSync()
        setEventBus(false)
    }

    companion object {
        /** Seconds the watch has to hand over its records. */
        private const val MAX_SYNC_TIME = 20
    }
}
