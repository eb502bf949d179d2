package cn.selnorex.sp.implement

import cn.selnorex.sp.SPManager

/**
 * Stored answers to the policies a user must agree to.
 */
object MSP {

    private const val AGREE_POLICY_REGISTER = "agree_policy_register"
    private const val AGREE_POLICY_EDIT_USER_INFO = "agree_policy_edit_user_info"

    /**
     * False until the user has agreed, since a missing key reads as false.
     */
    fun isAgreePolicyRegister() = SPManager.getValue(AGREE_POLICY_REGISTER, SPManager.TYPE_BOOLEAN) as Boolean

    fun isAgreePolicyEditUserInfo() = SPManager.getValue(AGREE_POLICY_EDIT_USER_INFO, SPManager.TYPE_BOOLEAN) as Boolean
}
