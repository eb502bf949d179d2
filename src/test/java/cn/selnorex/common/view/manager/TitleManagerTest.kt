package cn.selnorex.common.view.manager

import android.content.Intent
import android.view.View
import android.widget.TextView

import appserver.AppServer

import cn.selnorex.common.MainActivity
import cn.selnorex.common.R
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.settingRow
import cn.selnorex.common.view.ui.activity.ActivityUI
import cn.selnorex.common.view.ui.dialog.SelectDatePopupWindow
import cn.selnorex.common.view.ui.setting.SettingAdvancedWeatherUI
import cn.selnorex.common.view.ui.setting.SettingFeedbackUI
import cn.selnorex.common.view.ui.setting.SettingUI
import cn.selnorex.common.waitFor
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.server.ServerVal

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TitleManagerTest {

    private var controller: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        CustomConfig.customType = "selnorex"
        controller?.pause()?.stop()?.destroy()
    }

    private fun start(): MainActivity {
        controller?.pause()?.stop()?.destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller!!.get()
    }

    private fun <T : View> view(id: Int): T = controller!!.get().findViewById(id)

    @Test
    fun dateAndSaveIconsReachTheScreenAndAnUnknownScreenHidesTheBar() {
        start()
        UIManager.changeUI(ActivityUI::class.java)
        view<View>(R.id.tv_activity_steps).performClick()
        assertEquals(View.VISIBLE, view<View>(R.id.iv_title_right).visibility)
        view<View>(R.id.iv_title_right).performClick()
        assertTrue(shadowOf(controller!!.get().application).latestPopupWindow is SelectDatePopupWindow)

        UIManager.changeUI(SettingUI::class.java)
        settingRow(1).findViewById<View>(R.id.ll_parent).performClick()
        assertTrue(UIManager.currentUI is SettingAdvancedWeatherUI)
        assertEquals("Weather", view<TextView>(R.id.tv_title_center).text.toString())
        view<View>(R.id.iv_title_right).performClick()
        assertEquals(controller!!.get().getString(R.string.s_success), ShadowToast.getTextOfLatestToast())
        assertTrue(UIManager.currentUI is SettingUI)

        EventBus.getDefault().post("NO_SUCH_SCREEN")
        assertEquals(View.GONE, view<View>(R.id.rl_title).visibility)
    }

    @Test
    fun batteryShowsOnTheActivityScreenOnlyWithAWatchBound() {
        PSP.setWatchID("W1000")
        start()
        UIManager.changeUI(ActivityUI::class.java)
        assertEquals(View.VISIBLE, view<View>(R.id.bv_title_battery).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.ll_title_left).visibility)

        PSP.setWatchID("")
        UIManager.changeUI(SettingUI::class.java)
        UIManager.changeUI(ActivityUI::class.java)
        assertEquals(View.GONE, view<View>(R.id.bv_title_battery).visibility)
    }

    @Test
    fun allviewBrandAgainstTheDefault() {
        val activity = start()
        assertEquals(View.VISIBLE, view<View>(R.id.iv_sign_twitter).visibility)
        assertEquals(activity.getColor(R.color.colorSleepAwake), DiffUIFromCustomTypeUtil.updateSleepRingGrounds(activity)[2])
        DiffUIFromCustomTypeUtil.updateChangeFeedBackUI(activity, PSP)
        assertTrue(UIManager.currentUI is SettingFeedbackUI)

        CustomConfig.customType = "ALLVIEW"
        val allview = start()
        assertEquals(View.GONE, view<View>(R.id.iv_sign_twitter).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.iv_sign_google).visibility)
        assertEquals(allview.getColor(R.color.colorSleepAwakeAllview), DiffUIFromCustomTypeUtil.updateSleepRingGrounds(allview)[2])
        // Feedback goes by email instead.
        DiffUIFromCustomTypeUtil.updateChangeFeedBackUI(allview, PSP)
        val email = shadowOf(allview).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:support@allview.example", email.dataString)
    }

    @Test
    fun firmwareCheckTellsWhetherTheServerHasANewerOne() {
        val server = AppServer().start()
        ServerVal.baseUrl = server.baseUrl()
        server.addFirmware("NB", "V0.1_B1.2")
        start()
        val answers = mutableListOf<UIModuleCallBackInfo>()
        val listener = object {
            @Subscribe
            fun onAnswer(info: UIModuleCallBackInfo) {
                answers.add(info)
            }
        }
        EventBus.getDefault().register(listener)
        try {
            PSP.setDeviceType("NB")
            PSP.setSPValue("device_version", "V0.1_B1.1")
            DiffUIFromCustomTypeUtil.isUpdateOTAInit(PSP)
            DiffUIFromCustomTypeUtil.isUpdateOTACheckNow()
            waitFor { answers.size == 1 }
            assertEquals(UIModuleCallBackInfo.MSG_TYPE_NEW_VERSION, answers[0].msgType)
            assertEquals("V0.1_B1.2", answers[0].serverVersion)

            PSP.setSPValue("device_version", "V0.1_B1.2")
            DiffUIFromCustomTypeUtil.isUpdateOTACheckNow()
            waitFor { answers.size == 2 }
            assertEquals(UIModuleCallBackInfo.MSG_TYPE_NO_NEW_VERSION, answers[1].msgType)
        } finally {
            EventBus.getDefault().unregister(listener)
            DiffUIFromCustomTypeUtil.isUpdateOTAOnDestory()
            server.stop()
        }
    }
}
