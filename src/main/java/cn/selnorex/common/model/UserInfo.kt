package cn.selnorex.common.model

import java.io.Serializable

/**
 * The user being signed in or set up, handed from screen to screen.
 */
class UserInfo : Serializable {
    /**
     * Because the class is Serializable, every field added must be serializable too, or writing it
     * fails.
     */
    var isThirdPartyLogin = false
    var email: String? = null
    var password: String? = null
}
