package com.quatano.mokshavideosaver.model;

import android.net.Uri;

/**
 * One file in a list: its label, its file name, its file URI and its absolute path.
 */
public class DownloadItem {
    public String name;
    public String filename;
    public Uri uri;
    public String path;
}
