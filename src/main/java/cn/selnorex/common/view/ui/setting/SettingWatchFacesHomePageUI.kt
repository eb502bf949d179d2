/*
 * Drives a settings page that lists up to ten stored custom watch-face images and a row of up to
 * four recently sent ones, and uploads a chosen image to the connected watch. Each image is a set
 * of three bitmap files (big, small, merged) named by a numeric id, which is a slot number from 1
 * to 10 or a millisecond time stamp, plus a preference entry keyed by that id. The recent row is
 * an ordered path list saved as one "&"-joined preference. Sending runs as a chain: a
 * storage-permission grant dispatched on grantedPermissionType, a GET command, a SET command, then
 * an OTA image upload whose callback records the face in the recent list and reconnects. Shared
 * fields carry state between these asynchronous steps, and a timer plus mHaveBluetoothCommand turn
 * a missing reply into a failure toast.
 */
package cn.selnorex.common.view.ui.setting

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.bluetooth.util.ParseUtil
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.bean.OnClickFindEvent
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffNotUIFromDeviceTypeUtil
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.utils.ChangeWatchFacesImagePatchUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.FormatUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.widget.WatchFaceSelectedFrameLayout
import cn.selnorex.common.view.ui.widget.WatchFacesHomePageImage
import cn.selnorex.ota.OtaApolloCommand
import cn.selnorex.ota.OtaManager
import cn.selnorex.ota.interfaces.IUpdateProgressCallBack
import cn.selnorex.ota.mode.OTAPathVersion
import cn.selnorex.ota.util.OtaUtil
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.FileUtil
import cn.selnorex.presenter.util.ImageUtil
import cn.selnorex.presenter.util.LogUtil

import java.io.File
import java.util.Arrays
import java.util.Collections

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also listens for the recent-face circles' selection callbacks and for long clicks; every click
 * is routed by the tags set in setOnClickListener.
 */
class SettingWatchFacesHomePageUI(context: Context) : BaseUI(context), WatchFaceSelectedFrameLayout.OnWatchFaceSelectedViewListener, View.OnLongClickListener {
    private val TAG = SettingWatchFacesHomePageUI::class.java.simpleName
    /**
     * True while a Bluetooth command or image upload is awaited. Every success, failure,
     * Bluetooth-off and timeout path clears it, so only a pending command produces a failure
     * toast.
     */
    private var mHaveBluetoothCommand: Boolean = false
    /**
     * The ten big image views, in layout order; view i shows element i of the reversed image patch
     * list.
     */
    private var watchFacesHomePageImageList: MutableList<WatchFacesHomePageImage>? = null
    /**
     * The four recent-face circle views; the view at position p gets click tag p+100 and delete
     * tag p+200.
     */
    private var circleImageViewList: MutableList<WatchFaceSelectedFrameLayout>? = null
    private var wfhp_setting_watch_face_home_page_add: WatchFacesHomePageImage? = null
    /**
     * Recent small-file paths, oldest first; the last entry is treated as the current one.
     * resetCurrentPathAndList and setWatchFaceListOrder keep it at four entries or fewer.
     */
    private var smallPathList: MutableList<String>? = null
    /**
     * Path prefixes for the three files; the file for id N is prefix + N + ".bmp".
     */
    private var bigPath: String? = null
    private var smallPath: String? = null
    private var mergePath: String? = null
    /**
     * Preference key prefix; the entry for id N is key + N and holds the comma-separated value
     * used by the SET command.
     */
    private var key: String? = null
    private var bigWidth: Int = 0
    private var smallWidth: Int = 0
    private var isWBT21: Boolean = false
    private var isDelete: Boolean = false
    private var mLayoutBigWatchFace: LinearLayout? = null
    private var mLayoutSmallWatchFace: LinearLayout? = null
    private val MAX_BLUETOOTH_TIME: Int = 20
    /**
     * Id of the face being sent, which is a slot number or a time stamp; -1 before any selection.
     */
    private var curSendIndex: Long = -1
    /**
     * Image bytes of the face being sent and their CRC. Permission case 2 fills them, and
     * setCustomizeWatchFace and the upload in onBluetoothSuccess read them later.
     */
    private var bTotalBin: ByteArray? = null
    private var bCRC: ByteArray? = null
    /**
     * Position in smallPathList chosen for deletion, taken from the circle's delete tag minus 200.
     */
    private var delI: Int = -1
    /**
     * True while an upload runs; it keeps goBack on this page and lets onClickFindEvent bring the
     * loading dialog back.
     */
    private var isUpdateImage: Boolean = false
    /**
     * Device value read from the GET reply. It decides whether the upload step runs and gives the
     * byte written into the non-WBT21 header.
     */
    private var number: Long = 0
    /**
     * Progress callback passed to pvOtaCall.updateImage; it reports to this page only through
     * dialogs, toasts and flags.
     */
    private val iUpdateProgressCallBack: IUpdateProgressCallBack = object : IUpdateProgressCallBack {
        override fun curUpdateProgress(curPackage: Int) {
            LogUtil.e(TAG, "curUpdateProgress : $curPackage")
            isUpdateImage = true
            val dialog = DialogUtil.progressDialog
            // The loading dialog is shown only when no progress dialog is already up, so repeated
            // progress reports do not stack dialogs.
            if (dialog != null && dialog.isShowing) {
                return
            }
            DialogUtil.showLoadingDialog(context, false)
        }

        override fun curUpdateMax(totalPackage: Int) {
            LogUtil.e(TAG, "curUpdateMax : $totalPackage")
            isUpdateImage = true
        }

        override fun updateResult(result: Boolean) {
            LogUtil.e(TAG, "result : $result")
            mHaveBluetoothCommand = false
            stopTimer()
            LogUtil.i(TAG, "312---升级结果:$result")
            updateLeftPage()
            isUpdateImage = false
            // A successful upload goes on to permission case 3, which adds the sent face to the
            // recent list.
            if (result) {
                ViewUtil.showToastSuccess(context)
                success4Show()
            } else {
                ViewUtil.showToastFailed(context)
            }
            LogUtil.i(TAG, "OTA完成:$result，重连标记置为true，并重连设备")
            // Runs for success and failure alike: auto-reconnect is turned back on for the stored
            // MAC address and a connection is started.
            pvBluetoothCall.setIsAutoReconnect(pvSpCall.mac, true)
            pvBluetoothCall.connect(pvSpCall.mac)
        }
    }


