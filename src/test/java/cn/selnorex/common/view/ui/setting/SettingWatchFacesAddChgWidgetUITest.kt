/*
 * Walks the custom watch face editor. startFace goes from Settings to the watch faces home page
 * and its add button, feeds an album photo back through the activity result, and saves into the
 * widget screen. There, widget() toggles keys in the RecyclerView grid, icon() and unit() read the
 * placed icons in 240-unit face coordinates, and drag() sends real touch events to move icons.
 * Save writes the face images for a slot and a line of 20 comma-separated numbers under
 * SP_WATCH_FACE_XY plus the slot. The asserts read that line as x,y pairs in widget key order with
 * 255 for unused, then the second hand, the home time half and its colour. Native graphics mode
 * makes Bitmap and Canvas work on real pixels.
 */
package cn.selnorex.common.view.ui.setting

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.io.File
import java.util.concurrent.TimeUnit

import cn.selnorex.common.MainActivity
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.settingRow
import cn.selnorex.common.utils.ChangeWatchFacesImagePatchUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.presenter.implement.PSP

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingWatchFacesAddChgWidgetUITest {

    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Written in setUp and deleted in tearDown; its file Uri is the album result that startFace
     * hands back.
     */
    private val photo = File.createTempFile("photo", ".png")
    /**
     * The big temp path without its "Temp.bmp" ending, so slot + "1.bmp" names the big image of
     * slot 1.
     */
    private val slot = PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP.replace("Temp.bmp", "")

    @Before
    fun setUp() {
        // The app folder is wiped first so that each test starts with no saved faces and its first
        // save lands in slot 1.
        File(PublicConstant.PATH_MYKRONOZ).deleteRecursively()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Writing the face files needs storage permission, which is granted on the shadow
        // application.
        shadowOf(controller.get().application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A photo of two halves, wider than high.
        val bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)
        // Yellow fills the whole 300 by 200 bitmap, then the clip limits blue to the left 150
        // pixels, which gives two halves.
        Canvas(bitmap).apply { drawColor(Color.YELLOW); clipRect(0, 0, 150, 200); drawColor(Color.BLUE) }
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        photo.delete()
    }

    private fun <T : View> view(id: Int): T = controller.get().findViewById(id)

    /** Settings, watch faces, my watch face, add: the photo picked in the album, then on to the widgets. */
    private fun startFace() {
        UIManager.changeUI(SettingUI::class.java)
        settingRow(2).findViewById<View>(R.id.ll_parent).performClick()
        settingRow(0).findViewById<View>(R.id.ll_parent).performClick()
        assertTrue(UIManager.currentUI is SettingWatchFacesHomePageUI)
        view<View>(R.id.wfhp_setting_watch_face_home_page_add).performClick()
        assertTrue(UIManager.currentUI is SettingWatchFacesAddChgUI)
        // Idling lets the photo source dialog show before its album entry is tapped.
        ShadowLooper.idleMainLooper()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_album).performClick()
        val activity = shadowOf(controller.get())
        // The album pick is an ACTION_PICK started for result; receiveResult answers it with the
        // photo's file Uri, as if the user had chosen it.
        val pick = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        activity.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // Both temp images must exist before save moves on to the widget screen.
        assertTrue(File(PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP).exists())
        assertTrue(File(PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_SMALL_TEMP).exists())
        save()
        assertTrue(UIManager.currentUI is SettingWatchFacesAddChgWidgetUI)
        ShadowLooper.idleMainLooper()
    }

    private fun save() = view<View>(R.id.iv_title_right).performClick()

    /** Scrolls the grid to the widget of key [key] and taps it (heart rate is 0, steps 1, calories 2). */
    private fun widget(key: Int) {
        // Scrolling first makes the RecyclerView bind a view holder at that position, since
        // findViewHolderForAdapterPosition returns null for positions not laid out. Idling lets
        // that layout run.
        view<RecyclerView>(R.id.rv_dial).scrollToPosition(key)
        ShadowLooper.idleMainLooper()
        view<RecyclerView>(R.id.rv_dial).findViewHolderForAdapterPosition(key)!!.itemView.performClick()
    }

    /**
     * number is 1-based: 1 to 4 pick the four icon views, and any other value throws from the list
     * index.
     */
    private fun icon(number: Int): View = view(listOf(R.id.wiv_setting_watch_face_custom_icon_1, R.id.wiv_setting_watch_face_custom_icon_2,
        R.id.wiv_setting_watch_face_custom_icon_3, R.id.wiv_setting_watch_face_custom_icon_4)[number - 1])

    /** The dial's scale: screen pixels per unit of the 240-unit face. */
    private fun unit() = view<View>(R.id.rl_watch_face_widget_custom_img).width / 240f

    /**
     * Sends one event at the centre of view in window coordinates, with the same down and event
     * time, through the activity so that it reaches whatever view lies under that point.
     */
    private fun touch(action: Int, view: View) {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val time = SystemClock.uptimeMillis()
        controller.get().dispatchTouchEvent(MotionEvent.obtain(time, time, action,
            location[0] + view.width / 2f, location[1] + view.height / 2f, 0))
    }

    /** Drags [icon] by its middle and drops it on the middle of [onto]. */
    private fun drag(icon: View, onto: View) {
        // Pending main-looper work runs first so that the window positions read below are current.
        ShadowLooper.idleMainLooper()
        touch(MotionEvent.ACTION_DOWN, icon)
        // A single move straight to the target's centre, then the up there, makes the whole drag.
        touch(MotionEvent.ACTION_MOVE, onto)
        touch(MotionEvent.ACTION_UP, onto)
    }

    @Test
    fun faceWithTwoWidgetsIsSavedIntoSlotOneAndTheSameFaceAgainIsRefused() {
        startFace()
        // Heart rate (key 0) and steps (key 1) go on, taking the top and bottom spots.
        widget(0)
        widget(1)
        save()

        assertTrue(UIManager.currentUI is SettingWatchFacesHomePageUI)
        // Slot 1 receives the big, small and merged images.
        assertTrue(File("${slot}1.bmp").exists())
        assertTrue(File(PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_SMALL_TEMP.replace("Temp.bmp", "1.bmp")).exists())
        assertTrue(File(PublicConstant.PATH_WATCH_FACE_MERGE + "1.bmp").exists())
        // Heart rate on top, steps below; the other widgets, the second hand and the home time unused.
        assertEquals("120,67,120,173" + ",255".repeat(16), PSP.getSPValue(PublicConstant.SP_WATCH_FACE_XY + "1", 1))
        // The slot's SP key is the only one registered with the patch util.
        assertEquals(listOf(PublicConstant.SP_WATCH_FACE_XY + "1"), ChangeWatchFacesImagePatchUtil.getInstance().watchFacesImages)

        startFace()
        widget(0)
        widget(1)
        save()
        // The same face saved again is refused with the failed toast: the editor stays open, and
        // neither a merged image for slot 2 nor a second key is added.
        assertEquals(controller.get().getString(R.string.s_failed), ShadowToast.getTextOfLatestToast())
        assertTrue(UIManager.currentUI is SettingWatchFacesAddChgWidgetUI)
        assertFalse(File(PublicConstant.PATH_WATCH_FACE_MERGE + "2.bmp").exists())
        assertEquals(listOf(PublicConstant.SP_WATCH_FACE_XY + "1"), ChangeWatchFacesImagePatchUtil.getInstance().watchFacesImages)
    }

    @Test
    fun widgetTakenOffTheGridLeavesItsSpotFree() {
        startFace()
        widget(0)
        widget(1)
        // Tapping heart rate a second time takes it off and hides icon 1.
        widget(0)
        assertEquals(View.GONE, icon(1).visibility)

        // Calories then reuses icon 1 in the freed top spot, while steps in icon 2 stays below at
        // y 144 units.
        widget(2)
        assertEquals(View.VISIBLE, icon(1).visibility)
        // If the dial were 480 pixels wide, unit() would be 2, so 93 units would mean x = 186
        // pixels; the 0.5 tolerance allows for float rounding.
        assertEquals(93 * unit(), icon(1).x, 0.5f)
        assertEquals(42 * unit(), icon(1).y, 0.5f)
        assertEquals(144 * unit(), icon(2).y, 0.5f)
    }

    @Test
    fun iconDroppedOnAnotherSwapsPlacesWithIt() {
        startFace()
        widget(0)
        widget(1)
        val top = icon(1)
        val bottom = icon(2)

        // Dropping the top icon on the bottom one swaps their y positions of 42 and 144 units.
        drag(top, bottom)
        assertEquals(144 * unit(), top.y, 0.5f)
        assertEquals(42 * unit(), bottom.y, 0.5f)

        // Dropped right on the left icon, whose slot touches the top one at a corner: the left icon swaps.
        widget(2)
        val left = icon(3)
        drag(top, left)
        // top lands at 93 units, the left slot's y, left takes the 144 that top held, and bottom
        // stays at 42.
        assertEquals(93 * unit(), top.y, 0.5f)
        assertEquals(144 * unit(), left.y, 0.5f)
        assertEquals(42 * unit(), bottom.y, 0.5f)

        // The watch gets each widget where the face shows it: heart rate left, steps on top, calories below.
        save()
        // The line has twenty numbers: heart rate 67,120, steps 120,67 and calories 120,173 in key
        // order, then 14 times 255.
        assertEquals("67,120,120,67,120,173" + ",255".repeat(14), PSP.getSPValue(PublicConstant.SP_WATCH_FACE_XY + "1", 1))
    }

    @Test
    fun homeTimeSavedFromThePickerKeepsItsColorAndBesideAnIconItsColorsOpenAtOnce() {
        startFace()
        // Key 10 is the home time; choosing the bottom half and waiting 200 ms opens its colour
        // panel.
        widget(10)
        view<View>(R.id.csv_show_bottom).performClick()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, view<View>(R.id.rl_setting_watch_face_custom_entire).visibility)
        save()
        // The bottom half (1) in white (0), the color it starts with.
        assertEquals(",255".repeat(18).drop(1) + ",1,0", PSP.getSPValue(PublicConstant.SP_WATCH_FACE_XY + "1", 1))

        // Heart rate holds the top, so the home time takes the bottom half and the colors show at once.
        startFace()
        // A second face is saved into slot 2 because slot 1 is taken, so its key ends in 2.
        widget(0)
        widget(10)
        assertEquals(View.VISIBLE, view<View>(R.id.rl_setting_watch_face_custom_entire).visibility)
        view<View>(R.id.iv_setting_watch_face_home_time_red).performClick()
        // After red is picked, 1000 ms of looper time lets the preview below show and the colour
        // panel close.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, view<View>(R.id.ll_setting_watch_face_custom_home_time_show_below).visibility)
        assertEquals(View.GONE, view<View>(R.id.rl_setting_watch_face_custom_entire).visibility)
        save()
        // The line holds 18 values with heart rate first, then 1 for the bottom half and 2 for
        // red: 20 in all.
        assertEquals("120,67" + ",255".repeat(16) + ",1,2", PSP.getSPValue(PublicConstant.SP_WATCH_FACE_XY + "2", 1))
    }

    @Test
    fun scaleSecondHandAndHomeTimeGoOnTheFaceAndIntoItsCoordinates() {
        startFace()
        // Key 5 opens the scale screen; tapping its second choice returns to the widget screen
        // with the scale image shown.
        widget(5)
        assertTrue(UIManager.currentUI is SettingWatchFacesAddChgScaleUI)
        UIManager.currentUI!!.middle.getChildAt(1).performClick()
        assertTrue(UIManager.currentUI is SettingWatchFacesAddChgWidgetUI)
        assertEquals(View.VISIBLE, view<View>(R.id.iv_setting_watch_face_scale).visibility)

        // Key 7 shows the second hand on the face.
        widget(7)
        assertEquals(View.VISIBLE, view<View>(R.id.iv_watch_faces_widget_second_hand_img).visibility)

        // The home time zone: the top half, then red.
        widget(10)
        assertEquals(View.VISIBLE, view<View>(R.id.rl_homezone_all).visibility)
        view<View>(R.id.csv_show_top).performClick()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, view<View>(R.id.rl_setting_watch_face_custom_entire).visibility)
        view<View>(R.id.iv_setting_watch_face_home_time_red).performClick()
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, view<View>(R.id.ll_setting_watch_face_custom_home_time_show_above).visibility)
        // The home time preview text takes the red colour resource.
        assertEquals(controller.get().getColor(R.color.color_watch_face_home_time_red),
            view<TextView>(R.id.tv_setting_watch_face_custom_home_time_show0).currentTextColor)

        // The scale adds no x,y pair: the first 17 values stay 255, and only the tail carries the
        // second hand and the home time.
        save()
        // The second hand, then the home time on the top half (0) in red (2).
        assertEquals(",255".repeat(17).drop(1) + ",1,0,2", PSP.getSPValue(PublicConstant.SP_WATCH_FACE_XY + "1", 1))
    }
}
