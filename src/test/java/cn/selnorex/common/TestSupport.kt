package cn.selnorex.common

import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper

/** Lets work on other threads (the server, the database) reach the main thread until [done]. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    ShadowLooper.idleMainLooper()
    while (!done()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(10)
        ShadowLooper.idleMainLooper()
    }
}
