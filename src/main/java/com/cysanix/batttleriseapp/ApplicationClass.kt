package com.cysanix.batttleriseapp

import android.app.Application
import com.onesignal.OneSignal
import com.onesignal.debug.LogLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ApplicationClass : Application() {
    override fun onCreate() {
        super.onCreate()

        // Enable verbose logging
        OneSignal.debug.logLevel = LogLevel.VERBOSE

        // Initialize with the OneSignal App ID
        OneSignal.initWithContext(this, ONESIGNAL_APP_ID)

        // Use kotlin coroutines to prompt for notification permission
        CoroutineScope(Dispatchers.IO).launch {
            // requestPermission is a suspend function, so it needs a coroutine. Passing false
            // means a denial does not lead the user on to system settings.
            OneSignal.Notifications.requestPermission(false)
        }
    }
}
