package cn.selnorex.common

import android.app.Application
import android.content.Context

import com.facebook.drawee.backends.pipeline.Fresco

/**
 * The application: keeps the application context for the code that has no other, and starts Fresco.
 */
class GlobalApplication : Application() {

    companion object {
        var context: Context? = null
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        Fresco.initialize(this)
    }
}
