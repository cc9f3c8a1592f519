package id.web.trisandrean.sannmusic

import android.app.Application
import android.util.Log
import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.playback.MediaCache
import id.web.trisandrean.sannmusic.playback.PlayerController
import kotlin.concurrent.thread

/** Application: opens the media cache, connects the player and reports crashes. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        MediaCache.init(this)
        PlayerController.init(this)

        // The report is sent from its own thread, since the crashing thread may be the main one,
        // where network calls are refused; the previous handler still ends the process.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            val trace = Log.getStackTraceString(e)
            thread { ApiClient.reportCrash(trace) }.join(CRASH_REPORT_WAIT_MS)
            previous?.uncaughtException(t, e)
        }
    }

    companion object {
        private const val CRASH_REPORT_WAIT_MS = 5000L

        lateinit var instance: App
            private set
    }
}
