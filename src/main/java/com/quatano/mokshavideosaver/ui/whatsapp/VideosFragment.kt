package com.quatano.mokshavideosaver.ui.whatsapp

/**
 * Lists the WhatsApp status videos.
 */
class VideosFragment : ImagesFragment(".mp4")
