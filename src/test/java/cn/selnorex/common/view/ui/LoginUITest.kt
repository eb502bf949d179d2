/*
 * Runs the login screen of MainActivity against a local AppServer and checks each way into the
 * app: email and password, registration, password reset, a saved account at the next start, and
 * sign-in through third-party providers. setUp starts the server and creates two accounts, one
 * with a name and a bound watch and one with empty names. Only after that does it open the
 * activity, so the server's base URL is already stored. Tests fill the login fields, tap buttons
 * and poll with waitFor until UIManager reaches the expected screen or a dialog or toast appears.
 * Provider sign-ins start a page for a result, which answerSignIn runs and hands back.
 */
package cn.selnorex.common.view.ui

import android.content.pm.PackageInfo
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import appserver.AppServer

import cn.selnorex.common.MainActivity
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.waitFor
import cn.selnorex.common.bean.WXLoginResult
import cn.selnorex.common.model.UserInfo
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.activity.ActivityUI
import cn.selnorex.common.view.ui.profile.MyProfileNameUI
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.interfaces.PVServerCallback.RequestType
import cn.selnorex.server.ServerVal

import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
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

import signin.SignInProviders

@RunWith(RobolectricTestRunner::class)
class LoginUITest {

    /**
     * One server per test; its request count lets tests show that a refused input sent nothing.
     */
    private val server = AppServer()
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun setUp() {
        // The base URL is read from the started server and stored before open() creates the
        // activity.
        ServerVal.baseUrl = server.start().baseUrl()
        // This account has both names and a watch bound on the server, which the good login
        // expects to find stored locally.
        server.addAccount("anna@example.com", "secret1", "Anna", "Lee")
        server.bindWatch("anna@example.com", "W1000", "AA:BB:CC:DD:EE:FF", "NB")
        // An account with empty first and last names; logging in with it leads to profile setup
        // instead of ActivityUI.
        server.addAccount("new@example.com", "secret2", "", "")
        open()
    }

    @After
    fun tearDown() {
        // Tests that set FAIL or CANCEL would otherwise leave that answer for the tests after
        // them.
        SignInProviders.setAnswer(SignInProviders.Answer.ACCOUNT)
        // Closes any progress dialog a provider sign-in left open, since DialogUtil keeps it
        // beyond the activity.
        DialogUtil.closeDialog()
        controller.pause().stop().destroy()
        server.stop()
    }

