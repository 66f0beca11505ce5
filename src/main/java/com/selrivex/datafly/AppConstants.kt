/*
 * Holds shared constants: the Toothpick scope name, the foreground service notification id, and
 * the intent and channel names used for notifications.
 */
package com.selrivex.datafly

class AppConstants {

    companion object {

        /**
         * TOOTHPICK
         */
        const val APP_SCOPE = "app_scope";

        /**
         * NOTIFICATIONS
         */
        const val NOTIFY_MANAGER_START_FOREGROUND_SERVICE = 1001

        /**
         * NOTIFICATIONS
         */
        const val INTENT_CLASS_MAIN_ACTIVITY = "com.selrivex.datafly.ui.MainActivity"
        const val INTENT_ACTION_DISCONNECT = "com.selrivex.datafly.Disconnect"

        /**
         * NOTIFICATIONS
         */
        const val NOTIFICATION_CHANNEL = "com.selrivex.datafly.Channel"
    }
}
