package com.quatano.mokshavideosaver.tasks

import android.content.Context

object FileDownloader {

    /**
     * Queues url into Download/Snacker Downloader 2021/<name><extension>, e.g. name
     * "Instagram_<millis>" and extension ".mp4".
     */
    fun download(context: Context, url: String?, name: String, extension: String) {
        DownloadVideo.downloadFile(url, "Snacker Downloader 2021/", context, name + extension)
    }
}
