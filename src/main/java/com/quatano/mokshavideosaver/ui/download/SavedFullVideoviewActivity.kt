/*
 * Plays a saved video full screen: a MediaController adds play, pause and seek controls, the path
 * comes from the "urls" extra, and start() is called at once, with VideoView holding playback
 * until the file is prepared.
 */
package com.quatano.mokshavideosaver.ui.download

import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import com.quatano.mokshavideosaver.R
import com.quatano.mokshavideosaver.base.BaseActivity

/**
 * Plays the saved video whose path comes in the extra "urls".
 */
class SavedFullVideoviewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved_full_video)
        val videoView = findViewById<VideoView>(R.id.full_video)
        videoView.setMediaController(MediaController(this))
        videoView.setVideoPath(intent.getStringExtra("urls"))
        videoView.start()
    }
}
