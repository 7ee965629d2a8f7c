// Stand-in for the OneSignal SDK, with just the members this app calls: the push service can't be
// linked or reached here. It logs what it is asked through android.util.Log and asks no server.
package com.onesignal

import android.content.Context
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.onesignal.debug.LogLevel

object OneSignal {
    val debug = Debug()

    private lateinit var context: Context

    class Debug {
        var logLevel = LogLevel.WARN
    }

    fun initWithContext(context: Context, appId: String) {
        this.context = context.applicationContext
        log(LogLevel.VERBOSE, "initWithContext(appId: $appId)")
    }

    object Notifications {
        /** Answers from the device's own notification setting. */
        suspend fun requestPermission(fallbackToSettings: Boolean): Boolean {
            val enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            log(LogLevel.VERBOSE, "requestPermission(fallbackToSettings: $fallbackToSettings): $enabled")
            return enabled
        }
    }

    // Log priorities run from VERBOSE (2) to ASSERT (7), the reverse of LogLevel's VERBOSE (6) to FATAL (1).
    private fun log(level: LogLevel, message: String) {
        if (level != LogLevel.NONE && level <= debug.logLevel) Log.println(8 - level.ordinal, "OneSignal", message)
    }
}
