/*
 * Tests ShareManager.showShare for two platforms. For Wechat it expects a chooser wrapping an
 * ACTION_SEND intent. That intent's stream must be a file Uri of the given path, and the chooser's
 * title the platform name. For QQ, which the test environment does not have, it expects a toast
 * and no started activity.
 */
package cn.selnorex.common.share

import android.content.Intent
import android.net.Uri

import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShareManagerTest {

    /**
     * The application's shadow, which records the activities started from it.
     */
    private val app = shadowOf(RuntimeEnvironment.getApplication())

    @Test
    fun wechatShareHandsTheImageToTheShareSheetAndQqWithoutItsAppSharesNothing() {
        ShareManager.get().showShare(RuntimeEnvironment.getApplication(), Wechat.NAME, "/data/share/today.png")

        // nextStartedActivity removes the intent it returns. That way the null check at the end
        // sees only what the QQ share started.
        val chooser = app.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(Uri.parse("file:///data/share/today.png"), share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals(Wechat.NAME, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))

        ShareManager.get().showShare(RuntimeEnvironment.getApplication(), QQ.NAME, "/data/share/today.png")
        assertEquals("QQ is not installed", ShadowToast.getTextOfLatestToast())
        assertNull(app.nextStartedActivity)
    }
}
