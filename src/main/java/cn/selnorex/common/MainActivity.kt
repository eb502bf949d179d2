/*
 * Sets up the drawer menu, the watch connection, the title bar and the screen container in
 * onCreate, then opens the login screen. Afterwards back presses, touches, resume, pause, activity
 * results and permission results go to the screen UIManager holds as current, and do nothing when
 * it holds none. onDestroy releases the same pieces and clears the shared drawer field.
 */
package cn.selnorex.common

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.navigation.NavigationView

import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.view.manager.TitleManager
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.LoginUI
import cn.selnorex.common.view.ui.setting.SettingUI
import cn.selnorex.common.view.ui.widget.AdvanceDrawerLayout
import cn.selnorex.presenter.implement.PBluetoothCall
import cn.selnorex.presenter.implement.PSP

/**
 * The one activity, styled for the brand of CustomConfig.customType: a title bar over a container
 * in which UIManager shows the screens, and a side drawer that opens the settings. It hands the
 * back key, touches and its own life cycle to the screen shown, runs the NB data sync service
 * while it lives, and connects to the bound watch.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiffUIFromCustomTypeUtil.setIsAllview()
        setContentView(R.layout.activity_main)
        val drawer = findViewById<AdvanceDrawerLayout>(R.id.drawer_layout)
        val navView = findViewById<NavigationView>(R.id.nav_view)
        // Published so screens can reach the drawer; onDestroy sets it back to null so the static
        // field keeps no view of a destroyed activity.
        PublicVar.drawer = drawer
        DiffUIFromCustomTypeUtil.updateNavigationViewMenu(this, drawer, navView)
        navView.setNavigationItemSelectedListener {
            drawer.closeDrawers()
            // Only the settings item changes the screen, but every pick closes the drawer and
            // returns true, which marks the item as selected.
            if (it.itemId == R.id.nav_settings) UIManager.changeUI(SettingUI::class.java)
            true
        }
        DiffUIFromCustomTypeUtil.updateStartUIPairDevice(this, PSP)
        // Auto-reconnect is set for the stored address before the first connect attempt.
        PBluetoothCall.setIsAutoReconnect(PSP.getMac(), true)
        PBluetoothCall.connect(PSP.getMac())
        TitleManager.INSTANCE.init(this)
        // UIManager gets its container before the first changeUI call below puts the login screen
        // in it.
        UIManager.init(this, findViewById<ViewGroup>(R.id.fl_middle))
        UIManager.changeUI(LoginUI::class.java)
    }

    override fun onBackPressed() {
        // super is not called, so back never finishes the activity by itself: the current screen
        // decides, and with no screen back does nothing.
        UIManager.currentUI?.goBack()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        UIManager.currentUI?.onTouchEvent(ev)
        // The screen only sees the touch; normal dispatch still runs and gives the result.
        return super.dispatchTouchEvent(ev)
    }

    override fun onResume() {
        super.onResume()
        UIManager.currentUI?.onActivityResume()
    }

    override fun onPause() {
        // The screen pauses before the activity's own onPause, the reverse of the order in
        // onResume.
        UIManager.currentUI?.onPause()
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UIManager.currentUI?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request code and grant results reach the screen; the permission names are
        // dropped.
        UIManager.currentUI?.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onDestroy() {
        // The screens and title bar are released first, and the drawer field is cleared last, just
        // before super.
        UIManager.onDestroy()
        TitleManager.INSTANCE.onDestroy()
        DiffUIFromCustomTypeUtil.isUpdateOTAOnDestory()
        DiffUIFromCustomTypeUtil.resetNBService(this, null, true)
        PublicVar.drawer = null
        super.onDestroy()
    }
}
