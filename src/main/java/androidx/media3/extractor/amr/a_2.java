package androidx.media3.extractor.amr;

import android.net.Uri;
import android.view.View;

import androidx.media3.common.text.Cue;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.c_2;
import androidx.media3.extractor.flac.FlacExtractor;
import androidx.media3.extractor.flv.FlvExtractor;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.media3.extractor.mkv.MatroskaExtractor;
import androidx.media3.extractor.mp3.Mp3Extractor;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.mp4.Track;
import androidx.media3.extractor.ogg.OggExtractor;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.CuesWithTimingSubtitle;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.Ac3Extractor;
import androidx.media3.extractor.ts.Ac4Extractor;
import androidx.media3.extractor.ts.AdtsExtractor;
import androidx.media3.extractor.ts.PsExtractor;
import androidx.media3.extractor.ts.TsExtractor;
import androidx.media3.extractor.wav.WavExtractor;

import com.google.common.base.Function;

import callback.Action;
import app.callback.ViewCallback;

import app.binding.ChannelTabViewHolder;

import java.util.Map;

import app.channel.ui.ChannelPanel;
import app.channel.ui.GroupPanel;
import app.channel.ui.NetdiskManager;
import app.channel.ui.PlayerPanel;

import app.compat.CompatHelper;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;
import org.apache.commons.net.ftp.FTPFileFilters;

/**
 * One class serves many callbacks. The selector fixed at construction decides which branch each
 * method takes, so only the methods matching it are meaningful for an instance.
 */
public final class a_2 implements ExtractorsFactory, Id3Decoder.FramePredicate, Function, ViewCallback, Action, FTPFileFilter {
    public final int b;

    public a_2(int selector) {
        this.b = selector;
    }

    /**
     * Ignores the selector. Any exception from loading is caught here: the UI is refreshed first,
     * then a dialog with code 2 shows the message, which may be null.
     */
    @Override // callback.Action
    public void perform() {
        try {
            NetdiskManager.loadFiles(NetdiskManager.getProtocol().hashCode());
        } catch (Exception e) {
            NetdiskManager.notifyUiUpdate();
            CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
        }
    }

    /**
     * Ignores the selector, so every instance filters files the same way.
     */
    @Override // org.apache.commons.net.ftp.FTPFileFilter
    public boolean accept(FTPFile file) {
        return FTPFileFilters.a(file);
    }

    /**
     * Only selectors 8 and 11 have their own branch. Every other value, including those meant for
     * other interfaces, falls to the subtitle conversion.
     */
    @Override // com.google.common.base.Function
    public Object apply(Object obj) {
        switch (b) {
            case 8:
                return Mp4Extractor.a((Track) obj);
            case 11:
                return ((Cue) obj).toSerializableBundle();
            default:
                return CuesWithTimingSubtitle.a((CuesWithTiming) obj);
        }
    }

    /**
     * Selectors 22 to 25 act identically. Selector 21 requests focus only when the view lacks it,
     * and unknown values just refresh the EPG.
     */
    @Override // app.callback.ViewCallback
    public void onView(View view) {
        switch (b) {
            case 19:
                GroupPanel.scrollViewToCenter(view);
                view.requestFocus();
                return;
            case 20:
                view.requestFocus();
                ChannelPanel.refreshEpg();
                return;
            case 21:
                if (!view.hasFocus()) {
                    view.requestFocus();
                }
                ChannelPanel.refreshEpg();
                System.gc();
                return;
            case 22:
                view.requestFocus();
                ChannelPanel.refreshEpg();
                return;
            case 23:
                view.requestFocus();
                ChannelPanel.refreshEpg();
                return;
            case 24:
                view.requestFocus();
                ChannelPanel.refreshEpg();
                return;
            case 25:
                view.requestFocus();
                ChannelPanel.refreshEpg();
                return;
            case 26:
                ChannelTabViewHolder channelTabViewHolder = PlayerPanel.listBinding;
                return;
            default:
                ChannelPanel.refreshEpg();
                return;
        }
    }

    /**
     * Selectors 3, 6, 8, 11, 12 and any unknown value have no case, so they all get the WAV
     * extractor.
     */
    @Override // androidx.media3.extractor.ExtractorsFactory
    public Extractor[] createExtractors() {
        switch (b) {
            case 0:
                return AmrExtractor.a();
            case 1:
                return FlacExtractor.a();
            case 2:
                return FlvExtractor.a();
            case 4:
                return MatroskaExtractor.b();
            case 5:
                return Mp3Extractor.a();
            case 7:
                return FragmentedMp4Extractor.b();
            case 9:
                return Mp4Extractor.c();
            case 10:
                return OggExtractor.a();
            case 13:
                return Ac3Extractor.a();
            case 14:
                return Ac4Extractor.a();
            case 15:
                return AdtsExtractor.a();
            case 16:
                return PsExtractor.a();
            case 17:
                return TsExtractor.a();
            default:
                return WavExtractor.a();
        }
    }

    /**
     * Selector 3 uses the ID3 decoder's frame test; any other value uses the MP3 extractor's.
     */
    @Override // androidx.media3.extractor.metadata.id3.Id3Decoder.FramePredicate
    public boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        switch (b) {
            case 3:
                return Id3Decoder.a(i, i2, i3, i4, i5);
            default:
                return Mp3Extractor.b(i, i2, i3, i4, i5);
        }
    }

    /**
     * Delegates to c_2 with this instance, whatever the selector.
     */
    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
        int selector = this.b;
        return c_2.b(this, enabled);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        int selector = this.b;
        return c_2.c(this, factory);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map map) {
        int selector = this.b;
        return c_2.a(this, uri, map);
    }
}
