/*
 * Reacts to a player error by first removing the pending message 5 from the main handler, then
 * marking the VideoView failed and picking a message by decoderType. Types 1 and 2 map code -10000
 * to the open-URL message and anything else to the unknown one; types 6 and 7 always use open-URL;
 * any other type keeps the unknown text. Type 3 may reopen once through the tunneled flag,
 * otherwise it goes through handleStandardError, which maps the numeric code to a string resource
 * and appends the player's own detail text. Every path returns true.
 */
package app.player;

import android.net.Uri;
import android.text.TextUtils;

import app.callback2.FieldElement;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.media.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Handles playback errors. It marks both states -1, shows a message, releases the player and hands
 * on to VideoView.onPlaybackError (retry, next source, next channel), except on the one reopen path.
 */
public final class ErrorListener implements IMediaPlayer.OnErrorListener {

    /**
     * The view whose states this listener sets and whose player it releases.
     */
    public final VideoView videoView;

    public ErrorListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        int code = what;
        // PreparedListener removes the same message, so neither outcome of opening a stream leaves
        // it queued.
        MainActivity.handler.removeMessages(5);
        final VideoView player = this.videoView;
        player.playerState = -1;
        player.currentState = -1;
        // When the view is detached from its window the states are still set, but no message is
        // shown, the player is not released and onPlaybackError is not called.
        if (player.getWindowToken() == null)
            return true;

        int unknownErrorResId = R.string.VideoView_unknown_error;
        // Default text for every type not matched below, such as 0, 4 or 5.
        String message = MainActivity.instance.getString(unknownErrorResId);
        int mode = player.decoderType;
        if (mode == 1 || mode == 2) {
            // For example code -10000 shows the open-URL failure, while -1004 shows the
            // unknown-error text.
            int stringResId = code == -10000 ? R.string.VideoView_open_URL_failed : unknownErrorResId;
            message = MainActivity.instance.getString(stringResId);
        } else if (mode == 3) {
            // Reopen once, as HLS, when an HTTP stream that is not DASH fails with code 3002 or 3003
            Uri videoUri = player.uri;
            // Scheme and last path segment decide whether the reopen applies; either may be null
            // or empty, which TextUtils.isEmpty covers.
            final String scheme = videoUri.getScheme();

            Uri videoUri2 = player.uri;
            String lastSegment = videoUri2.getLastPathSegment();

            // Prefix match after lowercasing, so "http", "https" and "HTTPS" all pass.
            boolean isHttpLike = !TextUtils.isEmpty(scheme) ? scheme.toLowerCase().startsWith("http") : false;

            boolean isMpdFile = false;
            if (!TextUtils.isEmpty(lastSegment)) {
                final String lower = lastSegment.toLowerCase();
                // A path ending in "/live/manifest.MPD" counts as DASH and is never reopened.
                isMpdFile = lower.endsWith(".mpd");
            }

            if (isHttpLike && isMpdFile == false) {
                // tunneled is set before prepareMediaPlayer, so a second 3002 or 3003 after the
                // reopen falls through to the standard message instead of reopening again.
                if ((code == 3002 || code == 3003) && !player.tunneled) {
                    player.tunneled = true;
                    player.prepareMediaPlayer();
                    return true;
                }
            }

            // Every type 3 error not retried ends in handleStandardError, which shows the message,
            // releases the player and goes on to onPlaybackError.
            String errorDetail = player.exoPlayer.errorMessage;
            return handleStandardError(player, code, errorDetail);
        } else if (mode == 6 || mode == 7) {
            message = MainActivity.instance.getString(R.string.VideoView_open_URL_failed);
        }

        // The message is shown first, then the player is released, and only then is
        // onPlaybackError called for the next attempt.
        FieldElement.showMessage(message);
        player.releasePlayer();
        player.onPlaybackError();
        return true;
    }

    // Maps the error code to its message, appends the player's detail text and shows it
    private boolean handleStandardError(VideoView video, int code, String errorDetail) {
        int messageId;

        // Codes outside the table, including 3003, fall to the unknown-error text; a 3003 on an
        // already tunneled stream shows that text plus the detail.
        switch (code) {
            case 1001: messageId = R.string.VideoView_error_code_1001; break;
            case 1003: messageId = R.string.VideoView_error_code_1003; break;
            case 1004: messageId = R.string.VideoView_error_code_1004; break;
            case 2000: messageId = R.string.VideoView_error_code_2000; break;
            case 2001: messageId = R.string.VideoView_error_code_2001; break;
            case 2002: messageId = R.string.VideoView_error_code_2002; break;
            case 2003: messageId = R.string.VideoView_error_code_2003; break;
            case 2004: messageId = R.string.VideoView_error_code_2004; break;
            case 2005: messageId = R.string.VideoView_error_code_2005; break;
            case 2006: messageId = R.string.VideoView_error_code_2006; break;
            case 2007: messageId = R.string.VideoView_error_code_2007; break;
            case 2008: messageId = R.string.VideoView_error_code_2008; break;
            case 3001: messageId = R.string.VideoView_error_code_3001; break;
            case 3002: messageId = R.string.VideoView_error_code_3002; break;
            case 3004: messageId = R.string.VideoView_error_code_3004; break;
            case 4001: messageId = R.string.VideoView_error_code_4001; break;
            case 4002: messageId = R.string.VideoView_error_code_4002; break;
            case 4003: messageId = R.string.VideoView_error_code_4003; break;
            case 4004: messageId = R.string.VideoView_error_code_4004; break;
            case 4005: messageId = R.string.VideoView_error_code_4005; break;
            case 5001: messageId = R.string.VideoView_error_code_5001; break;
            case 5002: messageId = R.string.VideoView_error_code_5002; break;
            case 6000: messageId = R.string.VideoView_error_code_6000; break;
            case 6001: messageId = R.string.VideoView_error_code_6001; break;
            case 6002: messageId = R.string.VideoView_error_code_6002; break;
            case 6003: messageId = R.string.VideoView_error_code_6003; break;
            case 6004: messageId = R.string.VideoView_error_code_6004; break;
            case 6005: messageId = R.string.VideoView_error_code_6005; break;
            case 6006: messageId = R.string.VideoView_error_code_6006; break;
            case 6007: messageId = R.string.VideoView_error_code_6007; break;
            case 6008: messageId = R.string.VideoView_error_code_6008; break;
            case 10001: messageId = R.string.VideoView_error_code_10001; break;
            default: messageId = R.string.VideoView_unknown_error; break;
        }

        // A null detail becomes an empty string so the word null never shows; the detail is joined
        // with no separator, right after the code's text.
        String detail = (errorDetail != null && !errorDetail.isEmpty()) ? errorDetail : "";
        String msg = MainActivity.instance.getString(messageId) + detail;

        FieldElement.showMessage(msg);
        video.releasePlayer();
        video.onPlaybackError();
        return true;
    }
}
