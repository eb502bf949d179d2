package cn.selnorex.common

import androidx.drawerlayout.widget.DrawerLayout

import cn.selnorex.common.model.UserInfo

/**
 * State shared by the screens while the app runs.
 */
object PublicVar {
    /** The user being signed in or set up, handed between the profile screens. */
    var userInfo: UserInfo? = null
    /** True while the session was opened through a third-party login. */
    var thirdPartyLogin = false
    /** The side drawer of the main screen, when it has one. */
    var drawer: DrawerLayout? = null
}
