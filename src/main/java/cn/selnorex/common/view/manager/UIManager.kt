package cn.selnorex.common.view.manager

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup

import cn.selnorex.common.view.ui.BaseUI

import org.greenrobot.eventbus.EventBus

/**
 * Shows one screen at a time in the activity's container. Screens are made once from their class
 * and kept, so a screen shown again keeps its views and only runs initData().
 */
object UIManager {

    /** The screen shown now. */
    @get:JvmName("currentUIValue")
    var currentUI: BaseUI? = null
        private set

    /** The simple class name of the screen shown before this one. */
    var lastUI: String? = null
        private set

    /**
     * One kept screen per class, in creation order, which onDestroy follows.
     */
    private val uiCache = LinkedHashMap<Class<out BaseUI>, BaseUI>()
    private var activity: Activity? = null
    private var container: ViewGroup? = null

    fun init(activity: Activity, container: ViewGroup) {
        this.activity = activity
        this.container = container
    }

    fun getCurrentUI(): BaseUI? = currentUI

    fun changeUI(cls: Class<out BaseUI>) = changeUI(cls, null)

    fun changeUI(cls: Class<out BaseUI>, bundle: Bundle?) = changeUI(cls, bundle, true)

    fun changeUI(cls: Class<out BaseUI>, isKeepCurrent: Boolean) = changeUI(cls, null, isKeepCurrent)

    /**
     * Shows the screen of [cls], handing it [bundle]. With [isKeepCurrent] false the screen left
     * behind is dropped, so it is made anew the next time it is opened.
     */
    fun changeUI(cls: Class<out BaseUI>, bundle: Bundle?, isKeepCurrent: Boolean) {
        // Before init there is no activity, and the call does nothing.
        val activity = activity ?: return
        val leaving = currentUI
        var ui = uiCache[cls]
        val isNew = ui == null
        if (ui == null) {
            // Each screen class needs a public constructor taking one Context, or getConstructor
            // throws NoSuchMethodException.
            ui = cls.getConstructor(android.content.Context::class.java).newInstance(activity)
            uiCache[cls] = ui
        }
        // Showing the current screen again pauses nothing and leaves lastUI as it is.
        if (leaving != null && leaving !== ui) {
            leaving.onPause()
            lastUI = leaving.javaClass.simpleName
            // currentUI still points at the leaving screen here, so deleteUI only removes it from
            // the cache and does not call its onDestroy.
            if (!isKeepCurrent) deleteUI(leaving.javaClass)
        }
        currentUI = ui
        // A null bundle keeps the screen's earlier bundle, so a screen shown again still sees the
        // data it was last handed.
        if (bundle != null) ui!!.bundle = bundle
        // init builds middle, so it must run before middle is added to the container.
        if (isNew) ui!!.init()
        container?.removeAllViews()
        ui!!.middle?.let { container?.addView(it) }
        // The screen's id goes out on EventBus every time it is shown, not only when it is first
        // made.
        ui.getID()?.let { EventBus.getDefault().post(it) }
        ui.initData()
    }

    /** Drops the kept screen of [cls]; it is destroyed unless it is the one shown. */
    fun deleteUI(cls: Class<out BaseUI>) {
        val ui = uiCache.remove(cls) ?: return
        // The shown screen is only uncached here.
        if (ui !== currentUI) ui.onDestroy()
    }

    /** Where the screens' container starts, from the top of the window. */
    fun getMiddleViewY(): Float = container?.y ?: 0f

    /** Destroys every kept screen when the activity goes. */
    fun onDestroy() {
        uiCache.values.forEach { it.onDestroy() }
        uiCache.clear()
        currentUI = null
        lastUI = null
        activity = null
        container = null
    }
}
