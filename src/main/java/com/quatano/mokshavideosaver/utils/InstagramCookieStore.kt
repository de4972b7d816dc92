package com.quatano.mokshavideosaver.utils

import android.content.Context
import android.webkit.CookieManager

/**
 * Reads the cookies that the system cookie store holds for a site, such as those left by a sign-in
 * in a web view.
 */
class InstagramCookieStore(context: Context?) {

    /**
     * Gives the cookies of domain as a name to value map, or null when the store holds none.
     */
    fun getCookies(domain: String): Map<String, String>? {
        val cookies = CookieManager.getInstance().getCookie(domain)
        if (cookies.isNullOrEmpty()) return null
        return cookies.split(";").map { it.trim().split("=", limit = 2) }
            .filter { it.size == 2 }
            .associate { it[0] to it[1] }
    }

    companion object {
        const val COOKIE_DOMAIN = "https://www.instagram.com"
        const val DS_USER_ID_KEY = "ds_user_id"
        const val SESSION_ID_KEY = "sessionid"
    }
}
