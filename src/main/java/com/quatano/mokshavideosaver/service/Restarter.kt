package com.quatano.mokshavideosaver.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Starts CopyTextNotification again when the "restartservice" broadcast arrives.
 */
class Restarter : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        context.startService(Intent(context, CopyTextNotification::class.java))
    }
}
