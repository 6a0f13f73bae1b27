/*
 * Reads AV3A audio from a transport stream payload: it scans for a sync pattern, gathers a
 * nine-byte header, parses it into an Av3aAatfFrame, then writes the header and frame body to the
 * track output as one sample. consume() drives a three-state machine whose progress survives
 * across buffers through frameBytesRead, lastByteWasFF and headerScratch. createTracks must run
 * before consume, since output stays null until then. The first valid header fixes the Format and
 * the per-frame duration.
 */
package androidx.media3.extractor.ts;

import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.TrackOutput;

public class Av3aReader implements ElementaryStreamReader {
    private static final int HEADER_SIZE = 9;
    private static final int STATE_FINDING_HEADER = 0;
    private static final int STATE_READING_FRAME = 2;
    private static final int STATE_READING_HEADER = 1;
    private final String language;
    private final int roleFlags;
    private int state = 0;
    /**
     * Carries over whether the previous buffer ended in 0xFF, so a sync word split across two
     * buffers is still found.
     */
    private boolean lastByteWasFF = false;
    /**
     * Bytes of the current frame handled so far, including the two sync bytes; it indexes
     * headerScratch while the header is gathered and reaches frameSize when the frame is done.
     */
    private int frameBytesRead = 0;
    private boolean hasOutputFormat = false;
    private final ParsableByteArray headerScratch = new ParsableByteArray(9);
    private final Av3aAatfFrame header = new Av3aAatfFrame();
    /**
     * Starts at media3's C.TIME_UNSET until packetStarted supplies a timestamp.
     */
    private long timeUs = -9223372036854775807L;
    private long frameDurationUs = 0;
    private int frameSize = 0;
    private String formatId = null;
    private TrackOutput output = null;

    public Av3aReader(String language, int roleFlags) {
        this.language = language;
        this.roleFlags = roleFlags;
    }

    private void findHeader(ParsableByteArray parsableByteArray) {
        byte[] data = parsableByteArray.getData();
        int position = parsableByteArray.getPosition();
        int limit = parsableByteArray.limit();
        while (position < limit) {
            // Java bytes are signed, so 0xFF compares as -1.
            boolean isFF = data[position] == -1;
            boolean previousWasFF = this.lastByteWasFF;
            this.lastByteWasFF = isFF;
            // Sync word: 0xFF followed by a byte whose upper nibble is 0xF.
            if (previousWasFF && (data[position] & 240) == 240) {
                // Both sync bytes go into scratch slots 0 and 1 so the parsed header contains
                // them, and header gathering resumes at index 2.
                parsableByteArray.setPosition(position + 1);
                this.lastByteWasFF = false;
                this.headerScratch.getData()[STATE_FINDING_HEADER] = -1;
                this.headerScratch.getData()[STATE_READING_HEADER] = data[position];
                this.frameBytesRead = 2;
                this.state = STATE_READING_HEADER;
                return;
            }
            position++;
        }
        // With no sync found the whole buffer is consumed; only lastByteWasFF carries over.
        parsableByteArray.setPosition(limit);
    }

    private void readFrameRemainder(ParsableByteArray parsableByteArray) {
        // Copies only up to the frame's end, leaving any bytes of the next frame in the buffer for
        // findHeader.
        int min = Math.min(parsableByteArray.bytesLeft(), this.frameSize - this.frameBytesRead);
        this.output.sampleData(parsableByteArray, min);
        int bytesRead = this.frameBytesRead + min;
        this.frameBytesRead = bytesRead;
        if (bytesRead < this.frameSize) {
            return;
        }
        // The frame is complete: one sample of frameSize bytes is committed at timeUs with flags
        // value 1, then the timestamp advances one frame and scanning restarts.
        this.output.sampleMetadata(this.timeUs, STATE_READING_HEADER, this.frameSize, STATE_FINDING_HEADER, null);
        this.timeUs += this.frameDurationUs;
        this.state = STATE_FINDING_HEADER;
        this.frameBytesRead = STATE_FINDING_HEADER;
        this.lastByteWasFF = false;
    }

