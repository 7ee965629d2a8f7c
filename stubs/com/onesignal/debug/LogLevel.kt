// Stand-in for the OneSignal SDK's log levels: the push service can't be linked or reached here.
package com.onesignal.debug

/** From quietest to most verbose; a message shows when its level is at or below the one set. */
enum class LogLevel { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }
