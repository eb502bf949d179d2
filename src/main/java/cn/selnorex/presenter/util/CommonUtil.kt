package cn.selnorex.presenter.util

import android.content.Context
import android.net.ConnectivityManager

import java.util.Locale

import org.greenrobot.eventbus.EventBus

/**
 * Small helpers shared by the presenters.
 */
object CommonUtil {

    /** Registers [subscriber] on EventBus when [isOpen], unregisters it otherwise. */
    fun setEventBus(isOpen: Boolean, subscriber: Any) {
        val bus = EventBus.getDefault()
        // EventBus throws on a second register, hence the isRegistered checks.
        if (isOpen && !bus.isRegistered(subscriber)) bus.register(subscriber)
        else if (!isOpen && bus.isRegistered(subscriber)) bus.unregister(subscriber)
    }

    /** True when a network is connected. */
    fun checkNetWork(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, activeNetworkInfo is null and this is false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** The phone's language code, as the policy pages take it. */
    fun returnLanguage(): String = Locale.getDefault().language
}
