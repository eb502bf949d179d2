/*
 * Tests sending a custom face from the home page to a Watch object with the stored MAC; the Watch
 * counts uploads and reports its face slots. setUp builds one face in slot 1 on disk and in PSP
 * and registers its key with the patch util. It also puts the watch in range before the activity
 * starts, and tearDown takes it out of range and reports the disconnect. sendFace taps the face
 * and confirms the dialog. The tests cover an upload joining the small row, a held face not
 * uploaded twice, deletion from either row, a silent watch and a missing connection.
 */
package cn.selnorex.common.view.ui.setting

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View

import androidx.appcompat.app.AlertDialog

import java.io.File
import java.util.concurrent.TimeUnit

import cn.selnorex.common.MainActivity
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.utils.ChangeWatchFacesImagePatchUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.widget.WatchFaceSelectedFrameLayout
import cn.selnorex.common.view.ui.widget.WatchFacesHomePageImage
import cn.selnorex.common.waitFor
import cn.selnorex.presenter.implement.PBluetoothCall
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.util.ImageUtil

import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

import watch.Watch

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingWatchFacesHomePageUITest {

    private val mac = "C0:FF:EE:00:00:01"
    private val watch = Watch(mac, 240, 180)
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * The small temp path without "Temp.bmp", so smallPath + "1.bmp" is slot 1's small image, the
     * value smallRow holds once that face is on the watch.
     */
    private val smallPath = PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_SMALL_TEMP.replace("Temp.bmp", "")

    @Before
    fun setUp() {
        File(PublicConstant.PATH_MYKRONOZ).deleteRecursively()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        PSP.setWatchID("W1000")
        PSP.setMac(mac)
        // A face made on the phone, in slot 1.
        val face = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }
        ImageUtil.saveBitmap(face, PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP.replace("Temp.bmp", "1.bmp"))
        // The small copy is the face scaled to 180 by 180.
        ImageUtil.saveBitmap(ImageUtil.getBitmap(face, 180, 180), smallPath + "1.bmp")
        ImageUtil.saveBitmap(face, PublicConstant.PATH_WATCH_FACE_MERGE + "1.bmp")
        // Heart rate at 120,67 followed by 18 values of 255: 20 numbers, the shape the widget
        // screen saves.
        PSP.setSPValue(PublicConstant.SP_WATCH_FACE_XY + "1", "120,67" + ",255".repeat(18))
        ChangeWatchFacesImagePatchUtil.getInstance().addWatchFacesImagePatch(PublicConstant.SP_WATCH_FACE_XY + "1")
        // The watch is in range before the activity is built, and the looper is idled after setup
        // so that start-up work has run before the home page opens.
        watch.putInRange()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(controller.get().application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowLooper.idleMainLooper()
        UIManager.changeUI(SettingWatchFacesHomePageUI::class.java)
    }

    @After
    fun tearDown() {
        // The watch goes out of range and the disconnect is reported, so the next test starts
        // without this link.
        watch.takeOutOfRange()
        PBluetoothCall.onDisconnected()
        DialogUtil.closeDialog()
        controller.pause().stop().destroy()
    }

    private fun <T : View> view(id: Int): T = controller.get().findViewById(id)

    /** Taps the face in slot 1 and agrees to send it. */
    private fun sendFace() {
        view<View>(R.id.wfhp_setting_watch_face_home_page_01).performClick()
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun smallRow() = PSP.getSPValue(PublicConstant.SP_ORDER_OF_WATCH_FACE_LIST, 1)

    @Test
    fun faceTheWatchLacksIsUploadedAndJoinsTheSmallRow() {
        sendFace()
        // The upload count reaching 1 marks the transfer's end; idling then lets the toast and row
        // update run.
        waitFor { watch.uploads() == 1 }
        ShadowLooper.idleMainLooper()

        assertEquals(controller.get().getString(R.string.s_success), ShadowToast.getTextOfLatestToast())
        assertEquals(smallPath + "1.bmp", smallRow())
        val first = view<WatchFaceSelectedFrameLayout>(R.id.iv_watch_faces_home_page_select_01)
        assertEquals(View.VISIBLE, first.iv_watch_faces_home_page_selected.visibility)
        assertTrue(watch.faces()[0] >= 0)
        // Auto-reconnect is back on: a dropped link is tried again every 3 s after the drop is handled
        // (a frame drawn before that moves the clock on, so the drop is handled first) until the watch is back.
        watch.takeOutOfRange()
        ShadowLooper.idleMainLooper()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // Three seconds after the drop the watch is still out of range, so the retry fails. Once
        // it is back, the next 3 s retry connects.
        assertFalse(PBluetoothCall.isConnected())
        watch.putInRange()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertTrue(PBluetoothCall.isConnected())
    }

    @Test
    fun faceTheWatchHoldsIsNotUploadedAgainAndDeletingItFromTheSmallRowTellsTheWatch() {
        sendFace()
        waitFor { watch.uploads() == 1 }
        // Sending the same face again ends when the progress dialog closes, with success but no
        // second upload.
        sendFace()
        waitFor { DialogUtil.progressDialog == null }
        ShadowLooper.idleMainLooper()
        assertEquals(1, watch.uploads())
        assertEquals(controller.get().getString(R.string.s_success), ShadowToast.getTextOfLatestToast())

        view<WatchFaceSelectedFrameLayout>(R.id.iv_watch_faces_home_page_select_01).iv_watch_faces_home_page_select_del.performClick()
        ShadowLooper.idleMainLooper()
        // Deleting the face from the small row sets all four of the watch's face slots to -1 and
        // clears the small row.
        assertArrayEquals(intArrayOf(-1, -1, -1, -1), watch.faces())
        assertEquals("", smallRow())
    }

    @Test
    fun watchThatDoesNotAnswerEndsInTheFailedToast() {
        watch.setAnswering(false)
        sendFace()
        // Twenty seconds of looper time lets the send give up with the failed toast and nothing
        // uploaded.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS)

        assertEquals(controller.get().getString(R.string.s_failed), ShadowToast.getTextOfLatestToast())
        assertEquals(0, watch.uploads())
    }

    @Test
    fun watchNotConnectedGetsNothing() {
        watch.takeOutOfRange()
        // With auto-reconnect off the link stays down, so tapping the face fails at once: no
        // DialogUtil dialog opens and nothing is uploaded.
        PBluetoothCall.setIsAutoReconnect(mac, false)
        ShadowLooper.idleMainLooper()
        view<View>(R.id.wfhp_setting_watch_face_home_page_01).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(controller.get().getString(R.string.s_failed), ShadowToast.getTextOfLatestToast())
        assertNull(DialogUtil.customNewDialog)
        assertEquals(0, watch.uploads())
    }

    @Test
    fun faceDeletedFromTheBigRowIsRenamedAsideWhileTheSmallRowHoldsIt() {
        sendFace()
        waitFor { watch.uploads() == 1 }
        ShadowLooper.idleMainLooper()

        val face = view<WatchFacesHomePageImage>(R.id.wfhp_setting_watch_face_home_page_01)
        // Tapping child 1 of the face view deletes the face from the big row.
        face.getChildAt(1).performClick()

        assertEquals(View.GONE, face.visibility)
        assertTrue(ChangeWatchFacesImagePatchUtil.getInstance().watchFacesImages.isEmpty())
        // The slot 1 small file is moved to another existing path, which the small row then holds,
        // while the big row hides the face and shows the add button again.
        assertFalse(File(smallPath + "1.bmp").exists())
        val kept = smallRow() as String
        assertTrue(kept != smallPath + "1.bmp" && File(kept).exists())
        assertEquals(View.VISIBLE, view<View>(R.id.wfhp_setting_watch_face_home_page_add).visibility)
    }
}
