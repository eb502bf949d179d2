package cn.selnorex.common.utils

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.common.PublicVar
import cn.selnorex.common.R
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.view.ui.adapter.SettingTypeRecyclerAdapter
import cn.selnorex.presenter.interfaces.PVSPCall

/**
 * View helpers shared by the screens.
 */
object ViewUtil {

    /** Back pressed twice within this many milliseconds leaves the app. */
    private const val EXIT_INTERVAL = 2000L
    /**
     * Zero means no first press is waiting. This object outlives any one activity, so the value
     * carries over.
     */
    private var lastBackTime = 0L

    /** The drawer opens only for a signed-in user who has a name. */
    fun canDrawerOpen(pvSpCall: PVSPCall) = !TextUtils.isEmpty(pvSpCall.userName)

    /**
     * Does nothing while PublicVar.drawer is null. False keeps the drawer shut and locked.
     */
    fun setDrawerLockMode(isOpen: Boolean) {
        PublicVar.drawer?.setDrawerLockMode(if (isOpen) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /** A vertical list filling [parent], added to it. */
    fun returnRecyclerView(context: Context, parent: ViewGroup): RecyclerView {
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        parent.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return recyclerView
    }

    /**
     * A settings list in [parent], a row titled by each of [titles]; a tap on a row hands its
     * position to [onClick].
     */
    fun returnSettingList(context: Context, parent: ViewGroup, titles: List<Int>, onClick: (Int) -> Unit) {
        val adapter = SettingTypeRecyclerAdapter()
        returnRecyclerView(context, parent).adapter = adapter
        adapter.setOnItemClickListener(object : OnMemberItemClickListener {
            override fun onItemClick(v: View, position: Int) = onClick(position)

            // A settings row has no toggle, so toggle taps are ignored.
            override fun onToggleClick(v: View, position: Int) {
            }
        })
        adapter.addDatas(titles.map { ShowItem(0, it, null, null, true) })
    }

    /** The first back asks for a second; a second within [EXIT_INTERVAL] leaves the app. */
    fun showExitApp(activity: Activity) {
        // Uptime never jumps when the wall clock is changed, so the interval cannot turn negative.
        val now = SystemClock.uptimeMillis()
        // For example, a first back at 5000 ms and a second at 6500 ms are 1500 ms apart, under
        // 2000, so the app leaves.
        if (lastBackTime != 0L && now - lastBackTime < EXIT_INTERVAL) {
            // Cleared so that a return to the app starts with a fresh first press.
            lastBackTime = 0L
            activity.finish()
        } else {
            lastBackTime = now
            showToast(activity, R.string.s_exit_app)
        }
    }

    fun showGlideResId(context: Context, imageView: ImageView, resId: Int) = imageView.setImageResource(resId)

    fun showToast(context: Context, resId: Int) = Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()

    fun showToastSuccess(context: Context) = showToast(context, R.string.s_success)

    /**
     * Gives Java callers a form that takes only the context.
     */
    @JvmOverloads
    fun showToastFailed(context: Context, isShow: Boolean = true) = showToast(context, R.string.s_failed)
}
