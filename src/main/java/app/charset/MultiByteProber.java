/*
 * Checks a byte stream against one multi-byte charset by driving a coding state machine with each
 * byte. Every complete character the machine reports goes to a frequency analyzer and a sequence
 * analyzer, and getConfidence combines their scores. lastBytes carries the final byte of each
 * buffer into the next call, so a character split across two buffers is still analyzed; it must
 * hold at least two bytes.
 */
package app.charset;

import app.analysis.FrequencyAnalyzer;
import app.charsetnames.CharsetNameConstants;
import app.coding.CodingStateMachine;
import app.common.DataAnalysis;
import app.models.MultiByteStateModel;
import app.ranges.HashUtils;
import app.sequence.SequenceAnalyzer;

import java.util.Arrays;

public final class MultiByteProber extends HashUtils {
    public static final MultiByteStateModel model;
    public CodingStateMachine stateMachine;
    public byte[] lastBytes;
    public FrequencyAnalyzer distribution;
    public SequenceAnalyzer sequenceAnalyzer;
    public DetectionState state;

    static {
        // Built once when the class loads and shared by every instance.
        DataAnalysis classTable = new DataAnalysis(MultiByteStateModel.CLASS_TABLE, 23);
        DataAnalysis stateTable = new DataAnalysis(MultiByteStateModel.STATE_TABLE, 23);
        model = new MultiByteStateModel(classTable, 6, stateTable, MultiByteStateModel.CHAR_LENGTHS, CharsetNameConstants.MULTI_BYTE_CHARSET);
    }

    public MultiByteProber() {
        super(0);
    }

    @Override
    public final DetectionState handleBytes(int bufferSize, byte[] buffer) {
        int index = 0;
        while (true) {
            if (index >= bufferSize) {
                break;
            }
            byte currentByte = buffer[index];
            // Inside the loop this local int shadows the state field, which is why the field is
            // written as this.state.
            int state = stateMachine.nextState(currentByte);
            // Result 1 ends the buffer as NOT_ME and 2 as FOUND_IT; values other than 0, 1 and 2
            // just move on to the next byte.
            if (state == 1) {
                this.state = DetectionState.NOT_ME;
                break;
            }
            if (state == 2) {
                this.state = DetectionState.FOUND_IT;
                break;
            }
            if (state == 0) {
                // a complete character was read; feed it to both analyzers
                int charLength = stateMachine.charLength;
                if (index == 0) {
                    // the character may have started with the last byte of the previous buffer
                    lastBytes[1] = buffer[0];
                    // Example: a two-byte character ending at buffer[0] starts at 0, covering the
                    // saved previous byte and buffer[0]; a one-byte character starts at 1.
                    distribution.handleChar(2 - charLength, charLength, lastBytes);
                    sequenceAnalyzer.handleChar(0, charLength, lastBytes);
                } else {
                    distribution.handleChar(index + 1 - charLength, charLength, buffer);
                    sequenceAnalyzer.handleChar(index - 1, charLength, buffer);
                }
            }
            index++;
        }
        // Assumes bufferSize is at least one, and runs even when the loop broke early.
        lastBytes[0] = buffer[bufferSize - 1];
        // Here state is the field again; confidence can only promote to FOUND_IT, and only after
        // more than 100 characters.
        if (state == DetectionState.DETECTING && distribution.totalCount > 100) {
            float confidence = getConfidence();
            if (confidence > 0.95f) {
                state = DetectionState.FOUND_IT;
            }
        }
        return state;
    }

    @Override
    public final void reset() {
        stateMachine.currentState = 0;
        state = DetectionState.DETECTING;
        distribution.reset();
        sequenceAnalyzer.reset();
        Arrays.fill(lastBytes, (byte) 0);
    }

    @Override
    public final String getCharsetName() {
        return CharsetNameConstants.MULTI_BYTE_CHARSET;
    }

    @Override
    public final float getConfidence() {
        float confidence = -1f;
        int charCount = distribution.totalCount;
        // Example: 50 characters with sampleCounts[0] = 10 give 40 / 50 = 0.8; with 4 or fewer,
        // the -1 start lets the sequence analyzer's score win.
        if (charCount > 4) {
            confidence = (charCount - distribution.sampleCounts[0]) / ((float) charCount);
        }
        confidence = Math.max(confidence, sequenceAnalyzer.getConfidence());
        return confidence;
    }

    @Override
    public final DetectionState getState() {
        return state;
    }
}
