// Stand-in for media3's androidx.media3.decoder.ffmpeg.FfmpegAudioRenderer (media3-decoder-ffmpeg is not
// served, and its FFmpeg natives cannot load on a JVM): an audio renderer that supports no format, so
// ExoPlayer hands every audio track on to the renderers DefaultRenderersFactory adds after it.
package androidx.media3.decoder.ffmpeg;

import android.os.Handler;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.BaseRenderer;
import androidx.media3.exoplayer.RendererCapabilities;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;

public final class FfmpegAudioRenderer extends BaseRenderer {

    public FfmpegAudioRenderer() {
        super(C.TRACK_TYPE_AUDIO);
    }

    // The constructor DefaultRenderersFactory looks up by reflection for extension renderers.
    public FfmpegAudioRenderer(Handler eventHandler, AudioRendererEventListener eventListener, AudioSink audioSink) {
        this();
    }

    @Override
    public String getName() {
        return "FfmpegAudioRenderer";
    }

    @Override
    public int supportsFormat(Format format) {
        return RendererCapabilities.create(C.FORMAT_UNSUPPORTED_TYPE);
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isEnded() {
        return true;
    }
}
