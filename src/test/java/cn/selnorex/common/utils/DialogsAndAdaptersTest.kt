/*
 * Tests DialogUtil's dialogs, the wheel picker layout and several list adapters under Robolectric,
 * each against a freshly set-up MainActivity. Dialog tests show a dialog, find it through
 * ShadowDialog after idling the main looper, press its buttons, and check what the callbacks got.
 * Wheel tests read NumberPicker indexes and record the lines WheelLinearLayout draws. The adapter
 * test lays out RecyclerViews at a fixed phone-like size so that rows are bound, then checks the
 * bound views and the positions that clicks report.
 */
package cn.selnorex.common.utils

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.common.MainActivity
import cn.selnorex.common.R
import cn.selnorex.common.adapter.BandFaceAdapter
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.BandWatchFace
import cn.selnorex.common.model.CardBean
import cn.selnorex.common.model.ExerciseBean
import cn.selnorex.common.model.SortModel
import cn.selnorex.common.model.WatchDialogModel
import cn.selnorex.common.view.ui.adapter.BaseRecyclerAdapter
import cn.selnorex.common.view.ui.adapter.ContactRecyclerAdapter
import cn.selnorex.common.view.ui.adapter.ExerciseRecyclerAdapter
import cn.selnorex.common.view.ui.adapter.TrafficCardRecyclerAdapter
import cn.selnorex.common.view.ui.dialog.WheelCustomDialog
import cn.selnorex.common.view.ui.widget.WheelLinearLayout

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DialogsAndAdaptersTest {

    /**
     * Set anew before every test, and replaced partway through the low-memory test.
     */
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter, so it always gives the current controller's activity, including after that
     * replacement.
     */
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        // Closes any dialog DialogUtil still holds before the activity goes.
        DialogUtil.closeDialog()
        controller.pause().stop().destroy()
    }

    /**
     * Idling first lets posted show work run. The cast throws if the latest dialog is not an
     * AlertDialog.
     */
    private fun shown(): AlertDialog {
        ShadowLooper.idleMainLooper()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * The message text of the latest dialog. It throws if that dialog has no message view.
     */
    private fun message() = shown().findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun chooserRunsOkOrCancel() {
        val said = mutableListOf<String>()
        val ok = object : DialogUtil.DialogOkCallBack {
            override fun onClickOK() {
                said.add("ok")
            }
        }
        val cancel = object : DialogUtil.DialogCancelCallBack {
            override fun onClickCancel() {
                said.add("cancel")
            }
        }
        // The same dialog is shown twice: positive on the first, negative on the second. The order
        // in said shows that each button ran only its own callback.
        DialogUtil.showChooseGrayGoogleDialog(activity, R.string.s_watch_face, R.string.s_send_watch_face_tip, ok, cancel)
        shown().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        DialogUtil.showChooseGrayGoogleDialog(activity, R.string.s_watch_face, R.string.s_send_watch_face_tip, ok, cancel)
        shown().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        assertEquals(listOf("ok", "cancel"), said)
        ShadowLooper.idleMainLooper()
        // After the click and an idle, the latest dialog is dismissed.
        assertFalse(shown().isShowing)
    }

    @Test
    fun tipTakesAResourceIdOrText() {
        DialogUtil.showTipDialog(activity, R.string.s_login_failed)
        // The resource id resolves to its string.
        assertEquals("Login failed", message())

        DialogUtil.showDiscEditDialog(activity, "Disc", "Four tracks", "Side A")
        // The message joins the second and third arguments with a newline. The title is not part
        // of it.
        assertEquals("Four tracks\nSide A", message())
        // closeDialog dismisses the dialog DialogUtil showed last.
        DialogUtil.closeDialog()
        ShadowLooper.idleMainLooper()
        assertFalse(shown().isShowing)
    }

    @Test
    fun wheelTimeFormIn12HoursHandsBackTheTimeTurnedToOnOk() {
        val picked = mutableListOf<Int>()
        // false selects the 12-hour form. Hour 3 with apm 1 shows as 03 PM, with minute 45.
        DialogUtil.showWheelCustomDialog(activity, 3, 1, 45, false, object : WheelCustomDialog.OnTimePickerWheelDialogStatusClickListener {
            override fun onOkTimeClick(hour: Int, apm: Int, minute: Int) {
                picked.addAll(listOf(hour, apm, minute))
            }
        })
        val dialog = shown()
        fun wheel(id: Int) = dialog.findViewById<NumberPicker>(id)!!

        // The hour wheel lists 01 through 12.
        assertEquals(listOf("01", "12"), wheel(R.id.wv_left).displayedValues.let { listOf(it.first(), it.last()) })
        // value is an index into displayedValues.
        assertEquals("03", wheel(R.id.wv_left).displayedValues[wheel(R.id.wv_left).value])
        assertEquals("PM", wheel(R.id.wv_center).displayedValues[wheel(R.id.wv_center).value])
        assertEquals("45", wheel(R.id.wv_right).displayedValues[wheel(R.id.wv_right).value])

        // Turned as a finger turns it: the wheel tells its listener.
        val turn = NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java).apply { isAccessible = true }
        // setValueInternal with true notifies the wheel's listener, as setValue does not. Index 10
        // is hour 11, and index 0 on the centre wheel is AM.
        turn.invoke(wheel(R.id.wv_left), 10, true)
        turn.invoke(wheel(R.id.wv_center), 0, true)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The minute, never turned, stays 45.
        assertEquals(listOf(11, 0, 45), picked)
    }

    @Test
    fun wheelLinesLieAboveAndBelowTheSelectedRow() {
        // Only the centre column gets values, with index 1 selected.
        DialogUtil.showWheelCustomDialog(activity, null, 0, listOf("5", "10", "15"), 1, null, 0, object : WheelCustomDialog.OnWheelDialogStatusClickListener {
            override fun endSelect(v: View, id: Int, text: String) {}
            override fun onOkWheelStatusClick() {}
        })
        val dialog = shown()
        val wheel = dialog.findViewById<NumberPicker>(R.id.wv_center)!!
        // The wheel sits inside a parent that WheelLinearLayout holds.
        val layout = (wheel.parent as View).parent as WheelLinearLayout
        val lines = mutableListOf<Float>()
        // A Canvas subclass records the starting y of each drawLine and draws nothing.
        layout.draw(object : Canvas(Bitmap.createBitmap(layout.width, layout.height, Bitmap.Config.ARGB_8888)) {
            override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) {
                lines.add(startY)
            }
        })
        // Exactly two lines, one row apart. With the wheel's height divided by 3, the wheel shows
        // three rows.
        assertEquals(2, lines.size)
        assertEquals(wheel.height / 3f, lines[1] - lines[0], 0.01f)
        // The lines enclose the layout's vertical centre, where the selected row sits.
        assertTrue(lines[0] < layout.height / 2f && layout.height / 2f < lines[1])

        // Made in code, a wheel shows the columns that each setData gives it.
        val made = WheelLinearLayout(activity)
        // Hides the dialog helper of the same name, and reports which of the left, centre and
        // right columns are visible.
        fun shown() = listOf(R.id.wv_left, R.id.wv_center, R.id.wv_right).map { made.findViewById<View>(it).visibility == View.VISIBLE }
        // A null list hides its column.
        made.setData(null, 0, listOf("a"), 0, null, 0)
        assertEquals(listOf(false, true, false), shown())
        made.setData(listOf("1"), 0, null, 0, listOf("2"), 0)
        assertEquals(listOf(true, false, true), shown())
        // A column shown by the earlier call is hidden again.
        made.setData(null, 0, listOf("b"), 0, null, 0)
        assertEquals(listOf(false, true, false), shown())
    }

    @Test
    fun lowMemoryDialogClosesTheActivityThatShowsIt() {
        // The negative button finishes the activity.
        DialogUtil.showLowMemoryDialog(activity)
        shown().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(activity.isFinishing)

        // The app started again shows it anew: its own activity closes.
        controller.pause().stop().destroy()
        // activity now reads the new controller, so the second dialog must close the new activity,
        // not the destroyed one.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        DialogUtil.showLowMemoryDialog(activity)
        shown().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun watchKeySettingReachesItsCaller() {
        var isSet = false
        DialogUtil.showWatchKeySettingDialog(activity, WatchDialogModel("Key", "Opens the timer", R.mipmap.item_placeholder), object : DialogUtil.DialogOkCallBack {
            override fun onClickOK() {
                isSet = true
            }
        })
        ShadowLooper.idleMainLooper()
        // DialogUtil.watchDialog holds the dialog just shown, and its view must exist once the
        // looper has idled.
        val view = DialogUtil.watchDialog!!.view!!
        assertEquals("Opens the timer", view.findViewById<TextView>(R.id.tv_watch_key_desc).text.toString())
        // Clicking the setting text runs the ok callback.
        view.findViewById<View>(R.id.tv_watch_key_setting).performClick()
        assertTrue(isSet)
    }

    /** A list of [adapter] laid out on a phone screen. */
    private fun list(adapter: RecyclerView.Adapter<*>): RecyclerView {
        // Laid out at 480x1600 so the rows get bound. findViewHolderForAdapterPosition gives null
        // for a row not laid out, and row's !! then throws.
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 1600)
        return list
    }

    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun adaptersBindTheirRows() {
        // The second face, flagged true, shows its box checked.
        val faces = BandFaceAdapter(activity, mutableListOf(BandWatchFace(R.mipmap.item_placeholder, false), BandWatchFace(R.mipmap.dial_preset, true)))
        assertTrue(faces.getView(1, null, FrameLayout(activity)).findViewById<CheckBox>(R.id.check_face_select).isChecked)

        val clicked = mutableListOf<Int>()
        val onClick = object : OnRecyclerItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                clicked.add(position)
            }
        }
        val contacts = ContactRecyclerAdapter().apply {
            // Traced by the checks below: row 0, Anna with 1, is unchecked, and row 1, Ben with 0,
            // is checked.
            addDatas(listOf(SortModel("Anna", 1), SortModel("Ben", 0)))
            setOnRecyclerViewItemClickListener(onClick)
        }
        val contactList = list(contacts)
        assertFalse(contactList.row(0).findViewById<CheckBox>(R.id.cbChecked).isChecked)
        assertTrue(contactList.row(1).findViewById<CheckBox>(R.id.cbChecked).isChecked)
        // A click on the whole row reports position 1.
        contactList.row(1).performClick()

        val cards = TrafficCardRecyclerAdapter().apply {
            // The first card, with code 0012 and false, shows the normal layout. The second, with
            // true, hides it and offers the add button.
            addDatas(listOf(CardBean(R.color.line_color, R.mipmap.item_placeholder, R.string.s_traffic_card_title, "0012", false),
                CardBean(R.color.line_color, R.mipmap.item_placeholder, R.string.s_add, null, true)))
            setOnRecyclerViewItemClickListener(onClick)
        }
        val cardList = list(cards)
        assertEquals(View.VISIBLE, cardList.row(0).findViewById<View>(R.id.rl_payment_normal).visibility)
        // The code line is the bus code label, a space, and the card's code.
        assertEquals(activity.getString(R.string.s_bus_code) + " 0012", cardList.row(0).findViewById<TextView>(R.id.tv_payment_bank_card_code).text.toString())
        assertEquals(View.GONE, cardList.row(1).findViewById<View>(R.id.rl_payment_normal).visibility)
        cardList.row(1).findViewById<View>(R.id.btn_payment_add).performClick()
        // One 1 from the contact row and one from the card's add button.
        assertEquals(listOf(1, 1), clicked)

        val exercises = ExerciseRecyclerAdapter().apply {
            // With these values the row shows the running label and a background, hides the step
            // and heart-rate rows, and writes distance 3.0 as 3.
            addDatas(listOf(ExerciseBean("08:00", 2, -1, 120.5f, 3.0f, 30, 0)))
            setFooter(LayoutInflater.from(activity).inflate(R.layout.item_exercise_footer, FrameLayout(activity), false))
        }
        val exerciseList = list(exercises)
        val row = exerciseList.row(0)
        assertEquals(activity.getString(R.string.s_running), row.findViewById<TextView>(R.id.tv_item_exercise_type).text.toString())
        assertTrue(row.findViewById<View>(R.id.ll_exercise_type_show).background != null)
        assertEquals(View.GONE, row.findViewById<View>(R.id.ll_item_exercise_step).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.ll_item_exercise_heart_rate).visibility)
        assertEquals("3", row.findViewById<TextView>(R.id.tv_item_exercise_distance).text.toString())
        // The footer takes the position right after the single data item.
        assertEquals(BaseRecyclerAdapter.TYPE_FOOTER, exercises.getItemViewType(1))
        // The footer row is the inflated item_exercise_footer, so it holds the last-step view.
        assertTrue(exerciseList.row(1).findViewById<View>(R.id.tv_item_exercise_last_step) != null)
    }
}
