// Stand-in for com.torlanex.vlcPlayer.VlcMediaPlayer, the IMediaPlayer wrapper of libVLC that the tree
// lacks (libVLC is native and cannot run on a JVM): the constructor and members VideoView, GenericTask
// and CommandTask call. It plays nothing (see StandInMediaPlayer for the events it reports); it keeps
// the libVLC arguments and options it is given; the stream has no tracks.
package com.torlanex.vlcPlayer;

import android.content.Context;

import java.util.ArrayList;

import org.videolan.libvlc.interfaces.IMedia;

import tv.danmaku.ijk.media.player.StandInMediaPlayer;

public class VlcMediaPlayer extends StandInMediaPlayer {
    private final ArrayList<String> mArgs;
    private final int mDecoderType;
    private final boolean mOptionPrimary;
    private final boolean mOptionSecondary;

    public VlcMediaPlayer(Context context, ArrayList<String> args, int decoderType, boolean optionPrimary, boolean optionSecondary) {
        mArgs = new ArrayList<>(args);
        mDecoderType = decoderType;
        mOptionPrimary = optionPrimary;
        mOptionSecondary = optionSecondary;
    }

    public IMedia.Stats getStats() {
        return new IMedia.Stats(0f);
    }

    public IMedia.Track[] getTracks(int type) {
        return new IMedia.Track[0];
    }

    public IMedia.Track getSelectedTrack(int type) {
        for (IMedia.Track track : getTracks(type)) {
            if (track.selected) return track;
        }
        return null;
    }

    public void selectTrack(String id) {
    }
}
