/*
 * Keeps one player for the whole app in a static field. replacePlayer stops a playing previous
 * player, releases it and then stores the new one, and onBind gives no binder.
 */
package com.player.torlanex.media.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayerService extends Service {
    public static IMediaPlayer player;

    public static void replacePlayer(AbstractMediaPlayer newMediaPlayer) {
        // Passing the current player again keeps it unreleased, while passing null releases the
        // old player and leaves the field empty.
        if (player != null && player != newMediaPlayer) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        player = newMediaPlayer;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
