/*
 * Holds one fixed folder under the external storage Download directory for downloads; the path is
 * built once, when the class loads.
 */
package com.quatano.mokshavideosaver.base;

import android.os.Environment;

import java.io.File;

public final class DownloadDirectory {

    public static final DownloadDirectory INSTANCE = new DownloadDirectory();

    private static File downloadDir = new File(Environment.getExternalStorageDirectory().toString() + "/Download/Snacker Downloader 2021");

    private DownloadDirectory() {
    }

    public static File getDownloadDir() {
        return downloadDir;
    }
}
