/*
 * Scores how well a byte stream fits one charset's character-class statistics. handleBytes maps
 * each byte to a class through analysis.charOrders. It bins each pair of consecutive low classes
 * into one of four counts via analysis.precedenceMatrix, and keeps these tallies across calls.
 * getConfidence turns the tallies into a score that decides the state, and reset clears them
 * before a new stream.
 */
package app.charset;

import app.distribution.CharDistribution;
import app.distribution.CharDistributionBase;
import app.ranges.HashUtils;

public final class DistributionProber extends HashUtils {
    
    public final CharDistribution analysis;
    public final boolean reversed;
    public final HashUtils fallback;
    /**
     * One tally per pair category, so precedenceMatrix entries must lie in 0..3.
     */
    public final int[] counts;
    public int validCount;
    public int lowCount;
    public int sequenceCount;
    /**
     * Set to 255 by reset, so the first byte after a reset never completes a pair; otherwise it
     * carries over from one buffer to the next.
     */
    public short prevClass;
    public DetectionState state;

    public DistributionProber(CharDistribution analysis) {
        super(0);
        this.analysis = analysis;
        reversed = false;
        fallback = null;
        counts = new int[4];
        reset();
    }

    public DistributionProber(CharDistributionBase analysis, boolean reversed, AccountStore fallback) {
        super(0);
        this.analysis = analysis;
        this.reversed = reversed;
        this.fallback = fallback;
        counts = new int[4];
        reset();
    }
    
    @Override
    public final void reset() {
        state = DetectionState.DETECTING;
        prevClass = 255;
        for (int i = 0; i < 4; i++) {
            counts[i] = 0;
        }
        sequenceCount = 0;
        validCount = 0;
        lowCount = 0;
    }

    @Override
    public final String getCharsetName() {
        return fallback == null ? analysis.charsetName : fallback.getCharsetName();
    }

    @Override
    public final DetectionState handleBytes(int len, byte[] buf) {
        for (int i = 0; i < len; i++) {
            int b = buf[i] & 0xFF;
            short classType = analysis.charOrders[b];
            if (classType < 250) {
                validCount++;
            }
            if (classType < 64) {
                lowCount++;
                if (prevClass < 64) {
                    // count the category of this pair of characters
                    sequenceCount++;
                    // Reversed mode swaps the operands, taking the row from the current class and
                    // the column from the previous one.
                    if (!reversed) {
                        int[] iArr = counts;
                        iArr[analysis.precedenceMatrix[(prevClass * 64) + classType]] = iArr[analysis.precedenceMatrix[(prevClass * 64) + classType]] + 1;
                    } else {
                        int[] iArr2 = counts;
                        iArr2[analysis.precedenceMatrix[(classType * 64) + prevClass]] = iArr2[analysis.precedenceMatrix[(classType * 64) + prevClass]] + 1;
                    }
                }
            }
            // Set for every byte, so any byte of class 64 or above breaks the chain of pairs.
            prevClass = classType;
        }
        // No verdict is given before 1024 pairs; between 0.05 and 0.95 the state stays DETECTING
        // and is checked again after the next buffer.
        if (state == DetectionState.DETECTING && sequenceCount > 1024) {
            float confidence = getConfidence();
            if (confidence > 0.95f) {
                state = DetectionState.FOUND_IT;
            } else if (confidence < 0.05f) {
                state = DetectionState.NOT_ME;
            }
        }
        return state;
    }

    @Override
    public final DetectionState getState() {
        return state;
    }

    @Override
    public final float getConfidence() {
        // Past this check there is at least one pair, hence low bytes, all of which were also
        // counted as valid, so validCount is positive.
        if (sequenceCount <= 0) {
            return 0.01f;
        }
        // Example: 900 of 1000 pairs in category 3 with typicalRatio 0.9 gives r = 1.0; with 800
        // low of 1000 valid bytes, f = 0.8.
        float r = counts[3] * 1.0f / sequenceCount / analysis.typicalRatio;
        float f = r * lowCount / validCount;
        return f >= 1.0f ? 0.99f : f;
    }
}
