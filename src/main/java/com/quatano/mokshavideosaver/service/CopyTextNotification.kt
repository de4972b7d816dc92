/*
 * Started service that reads the extras of each start intent and then listens for clipboard
 * changes. On each start it walks every extra key, so sharedText ends up holding only the result
 * of the last key visited: the EXTRA_TEXT string, or empty for any other key, with a toast per
 * key. It then attaches a listener that reads the text of the first clip item on every
 * primary-clip change. Returning START_STICKY asks the system to recreate the service after it is
 * killed.
 */
package com.quatano.mokshavideosaver.service

import android.app.Service
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.widget.Toast

class CopyTextNotification : Service() {
    private var clipboardManager: ClipboardManager? = null
    private var sharedText: String? = ""
    private var currentKey: String = ""
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        clipboardManager = applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // A null intent, which a sticky restart can deliver, or an intent without extras skips the
        // loop, and sharedText keeps its previous value.
        if (intent?.extras != null) {
            // Bundle key order is not defined, so with EXTRA_TEXT plus other keys the final
            // sharedText depends on which key comes last.
            for (key in intent.extras!!.keySet()) {
                currentKey = key
                if (currentKey == Intent.EXTRA_TEXT) {
                    sharedText = intent.extras!!.getString(currentKey)
                    Toast.makeText(applicationContext, "jordan", Toast.LENGTH_SHORT).show()
                } else {
                    sharedText = ""
                    Toast.makeText(applicationContext, "Kim", Toast.LENGTH_SHORT).show()

                }
            }
        }
        if (clipboardManager!= null){
            // Registered on each start command, so repeated starts attach several listeners.
            clipboardManager!!.addPrimaryClipChangedListener(object : ClipboardManager.OnPrimaryClipChangedListener {
                override fun onPrimaryClipChanged() {
                    // A null clip (through !!) or a clip with no items (getItemAt(0)) throws here;
                    // the exception is printed and not passed on.
                    try {
                        // Reads the new clip text; the value is not kept
                        val primaryClip: ClipData? = clipboardManager!!.primaryClip
                        primaryClip!!.getItemAt(0).text.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }

        return START_STICKY
    }
}
