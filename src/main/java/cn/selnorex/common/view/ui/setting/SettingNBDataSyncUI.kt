/*
 * Shows a settings list of three rows (motion monitoring toggle, update frequency chosen from a
 * wheel dialog, weather push toggle) backed by the shared NB data service. initData subscribes to
 * EventBus and builds the list from the service's current values, snapshotting them as the "old"
 * fields. Each edit is written into the service immediately. goSave posts a save request, and
 * handleEventBusMsg either leaves the screen on SAVED or writes the snapshot back and rebuilds the
 * list.
 */
package cn.selnorex.common.view.ui.setting

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ToggleButton

import cn.selnorex.common.R
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.SettingTypeRecyclerAdapter
import cn.selnorex.common.view.ui.dialog.WheelCustomDialog
import cn.selnorex.common.view.ui.widget.WheelLinearLayout
import cn.selnorex.easyiotservice.service.NBSharedDataService
import cn.selnorex.presenter.util.CommonUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingNBDataSyncUI(context: Context) : BaseUI(context) {
    companion object {
        /**
         * tag
         */
        private const val TAG = "SettingNBDataSyncUI"
    }

    /**
     * 设置列表
     */
    private var rv_setting: RecyclerView? = null
    /**
     * 设置列表适配器
     */
    private var adapter: SettingTypeRecyclerAdapter? = null
    /**
     * 选择更新频率的大小
     */
    internal var leftList: List<String> = listOf("1", "2", "3", "4", "5", "1", "2", "3", "4", "5")
    /**
     * 右边数据：单位
     */
    internal var rightList: List<String>? = null
    /**
     * 显示的item
     */
    private var showItems: MutableList<ShowItem>? = ArrayList()
    /**
     * nb共享数据service
     */
    private val mSharedDataService: NBSharedDataService
    /**
     * 选择的更新频率
     */
    private var mComFrq: Int = 0
    /**
     * 选择更新频率的列表的位置
     */
    private var mSelectFrqPosition: Int = 0
    /**
     * 之前的跟新频率
     */
    private var mOldComFrq: Int = 0
    /**
     * 之前的运动检测状态
     */
    private var mOldSportMonitor: Boolean = false
    /**
     * 天气预报推送设置
     */
    private var mOldWeatherPush: Boolean = false
    /**记录运动开关第一个监听对象*/
    private var mCurrSelectButtonFirst: ToggleButton? = null


    init {
        // Taken in the constructor so the service exists before init and initData read from it.
        mSharedDataService = NBSharedDataService.getInstance(context)
    }

    override fun init() {
        initView()
        // Used by showFrqDialog as the single-entry unit column of the wheel.
        rightList = listOf(context.getString(R.string.s_nb_second))
    }


    private fun initView() {
        val view = View.inflate(context, R.layout.ui_setting_custom, null)
        this.setMiddle(view as ViewGroup)
        rv_setting = ViewUtil.returnRecyclerView(context, middle!!)
    }

    override fun initData() {
        // Registers for the results of a save; onPause unregisters, so replies arriving
        // after pause are not handled.
        setEventBus(true)
        reloadSettingList()
    }

    override fun onPause() {
        // Unsubscribes before the base pause runs.
        setEventBus(false)
        super.onPause()
    }

    private fun reloadSettingList() {
        // Items are rebuilt first so addDatas receives the fresh list; on a reload the existing
        // adapter is reused rather than recreated.
        loadSettingList()
        initRecycler()
    }

    /**
     * 取出设置
     */
    private fun loadSettingList() {
        if (showItems == null) {
            showItems = ArrayList()
        }
        // Cleared so a reload does not duplicate rows; the order 0 motion, 1 frequency, 2 weather
        // is what the click listener's position checks rely on.
        showItems?.clear()
        mOldSportMonitor = mSharedDataService.isSportMonitor
        if (showItems != null) {
            // Toggle type 0 means on and 1 means off, so monitoring enabled gives 0.
            showItems!!.add(ShowItem(R.string.s_sport_monitor, if (!mOldSportMonitor) 1 else 0))
        }
        mOldComFrq = mSharedDataService.getCurrComFrq()
        // Values below 1 become 1, so a stored 0 shows "1" and opens the wheel at position 0; the
        // clamped value is also the rollback value.
        mOldComFrq = if (mOldComFrq < 1) 1 else mOldComFrq
        mComFrq = mOldComFrq
        mSelectFrqPosition = mComFrq - 1
        if (showItems != null) {
            // The last argument ties the frequency row's visibility to the monitoring switch; the
            // toggle handler updates it through setShowView.
            showItems!!.add(ShowItem(0, R.string.s_com_frq, mOldComFrq.toString(), context.getString(R.string.s_nb_second), mOldSportMonitor))
        }
        mOldWeatherPush = mSharedDataService.isWeatherPush()
        if (showItems != null) {
            showItems!!.add(ShowItem(R.string.s_weather_update, if (mOldWeatherPush) 0 else 1))
        }
    }

    private fun initRecycler() {
        if (this.adapter == null) {
            this.adapter = SettingTypeRecyclerAdapter()
            this.adapter?.setFooter(LayoutInflater.from(context).inflate(R.layout.item_team_member_footer, rv_setting, false))
            this.rv_setting?.setAdapter(this.adapter)
            this.adapter?.setOnItemClickListener(object : OnMemberItemClickListener {
                override fun onItemClick(v: View, position: Int) {
                    // Only the frequency row reacts to item clicks.
                    if (position == 1) {
                        showFrqDialog()
                    }
                }

                override fun onToggleClick(v: View, position: Int) {
                    if (position == 0) {
                        mCurrSelectButtonFirst = v as ToggleButton
                        // A checked button gives type 0 (on), matching the mapping used when the
                        // list is loaded.
                        showItems!![0].setToggleType(if (!mCurrSelectButtonFirst?.isChecked!!) 1 else 0)
                        showItems!![1].setShowView(mCurrSelectButtonFirst?.isChecked!!)
                        // Each toggle is written to the service at once, before goSave runs; only
                        // a refused or timed-out save rolls it back.
                        mSharedDataService.isSportMonitor = mCurrSelectButtonFirst?.isChecked!!
                    } else {
                        // The weather row flips its stored type instead of reading the button,
                        // then writes type 0 as push enabled.
                        showItems!![2].setToggleType(if (showItems!![2].toggleType == 0) 1 else 0)
                        mSharedDataService.isWeatherPush = showItems!![2].toggleType == 0
                    }
                    adapter?.notifyDataSetChanged()
                }
            })
        }
        this.adapter?.addDatas(showItems)
    }
    /**
     * 显示更新频率的dialog
     */
    private fun showFrqDialog() {

        val dialog = DialogUtil.initWheelCustomDialog(object : WheelCustomDialog.OnWheelDialogStatusClickListener {
            override fun endSelect(v: View, id: Int, text: String) {
                // Only the left (number) column changes mComFrq; if the wheel is never scrolled,
                // it keeps its previous value.
                if (v.tag as Int == WheelLinearLayout.LEFT_TAG) mComFrq = Integer.parseInt(text)
            }

            override fun onOkWheelStatusClick() {
                // Updated on OK so the next dialog opens at the confirmed frequency, e.g. 4 opens
                // at index 3.
                mSelectFrqPosition = mComFrq - 1
                showItems!![1].setValue(mComFrq.toString())
                mSharedDataService.setComFrq(mComFrq)
                adapter?.notifyDataSetChanged()
            }

        })

        dialog?.setSelectedFont(WheelLinearLayout.RIGHT_TAG, 20f)
        // Left column is the number list at the saved position, no middle column, right column is
        // the unit at index 0.
        dialog?.setData(leftList, mSelectFrqPosition, null, 0, rightList, 0)
        dialog?.show(context as Activity)
    }

    override fun goBack() {
        // The screen is removed before switching, so returning to it builds a new instance.
        UIManager.deleteUI(this.javaClass)
        UIManager.changeUI(SettingUI::class.java)
    }

    override fun goSave() {
        // With no network it returns before the progress dialog and the save request.
        if (!CommonUtil.checkNetWork(context)) {
            ViewUtil.showToast(context, R.string.s_net_unconnect)
            return
        }
        DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false, false)
        // Asks for a save; the answer comes back as SAVED, REFUSED or OVER_TIME in handleEventBusMsg.
        EventBus.getDefault().post(NBSharedDataService.SAVE)
    }

    override fun getID(): String? {
        return ID.NB_SETTING_DATA_SYNC
    }

    /**恢复修改的设置*/
    private fun recoveryOldData() {
        // Restores all three snapshot values, whichever of them was edited.
        mSharedDataService.isSportMonitor = mOldSportMonitor
        mSharedDataService.setComFrq(mOldComFrq)
        mSharedDataService.isWeatherPush = mOldWeatherPush
    }

    /**
     * Runs on the main thread because it closes dialogs, shows toasts and rebuilds the list; Int
     * messages other than the three cases fall through the when.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventBusMsg(msg: Int?) {
        when (msg) {
            NBSharedDataService.SAVED -> {
                DialogUtil.closeDialog()
                ViewUtil.showToastSuccess(context)
                goBack()
            }
            NBSharedDataService.REFUSED -> {
                DialogUtil.closeDialog()
                recoveryOldData()
                // Reloading re-reads the restored values and takes them as the new snapshot.
                reloadSettingList()
                ViewUtil.showToastFailed(context)
            }
            NBSharedDataService.OVER_TIME -> {
                DialogUtil.closeDialog()
                recoveryOldData()
                reloadSettingList()
                ViewUtil.showToast(context, R.string.s_nb_command_over)
            }
        }
    }
}