    private void readHeaderRemainder(ParsableByteArray parsableByteArray) {
        // Gather the header bytes after the two sync bytes, which may arrive across several
        // buffers, then parse the header from the scratch array.
        int bytesToRead = Math.min(parsableByteArray.bytesLeft(), HEADER_SIZE - this.frameBytesRead);
        parsableByteArray.readBytes(this.headerScratch.getData(), this.frameBytesRead, bytesToRead);
        this.frameBytesRead += bytesToRead;
        if (this.frameBytesRead < HEADER_SIZE) {
            return;
        }
        ByteArrayReader byteArrayReader = new ByteArrayReader(this.headerScratch.getData(), 0);
        if (!this.header.fromData(byteArrayReader)) {
            // Scanning resumes just past the header bytes already consumed.
            this.frameBytesRead = STATE_FINDING_HEADER;
            this.state = STATE_FINDING_HEADER;
            return;
        }
        this.frameBytesRead = HEADER_SIZE;
        Av3aAatfFrame av3aAatfFrame = this.header;
        // frameSize counts the nine header bytes too, so readFrameRemainder copies only the rest.
        // Example: totalBitrate 128000, samplingRate 48000, frameLength 1024 gives
        // 128000/48000*1024/8 ≈ 341.3, rounded up to 342.
        int ceil = (int) Math.ceil((((float) av3aAatfFrame.totalBitrate / av3aAatfFrame.samplingRate) * av3aAatfFrame.frameLength) / 8.0f);
        this.frameSize = ceil;
        if (!this.hasOutputFormat) {
            // Set once from the first valid header; 1024 samples at 48000 Hz gives
            // 1024000000/48000 = 21333 µs after integer truncation, and later headers do not
            // change it.
            this.frameDurationUs = (this.header.frameLength * 1000000L) / this.header.samplingRate;
            this.output.format(new Format.Builder().setId(this.formatId).setSampleMimeType("audio/av3a").setMaxInputSize(262144).setChannelCount(this.header.channelCount).setSampleRate(this.header.samplingRate).setLanguage(this.language).setRoleFlags(this.roleFlags).setPeakBitrate(this.header.totalBitrate).setAverageBitrate(this.header.totalBitrate).build());
            this.hasOutputFormat = true;
        }
        ParsableByteArray parsableByteArray2 = new ParsableByteArray(HEADER_SIZE);
        this.headerScratch.setPosition(0);
        // Copy the 9 gathered header bytes so each sample begins with them.
        this.headerScratch.readBytes(parsableByteArray2.getData(), STATE_FINDING_HEADER, HEADER_SIZE);
        this.output.sampleData(parsableByteArray2, HEADER_SIZE);
        this.state = STATE_READING_FRAME;
    }

    @Override // androidx.media3.extractor.ts.ElementaryStreamReader
    public void consume(ParsableByteArray parsableByteArray) {
        while (parsableByteArray.bytesLeft() > 0) {
            // Each helper either consumes bytes or changes state, so the loop ends once the buffer
            // is empty.
            int state = this.state;
            if (state == 0) {
                findHeader(parsableByteArray);
            } else if (state != STATE_READING_HEADER) {
                if (state == STATE_READING_FRAME) {
                    readFrameRemainder(parsableByteArray);
                }
            } else {
                readHeaderRemainder(parsableByteArray);
            }
        }
    }

    @Override // androidx.media3.extractor.ts.ElementaryStreamReader
    public void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator trackIdGenerator) {
        // generateNewId must come first so getFormatId and getTrackId return the ids for this
        // track.
        trackIdGenerator.generateNewId();
        this.formatId = trackIdGenerator.getFormatId();
        this.output = extractorOutput.track(trackIdGenerator.getTrackId(), STATE_READING_HEADER);
    }

    @Override // androidx.media3.extractor.ts.ElementaryStreamReader
    public void packetStarted(long timeUs, int flags) {
        // Replaces the running timestamp, so frames in this packet are timed from the packet's
        // timestamp; the flags are ignored.
        this.timeUs = timeUs;
    }

    /**
     * Nothing to flush here, because each frame is committed as soon as its last byte arrives.
     */
    @Override // androidx.media3.extractor.ts.ElementaryStreamReader
    public void packetFinished() {
    }

    @Override // androidx.media3.extractor.ts.ElementaryStreamReader
    public void seek() {
        // Drops any partial header or frame but keeps hasOutputFormat and frameDurationUs, so the
        // format is not sent again after a seek.
        this.state = STATE_FINDING_HEADER;
        this.frameBytesRead = STATE_FINDING_HEADER;
        this.lastByteWasFF = false;
        this.timeUs = -9223372036854775807L;
    }
}
