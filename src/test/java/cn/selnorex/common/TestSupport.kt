package cn.selnorex.common

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.common.view.manager.UIManager

import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper

/** Lets work on other threads (the server, the database) reach the main thread until [done]. */
fun waitFor(done: () -> Boolean) {
    // Gives up after 10 seconds with an assertion failure.
    val end = System.currentTimeMillis() + 10000
    // Checks done only after posted work has run.
    ShadowLooper.idleMainLooper()
    while (!done()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        // Lets the other threads go on between passes of the main looper.
        Thread.sleep(10)
        ShadowLooper.idleMainLooper()
    }
}

/** The row [position] of the settings list on the screen shown, laid out as on a phone. */
fun settingRow(position: Int): View {
    val list = UIManager.currentUI!!.middle.getChildAt(0) as RecyclerView
    // Robolectric lays out nothing by itself. Without this measure and layout there would be no
    // view holders to find.
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 480, 800)
    // Null, and so an exception, for a row outside the 800 px.
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}
