package cn.selnorex.presenter.interfaces

/**
 * The outcome of a third-party sign-in; [type] is the PublicConstant TAG_ of the service.
 */
interface PVThirdPartyLoginShareCallback {
    fun onLoginSuccess(isNewUser: Boolean)

    /** The service's app is not on the phone. */
    fun onWXAppunInstalled(type: Int)

    fun onLoginCancel(type: Int)

    /**
     * Also reached when the server refuses the provider's token.
     */
    fun onLoginFail(type: Int)
}
