package com.quatano.mokshavideosaver.utils

import android.content.Context
import android.util.Patterns
import android.widget.Toast

object UrlUtils {

    /**
     * True when the text holds a web address as android.util.Patterns knows it, e.g.
     * "see https://a.com/x".
     */
    fun isValidUrl(url: String): Boolean {
        return Patterns.WEB_URL.matcher(url).find()
    }

    fun showToast(context: Context?, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
