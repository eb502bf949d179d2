/*
 * Drives the weather city search screen against a local AppServer whose base URL is put into
 * ServerVal before the activity starts. setUp walks from Settings through the advanced weather row
 * and the city row, asserting each screen, so every test begins on the search screen. search()
 * fills the field and taps the search icon. The tests check the listed matches, the picked city
 * reaching the weather screen and its bundle, and the toasts for an unknown name, a stopped server
 * and an empty field.
 */
package cn.selnorex.common.view.ui.setting

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import appserver.AppServer

import cn.selnorex.common.MainActivity
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.settingRow
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.waitFor
import cn.selnorex.server.ServerVal

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingAdvancedWeatherSearchCityUITest {

    private val server = AppServer()
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun setUp() {
        // The base URL must be set before the activity is built so that its requests go to this
        // test server.
        ServerVal.baseUrl = server.start().baseUrl()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        UIManager.changeUI(SettingUI::class.java)
        settingRow(1).findViewById<View>(R.id.ll_parent).performClick()
        assertTrue(UIManager.currentUI is SettingAdvancedWeatherUI)
        view<View>(R.id.ll_setting_weather_city).performClick()
        assertTrue(UIManager.currentUI is SettingAdvancedWeatherSearchCityUI)
    }

    @After
    fun tearDown() {
        // Any open progress dialog is closed before the activity is destroyed, and the server is
        // stopped last.
        DialogUtil.closeDialog()
        controller.pause().stop().destroy()
        server.stop()
    }

    private fun <T : View> view(id: Int): T = controller.get().findViewById(id)

    private fun list(): ListView = view(R.id.lv_setting_advanced_setting_city_list)

    private fun search(name: String) {
        view<EditText>(R.id.etSearchContent).setText(name)
        view<View>(R.id.ivSearch).performClick()
    }

    @Test
    fun twoMatchesAreListedAndThePickedCityReachesTheWeatherScreen() {
        val field = view<EditText>(R.id.etSearchContent)
        field.setText("paris")
        // Pressing Enter on the field also starts the search, without the search icon that
        // search() uses.
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))

        waitFor { list().adapter.count == 2 }
        assertEquals(listOf("Paris, Ile-de-France, France", "Paris, Texas, United States"), (0..1).map { list().adapter.getItem(it) })
        // Position 1 is the second entry, the Texas match, whose place id is checked below.
        list().performItemClick(null, 1, 1)

        assertTrue(UIManager.currentUI is SettingAdvancedWeatherUI)
        assertEquals("Paris", view<TextView>(R.id.tv_setting_weather_city).text.toString())
        assertEquals("us-texas-paris", UIManager.currentUI!!.bundle.getString(PublicConstant.BUNDLE_WEATHER_PLACE_ID))
    }

    @Test
    fun unknownCityOrNoServerEmptiesTheList() {
        search("paris")
        waitFor { list().adapter.count == 2 }
        search("atlantis")
        waitFor { list().adapter.count == 0 }
        assertEquals(controller.get().getString(R.string.s_correct_the_city_name), ShadowToast.getTextOfLatestToast())

        // With the server stopped, the same search fails at the network level: the list that
        // atlantis emptied must stay empty and the not-connected toast shows.
        server.stop()
        search("paris")
        waitFor { ShadowToast.getTextOfLatestToast() == controller.get().getString(R.string.s_net_unconnect) }
        assertEquals(0, list().adapter.count)
    }

    @Test
    fun emptyFieldSendsNothing() {
        search("")

        assertEquals(controller.get().getString(R.string.s_enter_the_city_name), ShadowToast.getTextOfLatestToast())
        // An empty name is turned away before any request is made: the server sees none and no
        // progress dialog is opened.
        assertEquals(0, server.requestCount())
        assertEquals(null, DialogUtil.progressDialog)
    }
}
