package com.cysanix.batttleriseapp

// Constants
const val ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID"
