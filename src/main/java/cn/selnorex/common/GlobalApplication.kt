package cn.selnorex.common

import android.app.Application
import android.content.Context

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType

/**
 * The application: keeps the application context for the code that has no other, and starts Fresco.
 */
class GlobalApplication : Application() {

    companion object {
        /**
         * Null until onCreate runs. Callers such as ToastUtil skip their work while it is null.
         */
        var context: Context? = null
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        // Fresco keeps encoded images in Java buffers, which need none of its native libraries.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build())
    }
}
