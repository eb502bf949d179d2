/*
 * Exercises the NB data sync settings screen. Its row switches change NBSharedDataService at once,
 * and the title's save button sends them to NBIoTPlatform, whose answer each test picks with
 * setAnswer (SAVE, REFUSE or NONE). setUp sets a fresh watch id before taking the service, then
 * reaches the screen through the side drawer. tearDown puts the answer back to SAVE because it is
 * set on the class and would otherwise carry into later tests. The tests check that a saved change
 * stays and the screen goes back, that a refused, unanswered or offline save restores the old
 * values and stores nothing, and that the wheel's frequency reaches the service.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.android.material.navigation.NavigationView

import cn.selnorex.common.MainActivity
import cn.selnorex.common.R
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.activity.ActivityUI
import cn.selnorex.common.settingRow
import cn.selnorex.common.waitFor
import cn.selnorex.easyiotservice.service.NBSharedDataService
import cn.selnorex.presenter.implement.PSP

import nbiot.NBIoTPlatform

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettingNBDataSyncUITest {

    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var service: NBSharedDataService
    /**
     * The watch id is unique to each test instance, so settingsOf(watchId) only sees settings
     * saved by this test and is null until one is stored.
     */
    private val watchId = "NB-" + System.nanoTime()

    @Before
    fun setUp() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        PSP.setWatchID(watchId)
        service = NBSharedDataService.getInstance(controller.get())
        UIManager.changeUI(ActivityUI::class.java)
        // The side drawer's Settings, then the data sync row.
        controller.get().findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_settings, 0)
        assertTrue(UIManager.currentUI is SettingUI)
        row(0).findViewById<View>(R.id.ll_parent).performClick()
        assertTrue(UIManager.currentUI is SettingNBDataSyncUI)
    }

    @After
    fun tearDown() {
        NBIoTPlatform.setAnswer(NBIoTPlatform.Answer.SAVE)
        DialogUtil.closeDialog()
        controller.pause().stop().destroy()
    }

    private fun row(position: Int) = settingRow(position)

    /**
     * Taps the switch of the row at position. The tests use row 0 as the sport monitor and row 2
     * as the weather push.
     */
    private fun toggle(position: Int) = row(position).findViewById<View>(R.id.tb_item_switch).performClick()

    private fun save() = controller.get().findViewById<View>(R.id.iv_title_right).performClick()

    @Test
    fun savedSettingsStayAndTheScreenGoesBack() {
        toggle(0)
        assertTrue(service.isSportMonitor)
        // Turning the sport monitor on shows row 1, the frequency row that
        // frequencyChosenInTheWheelReachesTheService opens.
        assertEquals(View.VISIBLE, row(1).visibility)
        save()
        // The progress dialog is up while the save is pending and must be gone once the success
        // toast shows.
        assertTrue(DialogUtil.progressDialog!!.isShowing)

        waitFor { UIManager.currentUI is SettingUI }
        assertEquals(controller.get().getString(R.string.s_success), ShadowToast.getTextOfLatestToast())
        assertNull(DialogUtil.progressDialog)
        assertTrue(service.isSportMonitor)
        assertTrue(NBIoTPlatform.settingsOf(watchId).getBoolean("sportMonitor"))
    }

    @Test
    fun refusedOrUnansweredSaveRestoresTheOldValues() {
        NBIoTPlatform.setAnswer(NBIoTPlatform.Answer.REFUSE)
        toggle(2)
        assertTrue(service.isWeatherPush())
        save()
        // A refused save leaves the screen open and rolls both the service value and the switch
        // back to off.
        waitFor { ShadowToast.getTextOfLatestToast() == "Failed" }
        assertFalse(service.isWeatherPush())
        assertFalse((row(2).findViewById<View>(R.id.tb_item_switch) as android.widget.ToggleButton).isChecked)
        assertTrue(UIManager.currentUI is SettingNBDataSyncUI)

        NBIoTPlatform.setAnswer(NBIoTPlatform.Answer.NONE)
        toggle(0)
        save()
        // Under NONE nothing answers, so the main looper is moved on by the full command timeout
        // for the timeout toast to appear.
        ShadowLooper.idleMainLooper(NBSharedDataService.COMMAND_TIMEOUT, TimeUnit.MILLISECONDS)
        assertEquals(controller.get().getString(R.string.s_nb_command_over), ShadowToast.getTextOfLatestToast())
        assertFalse(service.isSportMonitor)
        assertNull(DialogUtil.progressDialog)
        assertNull(NBIoTPlatform.settingsOf(watchId))
    }

    @Test
    fun frequencyChosenInTheWheelReachesTheService() {
        toggle(0)
        row(1).findViewById<View>(R.id.ll_parent).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val left = dialog.findViewById<NumberPicker>(R.id.wv_left)!!
        // The user turns the left wheel to "3".
        val listener = NumberPicker::class.java.getDeclaredField("mOnValueChangeListener").apply { isAccessible = true }
        (listener.get(left) as NumberPicker.OnValueChangeListener).onValueChange(left, 0, 2)
        // Pressing OK applies the wheel: value 2, set through the private listener, ends as
        // frequency 3 in the service and in the row's value text.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(3, service.getCurrComFrq())
        assertEquals("3", row(1).findViewById<TextView>(R.id.tv_item_value).text.toString())
    }

    @Test
    fun saveWithoutNetworkSendsNothing() {
        val connectivity = controller.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the save must stop before sending. The looper still runs a full
        // command timeout to show that no late dialog or stored setting appears.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        toggle(0)
        save()
        ShadowLooper.idleMainLooper(NBSharedDataService.COMMAND_TIMEOUT, TimeUnit.MILLISECONDS)

        assertEquals(controller.get().getString(R.string.s_net_unconnect), ShadowToast.getTextOfLatestToast())
        assertNull(DialogUtil.progressDialog)
        assertNull(NBIoTPlatform.settingsOf(watchId))
        assertTrue(UIManager.currentUI is SettingNBDataSyncUI)
    }
}
