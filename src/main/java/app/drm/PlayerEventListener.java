/*
 * Relays Media3 player events to ExoMediaPlayer's MediaPlayer-style notify callbacks. The owner's
 * preparing flag is shared state: it is set here on error and cleared by the first READY. It
 * decides whether READY means prepared or buffering end, and whether ENDED reports completion.
 */
package app.drm;

import android.media.MediaPlayer;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.ui.SubtitleView;

import java.util.Locale;

public final class PlayerEventListener implements Player.Listener {

    public final ExoMediaPlayer owner;

    public PlayerEventListener(ExoMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
        // Cues are forwarded only while the owner has a subtitle view; otherwise they are dropped.
        if (cueGroup.cues.reverse() != null) {
            SubtitleView subtitleView = owner.subtitleView;
            if (subtitleView != null) {
                subtitleView.setCues(cueGroup.cues);
            }
        }
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // The buffered percentage is the extra for both buffering notifications. STATE_IDLE
        // produces no callback.
        int percent = owner.player.getBufferedPercentage();
        switch (state) {
            case Player.STATE_BUFFERING -> owner.notifyOnInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, percent);
            case Player.STATE_READY -> {
                // The first READY after prepareAsync is reported as prepared. Any later READY
                // ends a rebuffer.
                if (owner.preparing) {
                    owner.preparing = false;
                    owner.notifyOnPrepared();
                } else {
                    owner.notifyOnInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, percent);
                }
            }
            case Player.STATE_ENDED -> {
                // preparing is set at prepare and on error and cleared on READY, so ENDED after an error reports
                // no completion.
                if (!owner.preparing) {
                    owner.notifyOnCompletion();
                }
            }
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {

        // Marks the player as preparing again, so the READY after a recovery goes through
        // notifyOnPrepared, and an ENDED before it reports no completion.
        owner.preparing = true;

        Throwable t = error.getCause();
        // Stores the cause's localized message when there is a cause, otherwise the exception's
        // own.
        owner.errorMessage = t != null ? t.getLocalizedMessage() : error.getLocalizedMessage();
        boolean isBehaviorException = t instanceof HttpDataSource.HttpDataSourceException;
        if (isBehaviorException && t instanceof HttpDataSource.InvalidResponseCodeException responseCodeException) {

        }

        switch (error.errorCode) {
            // Falling behind the live window is recovered silently by jumping to the default
            // position and preparing again. No error is reported, and the next READY counts as
            // prepared.
            case PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> {
                owner.player.seekToDefaultPosition();
                owner.player.prepare();
            }
            default -> owner.notifyOnError(error.errorCode, 0);
        }
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        owner.notifyOnInfo(10001, 0);

        // Each time the tracks change, the device locale's normalized language becomes the
        // preferred audio and text language, and the highest supported bitrate is forced.
        String language = Util.normalizeLanguageCode(Util.getLocaleLanguageTag(Locale.getDefault()));

        TrackSelectionParameters currentParameters = owner.player.getTrackSelectionParameters();
        TrackSelectionParameters newParameters = currentParameters.buildUpon()
                .setForceHighestSupportedBitrate(true)
                .setPreferredAudioLanguage(language)
                .setPreferredTextLanguage(language)
                .build();

        owner.player.setTrackSelectionParameters(newParameters);
        owner.notifyOnInfo(4, 2);
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {

    }
    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        // The two trailing arguments are always 1.
        owner.notifyOnVideoSizeChanged(videoSize.width, videoSize.height, 1, 1);
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
        // The surface dimensions are ignored; the player's current video size is reported again
        // instead.
        VideoSize videoSize = owner.player.getVideoSize();
        owner.notifyOnVideoSizeChanged(videoSize.width, videoSize.height, 1, 1);
    }
}
