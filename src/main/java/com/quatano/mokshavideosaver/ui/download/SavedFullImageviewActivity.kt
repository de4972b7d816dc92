/*
 * Reads the saved file's path from the "url" extra and sets it on the full-screen image view; a
 * plain absolute path parses to a URI with no scheme, which ImageView loads straight from that
 * path.
 */
package com.quatano.mokshavideosaver.ui.download

import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import com.quatano.mokshavideosaver.R
import com.quatano.mokshavideosaver.base.BaseActivity

/**
 * Shows the saved picture whose path comes in the extra "url".
 */
class SavedFullImageviewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved_full_image)
        findViewById<ImageView>(R.id.full_image).setImageURI(Uri.parse(intent.getStringExtra("url")))
    }
}