    /**
     * Shows the loading dialog again during an upload when this event arrives. It does so only if
     * this page is the current UI, compared by simple class name, and no progress dialog is
     * already open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onClickFindEvent(event: OnClickFindEvent) {
        if (!isUpdateImage) {
            return
        }
        var simpleName = SettingWatchFacesHomePageUI::class.java.simpleName
        if (simpleName != UIManager.getCurrentUI()!!.javaClass.simpleName) {
            return
        }
        val dialog = DialogUtil.progressDialog
        if (dialog != null && dialog.isShowing) {
            return
        }
        DialogUtil.showLoadingDialog(getContext(), false)
    }

    override fun init() {
        // Keeps the screen awake while the page is open; goBack clears the flag.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        middle = View.inflate(context, R.layout.ui_setting_watch_faces_home_page, null) as ViewGroup
        wfhp_setting_watch_face_home_page_add = middle?.findViewById<WatchFacesHomePageImage>(R.id.wfhp_setting_watch_face_home_page_add)
        mLayoutBigWatchFace = middle?.findViewById<LinearLayout>(R.id.layout_big_watch_face)
        mLayoutSmallWatchFace = middle?.findViewById<LinearLayout>(R.id.layout_small_watch_face)
        // The null checks build the view lists only once, so calling init again does not add
        // duplicates.
        if (watchFacesHomePageImageList == null) {
            watchFacesHomePageImageList = ArrayList()
            watchFacesHomePageImageList!!.add(middle?.findViewById<View>(R.id.wfhp_setting_watch_face_home_page_01) as WatchFacesHomePageImage)
            watchFacesHomePageImageList!!.add(middle?.findViewById<View>(R.id.wfhp_setting_watch_face_home_page_02) as WatchFacesHomePageImage)
            watchFacesHomePageImageList!!.add(middle?.findViewById<View>(R.id.wfhp_setting_watch_face_home_page_03) as WatchFacesHomePageImage)
            watchFacesHomePageImageList!!.add(middle?.findViewById<View>(R.id.wfhp_setting_watch_face_home_page_04) as WatchFacesHomePageImage)
            watchFacesHomePageImageList!!.add(middle?.findViewById<View>(R.id.wfhp_setting_watch_face_home_page_05) as WatchFacesHomePageImage)
            watchFacesHomePageImageList!!.add(middle?.findViewById<View>(R.id.wfhp_setting_watch_face_home_page_06) as WatchFacesHomePageImage)
            watchFacesHomePageImageList!!.add(middle?.findViewById<View>(R.id.wfhp_setting_watch_face_home_page_07) as WatchFacesHomePageImage)
            watchFacesHomePageImageList!!.add(middle?.findViewById<View>(R.id.wfhp_setting_watch_face_home_page_08) as WatchFacesHomePageImage)
            watchFacesHomePageImageList!!.add(middle?.findViewById<View>(R.id.wfhp_setting_watch_face_home_page_09) as WatchFacesHomePageImage)
            watchFacesHomePageImageList!!.add(middle?.findViewById<View>(R.id.wfhp_setting_watch_face_home_page_10) as WatchFacesHomePageImage)
        }
        if (circleImageViewList == null) {
            circleImageViewList = ArrayList()
            circleImageViewList!!.add(middle?.findViewById<View>(R.id.iv_watch_faces_home_page_select_01) as WatchFaceSelectedFrameLayout)
            circleImageViewList!!.add(middle?.findViewById<View>(R.id.iv_watch_faces_home_page_select_02) as WatchFaceSelectedFrameLayout)
            circleImageViewList!!.add(middle?.findViewById<View>(R.id.iv_watch_faces_home_page_select_03) as WatchFaceSelectedFrameLayout)
            circleImageViewList!!.add(middle?.findViewById<View>(R.id.iv_watch_faces_home_page_select_04) as WatchFaceSelectedFrameLayout)
        }
        DiffUIFromCustomTypeUtil.updateTitleTextColor(context, (middle?.findViewById<View>(R.id.tv_show_text) as TextView))
        // Listeners are registered after both lists exist, because setOnClickListener indexes into
        // them.
        setOnClickListener()
        setEventBus(true)
    }

    /**
     * Big-image clicks carry their list index as tag (0 to 9), and delete-icon clicks carry index
     * + 100. Any view without an Int tag is ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.wfhp_setting_watch_face_home_page_add -> {
                LogUtil.i(TAG, "新增一张表盘")
                // Full means all ten slot ids 1 to 10 have their three files and a preference
                // entry; see checkIsFull.
                if (checkIsFull()) {
                    ViewUtil.showToastFailed(context, false)
                    return
                }
                // Removes the temporary big photo so the add screen starts without a leftover
                // image.
                File(PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP).delete()
                UIManager.changeUI(SettingWatchFacesAddChgUI::class.java, false)
            } else -> {
                if (v.tag == null || v.tag !is Int) {
                    return
                }
                var watchFacesImages = ChangeWatchFacesImagePatchUtil.getInstance().watchFacesImages
                // Reversed the same way as in updateBigWatchFaceView, so the tag index points to
                // the image shown at that position.
                Collections.reverse(watchFacesImages)
                val index = v.tag as Int
                // Tags from 100 upwards belong to the delete icons of the big images
                if (index >= 100) {
                    val tag = index - 100
                    LogUtil.i(TAG, "点击进行删除$tag")
                    // A tag past the end of the list is ignored, for example 105 when only three
                    // images exist.
                    if (tag > watchFacesImages.size - 1) {
                        return
                    }
                    val ts = ChangeWatchFacesImagePatchUtil.getInstance()
                        .getIndex(watchFacesImages[tag])
                    watchFacesHomePageImageList!![tag].visibility = View.GONE
                    // doDelBig may move the files to a time-stamp id when a recent entry still
                    // uses them; the slot's preference entry is cleared here as well.
                    doDelBig(ts)
                    setSpKeyEmptyValue(ts)
                    wfhp_setting_watch_face_home_page_add?.visibility =
                        if (checkIsFull()) View.GONE else View.VISIBLE
                    updateBigWatchFaceView()
                } else {
                    // The id comes from the patch at the clicked position, not from the position
                    // itself.
                    curSendIndex = ChangeWatchFacesImagePatchUtil.getInstance()
                        .getIndex(watchFacesImages[index]).toLong()
                    sendToWatch()
                }
            }
        }
    }

    /**
     * Does nothing unless the watch connection check passes; confirming the dialog leads on to
     * permission case 2.
     */
    private fun sendToWatch() {
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            DialogUtil.showChooseGrayGoogleDialog(
                context as Activity,
                R.string.s_watch_face,
                R.string.s_send_watch_face_tip,
                R.string.s_yes_capital,
                R.string.s_no_capital,
                false,
                object : DialogUtil.DialogOkCallBack {
                    override fun onClickOK() {
                        // While OtaManager reports its service as started, the request is refused:
                        // the dialog closes, a failure toast shows and the default Bluetooth
                        // adapter is turned off. Any exception from these steps is swallowed.
                        if (OtaManager.getStartServiceFlag()) {
                            try {
                                DialogUtil.closeDialog()
                                ToastUtil.showToast(R.string.s_failed)
                                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                                bluetoothAdapter.disable()
                                return
                            } catch (e: Exception) {
                            }
                        }
                        // Case 2 of grantedWriteStorageDetail builds the image bytes and sends the
                        // GET command.
                        grantedPermissionType = 2
                        openPermissionWriteStorage()
                    }
                },
                null
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Stopping the timer on pause keeps onOverTime from firing for a command started on this
        // page.
        stopTimer()
    }

    override fun initData() {
        // Resets per-visit state. OtaApolloCommand.isStop is cleared so that onBluetoothFail
        // handles failures again after an earlier onDestroy.
        isDelete = false
        OtaApolloCommand.isStop = false
        isWBT21 = DiffNotUIFromDeviceTypeUtil.isWBT21()
        val version: OTAPathVersion = OtaUtil.parseDeviceVersion(
            pvSpCall.deviceVersion
        )
        // The new-OTA case needs apollo version 0.1, beta version above 1.1 and
        // ViewUIConfig.isAllview all at once; it changes only the small width.
        val isWBT21NewOTA =
            (version.apolloVersion == 0.1f && version.betaVersion > 1.1) && ViewUIConfig.isAllview
        LogUtil.i(
            TAG,
            "otaVersion: ${version.betaVersion},${version.apolloVersion}"
        )
        // Example: WBT21 gives small 210 and big 360. A new-OTA device gives 200 and 240. Any
        // other device takes its small width from DiffUIFromDeviceTypeUtil, with big 240.
        smallWidth =
            if (isWBT21) 210 else if (isWBT21NewOTA) 200 else DiffUIFromDeviceTypeUtil.getSmallWacthFaceWidth()
        bigWidth = if (isWBT21) {
            360
        } else {
            240
        }
        wfhp_setting_watch_face_home_page_add?.visibility =
            if (checkIsFull()) View.GONE else View.VISIBLE
        // Loads the recent list and sets the path prefixes and key that all the file and
        // preference helpers use.
        initSmallPathList()
        // Case 0 refreshes both the big grid and the recent row once storage access is granted.
        grantedPermissionType = 0
        openPermissionWriteStorage()
    }

    /**
     * Each caller sets grantedPermissionType just before calling openPermissionWriteStorage, and
     * this method switches on it: 0 refreshes everything, 1 refreshes the recent row, 2 starts
     * sending, 3 records a finished upload and 4 deletes a recent entry.
     */
    override fun grantedWriteStorageDetail() {
        when (grantedPermissionType) {
            0 -> {
                updateBigWatchFaceView()
                updateSmallWatchFaceView()
            }
            1 -> {
                updateSmallWatchFaceView()
            }
            2 -> {
                isDelete = false
                // Built from the merged image of curSendIndex. It is null when ImageUtil returns
                // no bitmap, or no bytes on WBT21.
                bTotalBin = returnCrcByteArray(curSendIndex)
                if (bTotalBin == null) {
                    ViewUtil.showToastFailed(context)
                    return
                }
                if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                    return
                }
                // The CRC identifies the image in the GET, SET and upload steps that follow.
                bCRC = OtaUtil.crc16(bTotalBin, isWBT21)
                LogUtil.i(TAG, "bCRC: " + Arrays.toString(bCRC))
                DialogUtil.showProgressDialog(
                    context,
                    context.getString(R.string.s_upload_photo_tip),
                    false,
                    false,
                    false
                )
                // The flag and timer are set before the command so that a reply, a failure,
                // Bluetooth loss or a timeout can each clear them.
                mHaveBluetoothCommand = true
                startTimer(MAX_BLUETOOTH_TIME)
                // The reply arrives in onBluetoothSuccess as GET_CUSTOMIZE_WATCH_FACE, which
                // continues with setCustomizeWatchFace.
                DiffNotUIFromDeviceTypeUtil.getCustomizeWatchFaceOrder(
                    bCRC!!,
                    pvBluetoothCall,
                    pvBluetoothCallback!!
                )
                isUpdateImage = true
                updateLeftPage()
            }
            3 -> {
                FileUtil.createDirectory(PublicConstant.PATH_MYKRONOZ)
                // Creates the small bitmap from the big one if it is missing.
                // setWatchFaceListOrder reads the small file's MD5, and the row shows only entries
                // whose three files exist.
                checkSmallPicExist()
                isUpdateImage = false
                // The sent face is added to, or moved to, the end of the recent list, which makes
                // it the current one.
                setWatchFaceListOrder("$smallPath$curSendIndex.bmp", true)
                updateSmallWatchFaceView()
            }
            4 -> {
                // Ignores a delI that is out of range for the current list.
                if (smallPathList!!.size <= delI || delI < 0) {
                    return
                }
                // isDelete stops resetCurrentPathAndList from overwriting the current-show
                // preference when that preference is empty and the background style is 0 or more.
                isDelete = true
                val path = smallPathList!![delI]
                LogUtil.i(TAG, "要删除的索引 : ${delI + 1} sp值 : $path")
                var timeStamp: Long = 0
                if (!TextUtils.isEmpty(path)) {
                    timeStamp = returnParseLongValue(path)
                    // Nothing is sent unless all three files exist; the refresh below then drops
                    // an entry whose files are missing.
                    if (isFileAllExist(timeStamp)) {
                        // If the watch is not connected, nothing is removed and the row is not
                        // refreshed.
                        if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                            return
                        }
                        // The delete command carries the entry's converted image bytes. The entry
                        // is removed locally before the command goes out, and onBluetoothFail
                        // shows no toast for a failed delete.
                        val bImage = returnCrcByteArray(timeStamp)
                        removeSmallListIndex(delI)
                        DiffNotUIFromDeviceTypeUtil.delCustomizeWatchFaceOrder(
                            bImage!!,
                            pvBluetoothCall,
                            pvBluetoothCallback!!
                        )
                    }
                }
                LogUtil.i(TAG, "timeStamp : $timeStamp")
                updateSmallWatchFaceView()
            }
        }
    }

    /**
     * Drops the recent entry at num without sending any Bluetooth command. It is called with 0
     * before an upload when four entries exist, which removes the oldest. The entry stays when any
     * of its three files is missing.
     */
    private fun deleteSmallWatchFace(num: Int) {
        if (smallPathList!!.size <= num || num < 0) {
            return
        }
        val path = smallPathList!![num]
        LogUtil.i(TAG, "要删除的索引 : ${num + 1} sp值 : $path")
        if (!TextUtils.isEmpty(path)) {
            val timeStamp = returnParseLongValue(path)
            if (isFileAllExist(timeStamp)) {
                returnCrcByteArray(timeStamp)
                removeSmallListIndex(num)
            }
        }
    }

    /**
     * Second step of sending, run after the GET reply. It reads the comma-separated preference for
     * curSendIndex and sends the SET command with the stored CRC. An empty preference means
     * nothing is sent.
     */
    private fun setCustomizeWatchFace() {
        val mainTypeOrder = pvSpCall
            .getSPValue("${key!!}$curSendIndex", 1) as String?
        if (!TextUtils.isEmpty(mainTypeOrder)) {
            if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                DialogUtil.closeDialog()
                return
            }
            // The device value is narrowed to Int before it is stored
            number =
                (if (isWBT21) getBluetoothDataLongArray()!![1] else getBluetoothDataLongArray()!![0]).toInt().toLong()
            LogUtil.w(
                TAG,
                "number: " + Arrays.toString(getBluetoothDataLongArray()) + ",bCRC: " + Arrays.toString(
                    bCRC
                ) + ",number: " + number
            )
            mHaveBluetoothCommand = true
            startTimer(MAX_BLUETOOTH_TIME)
            // The flag is true for WBT21 when number is from 1 to 0xfffffffe, and for other
            // devices when number is not 0. An order string "12,34," splits to ["12","34"],
            // because trailing empty parts are dropped.
            DiffNotUIFromDeviceTypeUtil.setCustomizeWatchFaceOrder(
                bCRC!!,
                if (isWBT21) number in 1..0xfffffffe else number != 0L,
                mainTypeOrder!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray(),
                pvBluetoothCall,
                pvBluetoothCallback!!
            )
        }
    }

    /**
     * Any success reply ends the pending wait first; only the GET and SET replies of the send
     * chain lead further.
     */
    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        mHaveBluetoothCommand = false
        stopTimer()
        if (bluetoothCommandType === PVBluetoothCallback.BluetoothCommandType.GET_CUSTOMIZE_WATCH_FACE) {
            setCustomizeWatchFace()
        } else if (bluetoothCommandType === PVBluetoothCallback.BluetoothCommandType.SET_CUSTOMIZE_WATCH_FACE) {
            var bFace: ByteArray?
            if (isWBT21) {
                // Because the value comes from an Int, any non-negative number starts the WBT21
                // upload, 0 included, while a negative one ends with success.
                if (number in 0..0xfffffffe) {
                    val result = getBluetoothDataLongArray()
                    // Element 1 of the reply becomes the 4-byte length argument of the upload.
                    val dLength = ParseUtil.intToByteArray(result!![1].toInt(), 4)
                    val order = ByteArray(8)
                    bFace = null
                    try {
                        bFace = "FACE".toByteArray(charset("utf-8"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // The 8-byte WBT21 header is the CRC at offset 0 followed by the ASCII bytes
                    // "FACE" at offsets 4 to 7.
                    System.arraycopy(bCRC, 0, order, 0, bCRC!!.size)
                    if (bFace != null && bFace.size == 4) {
                        System.arraycopy(bFace, 0, order, 4, bFace.size)
                        // The flag is set again for the upload; updateResult or a failure path
                        // clears it.
                        mHaveBluetoothCommand = true
                        pvOtaCall.updateImage(
                            DeviceConfig.getDfuName(),
                            dLength,
                            bTotalBin,
                            order,
                            iUpdateProgressCallBack
                        )
                        // With four recent entries, the oldest is removed before case 3 adds the
                        // new face.
                        if (smallPathList != null && smallPathList!!.size >= 4) {
                            deleteSmallWatchFace(0)
                        }
                    }
                } else {
                    ViewUtil.showToastSuccess(context)
                    success4Show()
                }
            } else {
                // For other devices, number 0 means no upload is needed and the face is recorded
                // at once.
                if (number == 0L) {
                    ViewUtil.showToastSuccess(context)
                    success4Show()
                } else {
                    val result = getBluetoothDataLongArray()
                    val dLength = FormatUtil.intToByteArray(result!![1].toInt(), 4)
                    val order = ByteArray(8)
                    bFace = null
                    try {
                        bFace = "UFACE".toByteArray(charset("utf-8"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Header layout: the CRC from offset 0, then the low byte of number overwrites
                    // offset 2, then "UFACE" fills offsets 3 to 7. For example, CRC bytes
                    // 0x12,0x34 and number 7 give 12 34 07 55 46 41 43 45.
                    System.arraycopy(bCRC, 0, order, 0, bCRC!!.size)
                    order[2] = number.toByte()
                    if (bFace != null && bFace.size == 5) {
                        System.arraycopy(bFace, 0, order, 3, 5)
                        mHaveBluetoothCommand = true
                        pvOtaCall.updateImage(
                            DeviceConfig.getDfuName(),
                            dLength,
                            bTotalBin,
                            order,
                            iUpdateProgressCallBack
                        )
                        if (smallPathList != null && smallPathList!!.size >= 4) {
                            deleteSmallWatchFace(0)
                        }
                    }
                }
            }
        }
    }

    /**
     * Goes through the storage permission so that case 3 can write the small bitmap and update the
     * recent list.
     */
    private fun success4Show() {
        grantedPermissionType = 3
        openPermissionWriteStorage()
    }

    /**
     * The dialog is always closed. Once onDestroy has set OtaApolloCommand.isStop, nothing else
     * happens. A failed delete command clears state without a toast; any other failure shows one.
     */
    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        DialogUtil.closeDialog()
        if (OtaApolloCommand.isStop) {
            return
        }
        mHaveBluetoothCommand = false
        stopTimer()
        if (PVBluetoothCallback.BluetoothCommandType.DEL_CUSTOMIZE_WATCH_FACE.name == (bluetoothCommandType.name)) {
            return
        }
        ViewUtil.showToastFailed(context)
    }

    /**
     * A Bluetooth shutdown produces a failure toast only when a command is pending.
     */
    override fun onBluetoothOff() {
        LogUtil.i(TAG, "onBluetoothOff")
        if (mHaveBluetoothCommand) {
            ViewUtil.showToastFailed(context)
            mHaveBluetoothCommand = false
            stopTimer()
        }
    }

    /**
     * A timeout counts only when a command is pending; it also ends the upload state, so goBack
     * can leave the page again.
     */
    override fun onOverTime() {
        if (mHaveBluetoothCommand) {
            ViewUtil.showToastFailed(context)
            mHaveBluetoothCommand = false
            isUpdateImage = false
        }
    }

    override fun getID(): String? {
        return ID.SETTING_WATCH_FACES_HOME_PAGE
    }

    /**
     * Setting isStop after teardown makes later failure callbacks return early in onBluetoothFail.
     */
    override fun onDestroy() {
        setEventBus(false)
        super.onDestroy()
        OtaApolloCommand.isStop = true
    }

    /**
     * Stays on the page while an upload runs and the connection check passes. Otherwise it leaves
     * for SettingWatchFacesUI and drops the keep-screen-on flag set in init.
     */
    override fun goBack() {
        if (isUpdateImage && ToolUtil.checkWatchBluetoothConnType(
                context,
                pvBluetoothCall,
                false
            )
        ) {
            return
        }
        UIManager.changeUI(SettingWatchFacesUI::class.java, false)
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Rebuilds the recent list from the "&"-joined preference and skips empty parts. The entry
     * equal to the current-show preference is taken out and appended, so it becomes the last,
     * current one; for example "a&b&c" with current "b" gives [a, c, b]. A value without "&"
     * becomes a single entry.
     */
    private fun initSmallPathList() {
        smallPathList = ArrayList()
        if (smallPathList!!.size > 0) {
            smallPathList!!.clear()
        }
        val sp = pvSpCall.getSPValue(PublicConstant.SP_ORDER_OF_WATCH_FACE_LIST, 1) as String?
        var currentShowPath = pvSpCall.getSPValue(PublicConstant.SP_WATCH_FACE_CURRENT_SHOW, 1) as String?
        LogUtil.w(TAG, "currentShowPath: $currentShowPath")
        var currentPath = ""
        if (!TextUtils.isEmpty(sp)) {
            if (sp!!.contains("&")) {
                val splitSmallPath = sp.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // The currently shown watch face is moved to the end of the list
                for (path in splitSmallPath) {
                    if (!TextUtils.isEmpty(currentShowPath) && !TextUtils.isEmpty(path) && currentShowPath == path) {
                        currentPath = path
                        continue
                    }
                    if (!TextUtils.isEmpty(path)) {
                        smallPathList?.add(path)
                    }
                }
                if (!TextUtils.isEmpty(currentPath) && (currentShowPath == currentPath)) {
                    smallPathList?.add(currentPath)
                }
            } else {
                smallPathList?.add(sp)
            }
        }
        LogUtil.w(TAG, "集合显示--小图:$sp")
        // The prefixes are the temp file paths with "Temp.bmp" cut off, so id 12 maps to prefix +
        // "12.bmp".
        bigPath = PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP.replace("Temp.bmp", "")
        smallPath = PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_SMALL_TEMP.replace("Temp.bmp", "")
        mergePath = PublicConstant.PATH_WATCH_FACE_MERGE.replace("Temp.bmp", "")
        key = PublicConstant.SP_WATCH_FACE_XY
    }

    /**
     * Full means every slot id from 1 to 10 has all three files and a non-empty preference entry;
     * the first gap returns false. Time-stamp ids are not counted.
     */
    private fun checkIsFull(): Boolean {
        var index: Int = 1
        while (index <= 10) {
            if (!isFileAllExist(index.toLong())) {
                return false
            } else if (TextUtils.isEmpty(
                    pvSpCall
                        .getSPValue("${key!!}$index", 1) as String?
                )
            ) {
                return false
            }
            index += 1
        }
        return true
    }

    /**
     * Frees the slot index. If a recent entry still points at its small file, the three files are
     * renamed to the current time in milliseconds. The preference value is then copied to the new
     * key, the slot key is cleared and the entry is rewritten, so the recent face survives without
     * blocking the slot. Otherwise the files are deleted. Case 1 then refreshes the recent row.
     */
    private fun doDelBig(index: Int) {
        var isGetPath = false
        val delTemp = System.currentTimeMillis()
        val spValue = pvSpCall
            .getSPValue("${key!!}$index", 1) as String
        for (i in smallPathList!!.indices) {
            if (smallPathList!![i].contains(smallPath + index + ".bmp")) {
                FileUtil.reName(File(bigPath + index + ".bmp"), File(bigPath + delTemp + ".bmp"))
                FileUtil.reName(File(smallPath + index + ".bmp"), File(smallPath + delTemp + ".bmp"))
                FileUtil.reName(File(mergePath + index + ".bmp"), File(mergePath + delTemp + ".bmp"))
                pvSpCall.setSPValue("${key!!}$delTemp", spValue)
                setSpKeyEmptyValue(index)
                smallPathList!![i] = smallPath + delTemp + ".bmp"
                isGetPath = true
                break
            }
        }
        if (isGetPath) {
            // Saves the rewritten entry in the order preference.
            resetCurrentPathAndList()
        } else {
            delByTimeStamp(index.toLong())
        }
        grantedPermissionType = 1
        openPermissionWriteStorage()
    }

    /**
     * An id counts as present only when its big, small and merged files all exist.
     */
    private fun isFileAllExist(index: Long): Boolean {
        return File(bigPath + index + ".bmp").exists() && File(smallPath + index + ".bmp").exists() && File(
            mergePath + index + ".bmp"
        ).exists()
    }

    /**
     * Writes smallPathList back to the order preference, first dropping the oldest entry if more
     * than four remain. The last entry, with "Small" replaced by "Big", becomes the current-show
     * value, unless a deletion is running, the background style is 0 or more and the current-show
     * value is empty. For example, [a,b,c,d,e] saves "b&c&d&e" and marks e. An empty list saves ""
     * and clears the current show.
     */
    private fun resetCurrentPathAndList() {
        val builder = StringBuilder()
        var smallListStr = ""
        val currentShowPath = pvSpCall.getSPValue(
            PublicConstant.SP_WATCH_FACE_CURRENT_SHOW,
            1
        ) as String?
        val currentPathExists = TextUtils.isEmpty(currentShowPath)
        if (smallPathList!!.size > 0) {
            if (smallPathList!!.size > 4) {
                smallPathList!!.removeAt(0)
            }
            for (i in smallPathList!!.indices) {
                builder.append(smallPathList!![i])
                if (i < smallPathList!!.size - 1) {
                    builder.append("&")
                } else if ((!(isDelete) || (pvSpCall.backgroundStyle < 0)) || !currentPathExists) {
                    pvSpCall.setSPValue(
                        PublicConstant.SP_WATCH_FACE_CURRENT_SHOW,
                        smallPathList!![i].replace("Small", "Big")
                    )
                }
            }
            smallListStr = builder.toString()
        } else {
            pvSpCall.setSPValue(PublicConstant.SP_WATCH_FACE_CURRENT_SHOW, "")
        }
        LogUtil.i(
            TAG,
            "smallList sp: $smallListStr ,\n smallList.toArray: ${Arrays.toString(smallPathList!!.toTypedArray())}"
        )
        pvSpCall.setSPValue(PublicConstant.SP_ORDER_OF_WATCH_FACE_LIST, smallListStr)
    }

    /**
     * Deletes all three files for the id; the results of File.delete are ignored.
     */
    private fun delByTimeStamp(index: Long) {
        File(bigPath + index + ".bmp").delete()
        File(smallPath + index + ".bmp").delete()
        File(mergePath + index + ".bmp").delete()
    }

    /**
     * Tags tie clicks to positions. Big image i gets tag i and its delete icon gets i+100, and
     * both are handled in onClick. Circle p gets click tag p+100 and delete tag p+200, and those
     * come back through the two selected-view listener methods.
     */
    fun setOnClickListener() {
        wfhp_setting_watch_face_home_page_add?.setOnClickListener(this)
        wfhp_setting_watch_face_home_page_add?.setOnLongClickListener(this)
        for (position in 0..circleImageViewList!!.size - 1) {
            circleImageViewList!![position].setOnWatchFaceSelectedViewListener(this@SettingWatchFacesHomePageUI)
            circleImageViewList!![position].setImageDelTag(position + 200)
            circleImageViewList!![position].setImageClickTag(position + 100)
        }
        for (index in watchFacesHomePageImageList!!.indices) {
            val watchFacesHomePageImage = watchFacesHomePageImageList!![index]
            watchFacesHomePageImage.setTag(index)
            watchFacesHomePageImage.setDelTag(index + 100)
            watchFacesHomePageImage.setDelOnClickListener(this)
            watchFacesHomePageImage.setOnClickListener(this)
            watchFacesHomePageImage.setOnLongClickListener(this)
        }
    }

    /**
     * Hides all ten views, then walks the reversed image patch list. Position i is shown only when
     * its preference entry and three files all exist, as a bigWidth square. It also repairs
     * mismatches: a preference entry with a missing file is cleared, and files with no preference
     * entry are deleted. Ten patches hide the add button.
     */
    private fun updateBigWatchFaceView() {
        for (watchFacesHomePageImage in watchFacesHomePageImageList!!) {
            watchFacesHomePageImage.visibility = View.GONE
        }
        val imagePatches = ChangeWatchFacesImagePatchUtil.getInstance().watchFacesImages
        Collections.reverse(imagePatches)
        val imagePatchCount = imagePatches.size
        for (index in 0 until imagePatchCount) {
            val ts = ChangeWatchFacesImagePatchUtil.getInstance().getIndex(imagePatches[index])
            var large = File(bigPath + ts + ".bmp")
            val merge = File(mergePath + ts + ".bmp")
            val small = File(smallPath + ts + ".bmp")
            val sp = pvSpCall
                .getSPValue("${key!!}$ts", 1) as String?

            if (!TextUtils.isEmpty(sp) && small.exists() && large.exists() && merge.exists()) {
                watchFacesHomePageImageList!![index].visibility = View.VISIBLE
                watchFacesHomePageImageList!![index].setDelVisibility(true)
                watchFacesHomePageImageList!![index]
                    .setImageBitmap(ImageUtil.getBitmap(large.absolutePath, bigWidth, bigWidth))
                LogUtil.i(TAG, "大图显示路径: " + large.absolutePath)
            } else if (!TextUtils.isEmpty(sp) && (!large.exists() || !merge.exists() || !small.exists())) {
                setSpKeyEmptyValue(ts)
            } else if (TextUtils.isEmpty(sp) && (large.exists() || merge.exists() || small.exists())) {
                delByTimeStamp(ts.toLong())
            }
        }

        if (imagePatches.size == 10) {
            wfhp_setting_watch_face_home_page_add?.visibility = View.GONE
        }
    }

    /**
     * Clears the preference entry for the id and removes the matching image patch. That patch's
     * key is SP_WATCH_FACE_XY plus the id, the same string that key builds.
     */
    private fun setSpKeyEmptyValue(timeStampOrIndex: Int) {
        pvSpCall.setSPValue("${key!!}$timeStampOrIndex", "")
        ChangeWatchFacesImagePatchUtil.getInstance().delWatchFacesImagePatch(PublicConstant.SP_WATCH_FACE_XY + timeStampOrIndex)
    }

    /**
     * Fills the four circles from smallPathList in order. An entry whose files are all present
     * shows its small bitmap and is taken out of the layout. An entry with a missing file is
     * removed from the list, and the loop retries the same slot with the entry that moved up.
     * Circles past the end of the list become empty.
     */
    private fun updateSmallWatchFaceView() {
        val currentPathExists = TextUtils.isEmpty(
            pvSpCall.getSPValue(
                PublicConstant.SP_WATCH_FACE_CURRENT_SHOW,
                1
            ) as String?
        )
        for (circleImageView in circleImageViewList!!) {
            circleImageView.setCircleImageBitmap(R.mipmap.avatar_status_no_select)
        }

        val selectedList: MutableList<WatchFaceSelectedFrameLayout> = ArrayList()

        var tag = 1
        while (tag <= 4) {
            val circleImageView = circleImageViewList!![tag - 1]
            if (tag <= smallPathList!!.size) {
                val timeStamp = returnParseLongValue(smallPathList!![tag - 1])
                val large = File(bigPath + timeStamp + ".bmp")
                val big = large.exists()
                val small = File(smallPath + timeStamp + ".bmp").exists()
                val merge = File(mergePath + timeStamp + ".bmp").exists()

                if (big && small && merge) {
                    circleImageView.setCircleImageBitmap(smallPathList!![tag - 1])
                    circleImageView.imageViewVisibility = true
                    // Only the last entry is marked selected, and only when the current-show
                    // preference is not empty.
                    circleImageView.setSelectedImageResource(
                        smallPathList != null && tag == smallPathList!!.size && !(
                                currentPathExists
                            )
                    )

                    mLayoutSmallWatchFace?.removeView(circleImageView)
                    selectedList.add(circleImageView)
                } else {
                    // An entry with a missing file is removed from the list and the saved order;
                    // the next entry, now at this index, takes the same place.
                    removeSmallListIndex(tag - 1)
                    continue
                }
            } else {
                circleImageView.setCircleImageBitmap(R.mipmap.avatar_status_no_select)
                circleImageView.imageViewVisibility = false
                circleImageView.setEmptyResource()
            }
            tag++
        }

        // Adding each view at index 0 reverses their order, so the newest entry comes first:
        // [v1,v2,v3] ends up as v3, v2, v1, ahead of the empty circles.
        for (watchFaceSelectedFrameLayout in selectedList) {
            mLayoutSmallWatchFace?.addView(watchFaceSelectedFrameLayout, 0)
        }
        // An empty list also clears the current-show preference.
        if (smallPathList != null && smallPathList!!.size == 0) {
            pvSpCall.setSPValue(PublicConstant.SP_WATCH_FACE_CURRENT_SHOW, "")
        }
    }


    /**
     * Removing an entry also rewrites both preferences at once through resetCurrentPathAndList.
     */
    private fun removeSmallListIndex(index: Int) {
        smallPathList?.removeAt(index)
        resetCurrentPathAndList()
    }

    /**
     * Builds the bytes sent to the watch from the merged image of the id. WBT21 devices use
     * ImageUtil's combined conversion at the big and small widths. Other devices get the RGB555
     * data of the bigWidth square image, followed by that of the image scaled by
     * smallWidth/bigWidth, for example 200/240. Returns null when no bitmap can be read.
     */
    private fun returnCrcByteArray(index: Long): ByteArray? {
        var bImage: ByteArray? = null
        val imagePath = mergePath + index + ".bmp"
        LogUtil.i(TAG, "imagePath: $imagePath")
        if (isWBT21) {
            bImage = ImageUtil.getImageByteArrayEx(imagePath, bigWidth, smallWidth)
        } else {
            val bitmap = ImageUtil.getBitmap(imagePath, bigWidth, bigWidth)
            if (bitmap != null) {
                val bBig =
                    ImageUtil.rgb888ToRGB555(bitmap, bigWidth, bigWidth, false, 5)
                val smallBit = ImageUtil.big2Small(bitmap, smallWidth * 1.0f / bigWidth)
                val bSmall = ImageUtil.rgb888ToRGB555(
                    smallBit, smallWidth, smallWidth, false,
                    5
                )
                val bBigAndSmall = ByteArray(bBig.size + bSmall.size)
                System.arraycopy(bBig, 0, bBigAndSmall, 0, bBig.size)
                System.arraycopy(bSmall, 0, bBigAndSmall, bBig.size, bSmall.size)
                recycledBitmap(bitmap)
                return bBigAndSmall
            }
        }
        return bImage
    }

    /**
     * Creates the small file for curSendIndex from the big file when it is missing, scaled to a
     * smallWidth square; existing files are left unchanged.
     */
    private fun checkSmallPicExist() {
        if (!File(smallPath + curSendIndex + ".bmp").exists()) {
            val large = bigPath + curSendIndex + ".bmp"
            val bitmap = ImageUtil.getBitmap(large, bigWidth, bigWidth)
            val smallBitmap = ImageUtil.getBitmap(bitmap, smallWidth, smallWidth)
            ImageUtil.saveBitmap(smallBitmap, smallPath + curSendIndex + ".bmp")
            recycledBitmap(bitmap)
        }
    }

    /**
     * Called by a recent circle's delete icon. The tag minus 200 gives the list position, which
     * case 4 checks before use.
     */
    override fun onWatchFaceSelectedDelImageIcon(v: View) {
        delI = v.tag as Int - 200
        grantedPermissionType = 4
        openPermissionWriteStorage()
    }

    /**
     * Called by a recent circle's image. The tag minus 100 gives the position, and only a position
     * inside the list starts a send with that entry's id.
     */
    override fun onWatchFaceSelectedClickImageIcon(v: View) {
        val tag = v.tag as Int - 100
        if (tag >= 0 && tag < smallPathList!!.size) {
            val smallPath = smallPathList!![tag]
            curSendIndex = returnParseLongValue(smallPath)
            LogUtil.i(TAG, "onWatchFaceSelectedClickImageIcon...tag: $tag,path: $smallPath,curSendIndex: $curSendIndex")
            sendToWatch()
        }
    }

    /**
     * Reduces the image at path + id to an Int taken from the CRC of its RGB555 data, so that two
     * merged images can be compared. A missing bitmap yields 0, so two missing images compare
     * equal.
     */
    private fun returnCrcValue(path: String?, index: Long): Int {
        var crcValue = 0
        val bitmap = ImageUtil.getBitmap(path + index + ".bmp", bigWidth, bigWidth)
        if (null != bitmap) {
            val rgb555 = ImageUtil.rgb888ToRGB555(bitmap, bigWidth, bigWidth, false, 5)
            val crc = OtaUtil.crc16(rgb555, isWBT21)
            crcValue = OtaUtil.bytesToLong(crc, 0, 1).toInt()
            recycledBitmap(bitmap)
        }
        return crcValue
    }

    /**
     * Places backgroundStyle, a small-file path, in the recent list. It first looks for an entry
     * whose merged image has the same CRC. With such a match and isAdd, it removes the first entry
     * whose small file has the same MD5 and appends the new path. Otherwise an exact path match is
     * moved to the end, or removed when isAdd is false, and a new path is appended, pushing out
     * the oldest once there are four entries.
     */
    private fun setWatchFaceListOrder(backgroundStyle: String, isAdd: Boolean) {
        val timeStampKey = returnParseLongValue(backgroundStyle)
        val fileMD5 = FileUtil.getFileMD5(File(backgroundStyle))
        val newCrc = returnCrcValue(mergePath, timeStampKey)
        var containNum = -1
        var timeStamp: Long = 0
        for (i in smallPathList!!.indices) {
            // An entry without the "watchFaceSmall" marker stops the CRC search with no match.
            val split = smallPathList!![i].split("watchFaceSmall".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (split.size < 2) {
                containNum = -1
                break
            }
            timeStamp = returnParseLongValue(smallPathList!![i])
            val oldCrc = returnCrcValue(mergePath, timeStamp)
            if (oldCrc == newCrc) {
                containNum = i
                break
            }
        }

        // Re-sending entry a of [a,b] matches its own CRC and MD5, so it is removed and appended,
        // giving [b,a]. If no MD5 matches, nothing is removed before appending;
        // resetCurrentPathAndList then trims the list to four.
        if (containNum >= 0 && isAdd) {
            LogUtil.i(TAG, "num >= 0 && isAdd 执行了,删除同一个crc的图")
            var newtimeStamp = -1L
            for (i in smallPathList!!.indices) {
                val oldPath = smallPathList!![i]
                val oldmd5 = FileUtil.getFileMD5(File(oldPath))
                newtimeStamp = returnParseLongValue(smallPathList!![i])
                LogUtil.i(TAG, "newtimeStamp: $newtimeStamp")

                if (oldmd5 != null && oldmd5 == fileMD5) {
                    smallPathList?.removeAt(i)
                    break
                }
            }
            smallPathList?.add(backgroundStyle)
            resetCurrentPathAndList()
        } else {
            var containNum = -1
            for (i in smallPathList!!.indices) {
                if (smallPathList!![i].contains(backgroundStyle)) {
                    containNum = i
                    break
                }
            }
            LogUtil.i(TAG, "containNum：$containNum")

            if (containNum >= 0) {
                if (isAdd) {
                    if (containNum == smallPathList!!.size - 1) {
                        return
                    }
                    // Example: [a,b,c,d] with b gives [a,c,d,b].
                    for (i in containNum until smallPathList!!.size - 1) {
                        smallPathList!![i] = smallPathList!![i + 1]
                    }
                    smallPathList!![smallPathList!!.size - 1] = backgroundStyle
                    resetCurrentPathAndList()
                } else {
                    removeSmallListIndex(containNum)
                }
            } else {
                if (isAdd) {
                    if (smallPathList!!.size < 4) {
                        smallPathList?.add(backgroundStyle)
                    } else {
                        // Example: [a,b,c,d] with e gives [b,c,d,e].
                        for (i in 1..smallPathList!!.size - 1) {
                            smallPathList!![i - 1] = smallPathList!![i]
                        }
                        smallPathList!![smallPathList!!.size - 1] = backgroundStyle
                    }
                    resetCurrentPathAndList()
                } else {
                    LogUtil.i(TAG, "问题路径backgroundStyle：$backgroundStyle")
                }
            }
        }
    }


    /**
     * Strips the small-file prefix and ".bmp" and parses what remains as the id, so prefix +
     * "12.bmp" gives 12. Anything that does not parse gives -1.
     */
    private fun returnParseLongValue(path: String): Long {
        var timeStamp: Long = -1
        try {
            timeStamp =
                    java.lang.Long.parseLong(path.replace(PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_SMALL_TEMP.replace("Temp.bmp", ""), "").replace(".bmp", ""))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return timeStamp
    }

    /**
     * Skips null and already recycled bitmaps.
     */
    private fun recycledBitmap(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    override fun onLongClick(v: View): Boolean {
        return false
    }

    private fun updateLeftPage() {

    }
}
