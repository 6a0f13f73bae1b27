/*
 * Counts completed multi-byte characters reported by a coding state machine and turns that count
 * into a confidence that rises quickly with each one. handleBytes feeds bytes to the machine,
 * which can also end detection outright. reset clears the count and the machine's state.
 * stateMachine must be assigned before use.
 */
package app.charset;

import app.charsetnames.CharsetNameConstants;
import app.coding.CodingStateMachine;
import app.common.DataAnalysis;
import app.models.PairStateModel;
import app.ranges.HashUtils;

public final class PairCountProber extends HashUtils {
    public static final PairStateModel model;
    public int pairCount;
    public CodingStateMachine stateMachine;
    public DetectionState state;

    static {
        DataAnalysis d = new DataAnalysis(PairStateModel.CLASS_TABLE, 23);
        DataAnalysis d2 = new DataAnalysis(PairStateModel.STATE_TABLE, 23);
        // Built once at class load and shared by all instances.
        model = new PairStateModel(d, 16, d2, PairStateModel.CHAR_LENGTHS, CharsetNameConstants.PAIR_COUNT_CHARSET);
    }

    public PairCountProber() {
        super(0);
    }

    @Override
    public final DetectionState handleBytes(int len, byte[] buf) {
        for (int i = 0; i < len; i++) {
            int b = buf[i];
            int r = stateMachine.nextState((byte) b);
            if (r == 1) {
                state = DetectionState.NOT_ME;
                break;
            }
            if (r == 2) {
                state = DetectionState.FOUND_IT;
                break;
            }
            // count completed characters that are at least two bytes long
            if (r == 0 && stateMachine.charLength >= 2) {
                pairCount++;
            }
        }
        // Checked after every buffer; five counted characters already give about 0.969, which is
        // enough for FOUND_IT.
        if (state == DetectionState.DETECTING && getConfidence() > 0.95f) {
            state = DetectionState.FOUND_IT;
        }
        return state;
    }

    @Override
    public final void reset() {
        stateMachine.currentState = 0;
        pairCount = 0;
        state = DetectionState.DETECTING;
    }

    @Override
    public final String getCharsetName() {
        return CharsetNameConstants.PAIR_COUNT_CHARSET;
    }

    @Override
    public final float getConfidence() {
        float result;
        int i = pairCount;
        // Each character halves the remaining doubt: 0 gives 0.01, 1 gives 0.505 and 4 about
        // 0.938; from 6 on the value is capped at 0.99.
        if (i < 6) {
            float f = 0.99f;
            for (int j = 0; j < pairCount; j++) {
                f *= 0.5f;
            }
            result = 1.0f - f;
        } else {
            result = 0.99f;
        }
        return result;
    }

    @Override
    public final DetectionState getState() {
        return state;
    }
}
