/*
 * Gives the native ad's media view a listener that ignores every playback, pause, volume and
 * fullscreen event, because each callback body is empty.
 */
package com.quatano.mokshavideosaver.ui.fragment;

import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;

public final class AdMediaViewListener implements MediaViewListener {
    /**
     * Package-private, so only classes in this package, such as SettingsFragment when it binds an
     * ad, can create one.
     */
    AdMediaViewListener(){

    }

    @Override
    public void onComplete(MediaView mediaView) {
    }

    @Override
    public void onPause(MediaView mediaView) {
    }

    @Override
    public void onPlay(MediaView mediaView) {
    }

    @Override
    public void onFullscreenBackground(MediaView mediaView) {
    }

    @Override
    public void onFullscreenForeground(MediaView mediaView) {
    }

    @Override
    public void onEnterFullscreen(MediaView mediaView) {
    }

    @Override
    public void onExitFullscreen(MediaView mediaView) {
    }

    @Override
    public void onVolumeChange(MediaView mediaView, float volume) {

    }
}
