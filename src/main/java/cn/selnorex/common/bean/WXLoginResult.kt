package cn.selnorex.common.bean

/**
 * The answer of a WeChat sign-in, posted on EventBus: [wxEntry] is null when none came.
 */
class WXLoginResult(val wxEntry: WXEntry?, val msg: String?) {

    /** WeChat's answer: errCode 0 and the code to exchange. */
    class WXEntry(val errCode: Int, val code: String?)
}
