/*
 * Starts MainActivity under Robolectric and checks that the first screen is the login UI. The
 * title must read Log in, a visible Register link must sit at the right, and both input fields
 * must be empty.
 */
package cn.selnorex.common

import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.LoginUI

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsOnTheLoginScreen() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Runs queued main-thread work so the screen shown after setup is in place before the
        // checks.
        ShadowLooper.idleMainLooper()

        assertTrue(UIManager.currentUI is LoginUI)
        assertEquals("Log in", activity.findViewById<TextView>(R.id.tv_title_center).text.toString())
        val register = activity.findViewById<TextView>(R.id.tv_title_right)
        assertEquals(View.VISIBLE, register.visibility)
        assertEquals("Register", register.text.toString())
        assertEquals("", activity.findViewById<EditText>(R.id.et_profile_top).text.toString())
        assertEquals("", activity.findViewById<EditText>(R.id.et_profile_bottom).text.toString())
        // Takes the activity through the rest of its lifecycle once the checks pass.
        controller.pause().stop().destroy()
    }
}
