package cn.selnorex.common

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import cn.selnorex.common.view.manager.TitleManager
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.LoginUI

/**
 * The one activity: a title bar over a container in which UIManager shows the screens. It hands
 * the back key, touches and its own life cycle to the screen shown.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        TitleManager.INSTANCE.init(this)
        UIManager.init(this, findViewById<ViewGroup>(R.id.fl_middle))
        UIManager.changeUI(LoginUI::class.java)
    }

    override fun onBackPressed() {
        UIManager.currentUI?.goBack()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        UIManager.currentUI?.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onResume() {
        super.onResume()
        UIManager.currentUI?.onActivityResume()
    }

    override fun onPause() {
        UIManager.currentUI?.onPause()
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UIManager.currentUI?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        UIManager.currentUI?.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onDestroy() {
        UIManager.onDestroy()
        TitleManager.INSTANCE.onDestroy()
        super.onDestroy()
    }
}