    private fun open() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Runs what the activity posted to the main looper during setup before the test starts
        // tapping.
        ShadowLooper.idleMainLooper()
    }

    private fun view(id: Int): View = controller.get().findViewById(id)

    private fun logIn(email: String, password: String) {
        (view(R.id.et_profile_top) as EditText).setText(email)
        (view(R.id.et_profile_bottom) as EditText).setText(password)
        view(R.id.btn_login).performClick()
    }

    /** Runs the sign-in page that the app started, and hands its result back as Android does. */
    private fun answerSignIn() {
        val activity = shadowOf(controller.get())
        // Takes the pending start-for-result off the shadow's queue, so each call answers exactly
        // one sign-in.
        val started = activity.nextStartedActivityForResult
        // The page is built with the intent the app sent and set up; after that its shadow holds
        // the result code and intent it set.
        val page = Robolectric.buildActivity(SignInProviders.Page::class.java, started.intent).setup().get()
        activity.receiveResult(started.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
    }

    /**
     * Registering the WeChat package in the shadow package manager makes the app treat WeChat as
     * installed.
     */
    private fun installWechat() =
        shadowOf(controller.get().packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })

    /**
     * Null unless the latest dialog is an AlertDialog that is still showing. That lets waitFor
     * poll until a message appears, and a dismissed dialog reads as none.
     */
    private fun dialogMessage(): String? =
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
            ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun goodLoginReachesActivityWithTheWatchStored() {
        logIn("anna@example.com", "secret1")

        waitFor { UIManager.currentUI is ActivityUI }
        // The watch bound to the account on the server is stored locally through PSP when the
        // login succeeds.
        assertEquals("W1000", PSP.getWatchID())
        assertEquals("AA:BB:CC:DD:EE:FF", PSP.getMac())
        assertEquals("NB", PSP.getDeviceType())
        // The title bar shows the account's first and last names joined by a space.
        assertEquals("Anna Lee", titleName())
    }

    private fun titleName() = (view(R.id.tv_title_left_first_name) as TextView).text.toString() + " " +
        (view(R.id.tv_title_left_last_name) as TextView).text.toString()

    /**
     * With a null bottom only the top field is set, for the reset screen, which hides the second
     * field.
     */
    private fun fill(top: String, bottom: String?) {
        (view(R.id.et_profile_top) as EditText).setText(top)
        bottom?.let { (view(R.id.et_profile_bottom) as EditText).setText(it) }
        view(R.id.btn_edit_ok).performClick()
    }

    @Test
    fun registerSetsTheNameAndReachesActivityWithItAndATakenEmailIsRefused() {
        // On the login screen the title's right text opens registration.
        view(R.id.tv_title_right).performClick()
        assertTrue(UIManager.currentUI is RegisterUI)
        // An email that already has an account is refused by the server with a dialog, and the
        // screen stays on RegisterUI.
        fill("anna@example.com", "secret9")
        waitFor { dialogMessage() != null }
        assertEquals("This email is already registered", dialogMessage())
        assertTrue(UIManager.currentUI is RegisterUI)

        // A new email registers and moves on to naming the profile.
        fill("bo@example.com", "secret9")
        waitFor { UIManager.currentUI is MyProfileNameUI }
        // Counted before the half-filled name, so the next assert can show that no request went
        // out.
        val requests = server.requestCount()
        fill("Bo", "")
        assertEquals("Please enter your first and last name", ShadowToast.getTextOfLatestToast())
        assertEquals(requests, server.requestCount())

        fill("Bo", "Berg")
        waitFor { UIManager.currentUI is ActivityUI }
        assertEquals("Bo Berg", titleName())
        // Both names reach the server as well as the title bar.
        assertEquals(listOf("Bo", "Berg"), server.name("bo@example.com").toList())
        assertEquals("bo@example.com", PSP.getEmail())
    }

    @Test
    fun passwordResetGoesOutForAKnownEmailOnly() {
        (view(R.id.et_profile_top) as EditText).setText("nobody@example.com")
        view(R.id.tv_login_forgot_password).performClick()
        // The typed email goes along to the reset screen, which hides the password row.
        assertEquals("nobody@example.com", (view(R.id.et_profile_top) as EditText).text.toString())
        assertEquals(View.GONE, view(R.id.ll_sign_password).visibility)
        // A malformed email is refused locally: only a toast, and the server still has seen no
        // request.
        fill("nobody@", null)
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast())
        assertEquals(0, server.requestCount())

        fill("nobody@example.com", null)
        waitFor { dialogMessage() != null }
        assertEquals("No account has this email", dialogMessage())
        // Both DialogUtil's dialog and the error dialog are closed before the next try, so
        // dialogMessage reports nothing stale.
        DialogUtil.closeDialog()
        ShadowDialog.getLatestDialog().dismiss()

        fill("anna@example.com", null)
        // A known email gets a reset sent and returns to LoginUI with the email still filled in.
        waitFor { UIManager.currentUI is LoginUI }
        assertEquals(listOf("anna@example.com"), server.resets())
        assertEquals("A password reset was sent to your email", ShadowToast.getTextOfLatestToast())
        assertEquals("anna@example.com", (view(R.id.et_profile_top) as EditText).text.toString())
    }

    @Test
    fun wrongPasswordShowsLoginFailed() {
        logIn("anna@example.com", "wrong-password")

        // Polls until the dialog carries a non-empty message.
        waitFor { !dialogMessage().isNullOrEmpty() }
        assertEquals("Login failed", dialogMessage())
        assertTrue(UIManager.currentUI is LoginUI)
    }

    @Test
    fun emptyEmailOrShortPasswordIsRefusedWithNoRequestSent() {
        logIn("", "secret1")
        // Runs pending main-looper work so the toast has been shown before it is read.
        ShadowLooper.idleMainLooper()
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast())

        logIn("anna@example.com", "short")
        ShadowLooper.idleMainLooper()
        assertEquals(controller.get().getString(R.string.s_password_error), ShadowToast.getTextOfLatestToast())
        // No progress dialog was ever made and the server saw nothing, so both checks stop the
        // login before any request.
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertEquals(0, server.requestCount())
        assertTrue(UIManager.currentUI is LoginUI)
    }

    @Test
    fun userWithNoNameGoesToProfileSetup() {
        logIn("new@example.com", "secret2")

        waitFor { UIManager.currentUI is MyProfileNameUI }
        // The login result for the account with no name is handed to MyProfileNameUI in its bundle
        // under USER_INFO.
        val userInfo = UIManager.currentUI!!.bundle.getSerializable(PublicConstant.USER_INFO) as UserInfo
        assertEquals("new@example.com", userInfo.email)
        // The login itself is the only request made before profile setup.
        assertEquals(1, server.requestCount())
    }

    @Test
    fun loginNoLongerValidCodesShowTheLoginInvalidDialog() {
        // The failure goes straight to the current screen with this code and no request, and the
        // screen answers with the login-invalid dialog.
        UIManager.currentUI!!.onServerFail(RequestType.LOGIN, 2018)
        ShadowLooper.idleMainLooper()

        assertEquals(controller.get().getString(R.string.s_login_invalid), dialogMessage())
    }

    @Test
    fun savedAccountIsPrefilledAndSignsInByItselfAtTheNextStart() {
        // Ticks the checkbox before logging in, so the account and password are kept for the next
        // start.
        view(R.id.cb_login_agree).performClick()
        logIn("anna@example.com", "secret1")
        waitFor { UIManager.currentUI is ActivityUI }

        /** Starts the app again and hands back what the login screen's fields were filled with. */
        fun restart(): List<String> {
            // The old activity is destroyed before the new one is created, as at a real restart.
            controller.pause().stop().destroy()
            controller = Robolectric.buildActivity(MainActivity::class.java).create()
            // The fields are looked up right after create, before resume can switch to ActivityUI,
            // and read only after resume, so they show what the login screen filled in.
            val fields = listOf(R.id.et_profile_top, R.id.et_profile_bottom).map { view(it) as EditText }
            controller.start().resume().visible()
            return fields.map { it.text.toString() }
        }

        // With "Save password" both fields are prefilled, and the saved account signs in by itself.
        assertEquals(listOf("anna@example.com", "secret1"), restart())
        // The first login and this sign-in on start make two requests each, four in all; the
        // second restart brings the count to six.
        waitFor { UIManager.currentUI is ActivityUI && server.requestCount() == 4 }
        // Only the save-password flag is cleared, so the account itself stays stored.
        PSP.setIsSavePassword(false)

        // Without it the password field starts empty, and the saved account still signs in by itself.
        assertEquals(listOf("anna@example.com", ""), restart())
        waitFor { UIManager.currentUI is ActivityUI && server.requestCount() == 6 }
    }

    @Test
    fun forgotPasswordTakesTheEmailRegisterOpensRegistrationAndBackTwiceLeaves() {
        (view(R.id.et_profile_top) as EditText).setText("anna@example.com ")
        view(R.id.tv_login_forgot_password).performClick()
        assertTrue(UIManager.currentUI is ForgotPasswordUI)
        // The trailing space typed after the email is trimmed before the email reaches
        // ForgotPasswordUI's bundle.
        assertEquals("anna@example.com", UIManager.currentUI!!.bundle.getString(PublicConstant.BUNDLE_ACCOUNTID))

        UIManager.changeUI(LoginUI::class.java)
        view(R.id.tv_title_right).performClick()
        assertTrue(UIManager.currentUI is RegisterUI)

        UIManager.changeUI(LoginUI::class.java)
        // On LoginUI the first back press leaves the activity running and the second one finishes
        // it.
        controller.get().onBackPressed()
        assertTrue(!controller.get().isFinishing)
        controller.get().onBackPressed()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun emailRowLowersCapitalsAndHighlightsWhenFocused() {
        val email = view(R.id.et_profile_top) as EditText
        email.setText("Anna@Example.COM")
        // Capitals typed into the email field are lowered as the text is set.
        assertEquals("anna@example.com", email.text.toString())
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email.inputType)

        email.requestFocus()
        // Focus gives each row the same edit background resource.
        assertEquals(R.mipmap.sign_edit_bg, shadowOf(view(R.id.ll_sign_email).background).createdFromResId)
        view(R.id.et_profile_bottom).requestFocus()
        assertEquals(R.mipmap.sign_edit_bg, shadowOf(view(R.id.ll_sign_password).background).createdFromResId)
    }

    @Test
    fun facebookSignInReachesActivityWithTheBoundWatchStored() {
        val email = SignInProviders.email("Facebook")
        // The provider account has an empty password and a watch of its own, so it can only come
        // in through the provider.
        server.addAccount(email, "", "Fay", "Books")
        server.bindWatch(email, "W2000", "11:22:33:44:55:66", "NB")

        // The row of third-party sign-in icons is shown for the default custom type.
        assertEquals(View.VISIBLE, view(R.id.ll_third_login).visibility)
        view(R.id.iv_sign_facebook).performClick()
        answerSignIn()

        waitFor { UIManager.currentUI is ActivityUI }
        assertEquals(email, PSP.getEmail())
        assertEquals("W2000", PSP.getWatchID())
        assertEquals("11:22:33:44:55:66", PSP.getMac())
        assertEquals("Fay Books", titleName())
    }

    @Test
    fun wechatSignInGoesThroughItsCodeOrShowsItsError() {
        installWechat()
        view(R.id.iv_sign_wechat).performClick()
        // A progress dialog shows from the tap until the sign-in result comes back.
        assertTrue(DialogUtil.progressDialog!!.isShowing)
        answerSignIn()

        // A new account: the server adds it, and with no watch bound the app still reaches ActivityUI.
        waitFor { UIManager.currentUI is ActivityUI }
        assertEquals(SignInProviders.email("WeChat"), PSP.getEmail())
        assertEquals("WeChat User", titleName())

        UIManager.changeUI(LoginUI::class.java)
        SignInProviders.setAnswer(SignInProviders.Answer.FAIL)
        view(R.id.iv_sign_wechat).performClick()
        // Kept so it can be checked after the failed answer closes it.
        val dialog = DialogUtil.progressDialog!!
        // Counted so the assert below shows that a failed provider answer sends nothing to the
        // server.
        val requests = server.requestCount()
        answerSignIn()
        assertTrue(!dialog.isShowing)
        assertEquals("Failed", ShadowToast.getTextOfLatestToast())
        assertEquals(requests, server.requestCount())
        assertTrue(UIManager.currentUI is LoginUI)
    }

    @Test
    fun wechatCodeThatTheServerRefusesShowsFailed() {
        installWechat()
        view(R.id.iv_sign_wechat).performClick()
        // A WeChat result is posted on the event bus directly, with a code the server rejects,
        // without going through the sign-in page.
        EventBus.getDefault().post(WXLoginResult(WXLoginResult.WXEntry(0, "no-such-code"), null))
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Failed", ShadowToast.getTextOfLatestToast())
        assertTrue(UIManager.currentUI is LoginUI)
    }

    @Test
    fun wechatOrQqWithoutItsAppShowsItsToastAndSendsNothing() {
        // installWechat is not called here and QQ's package is never installed, so both taps stop
        // at a toast.
        view(R.id.iv_sign_wechat).performClick()
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast())
        view(R.id.iv_sign_qq).performClick()
        assertEquals("QQ is not installed", ShadowToast.getTextOfLatestToast())

        // No sign-in page was started for either provider.
        assertEquals(null, shadowOf(controller.get()).nextStartedActivityForResult)
        assertEquals(0, server.requestCount())
    }

    @Test
    fun cancelledSignInClosesTheDialog() {
        SignInProviders.setAnswer(SignInProviders.Answer.CANCEL)
        view(R.id.iv_sign_twitter).performClick()
        val dialog = DialogUtil.progressDialog!!
        answerSignIn()

        // Cancelling closes the progress dialog, sends no request and leaves the login screen in
        // place.
        assertTrue(!dialog.isShowing)
        assertEquals(0, server.requestCount())
        assertTrue(UIManager.currentUI is LoginUI)
    }
}
