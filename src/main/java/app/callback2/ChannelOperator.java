/*
 * Serves as a task callback, collection factory and SMB status check, and its error and completion
 * handlers depend on the mode set at construction. It also holds a static helper that deletes text
 * around the cursor in an editable buffer. In any mode but 3, completion shows a dialog and then
 * calls ChannelStore.applyChannel when ChannelRepository has groups and the store is not busy. The
 * delete helper works out a range around a collapsed cursor, either by raw char counts or by whole
 * code points. It then widens that range to cover every EmojiSpan it touches, and it deletes only
 * when such a span exists.
 */
package app.callback2;

import android.text.Editable;
import android.text.Selection;
import android.view.inputmethod.InputConnection;

import androidx.emoji2.text.EmojiSpan;

import com.google.gson.internal.ObjectConstructor;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import app.callback.TaskCallback;
import app.channel.ChannelRepository;
import app.channel.ChannelStore;
import app.compat.CompatHelper;
import com.hierynomus.smbj.share.StatusHandler;
import com.hierynomus.mserref.NtStatus;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class ChannelOperator implements FieldOps, ObjectConstructor, TaskCallback, StatusHandler {
    /**
     * Chosen at construction: mode 3 silences onError and onComplete, and every other value takes
     * their default branch.
     */
    public final int mode;

    public ChannelOperator(int mode) {
        this.mode = mode;
    }

    private final void reset() {}

    private final void logMessage(String message) {}

    private final void handleText(String src) {}

    private final void handleName(String str) {}

    private final void handleItems(ArrayList source) {}

    private final void handleBatch(ArrayList source) {}

    private final void handleRecords(List source) {}

    private final void handleList(List extra) {}

    @Override
    public Object construct() {
        return new ArrayDeque<>();
    }

    @Override
    public void onMessage(String value) {
        switch (mode) {
            default:
                break;
        }
    }

    @Override
    public void onList(List items) {
        switch (mode) {
            default:
                break;
        }
    }

    @Override
    public void onItems(ArrayList records) {
        switch (mode) {
            default:
                break;
        }
    }

    @Override
    public void onError(String error) {
        // Mode 3 drops the error, and other modes show it in a dialog with code 2.
        switch (mode) {
            case 3:
                break;
            default:
                CompatHelper.showDialogWithCode(2, error);
                break;
        }
    }

    @Override
    public boolean isSuccess(long value) {
        // Returns true only for these four values; any other status, STATUS_SUCCESS included,
        // gives false.
        return value == NtStatus.STATUS_OBJECT_NAME_NOT_FOUND.getValue()
                || value == NtStatus.STATUS_OBJECT_PATH_NOT_FOUND.getValue()
                || value == NtStatus.STATUS_FILE_IS_A_DIRECTORY.getValue()
                || value == NtStatus.STATUS_DELETE_PENDING.getValue();
    }

    @Override
    public void onComplete() {
        switch (mode) {
            case 3:
                break;
            default:
                CompatHelper.showDialogWithCode(0, MainActivity.instance.getString(R.string.NetworkProtocol_update_completed));
                // A channel is applied only when the repository has groups and the store is not
                // already busy; the dialog above is shown either way.
                if (!ChannelRepository.groups.isEmpty() && !ChannelStore.isBusy) {
                    ChannelStore.applyChannel();
                }
                break;
        }
    }

    /**
     * Deletes length1 chars or code points before and length2 after a collapsed cursor, but only
     * when the range overlaps an EmojiSpan, and returns true only when a delete was made. A null
     * argument, a negative length, a missing selection or a non-empty selection gives false with
     * no change.
     */
    public static boolean deleteSurrogateAware(InputConnection icon, Editable edit,
                                                int length1, int length2, boolean keepSurrogates) {
        if (edit == null) return false;
        if (icon == null) return false;
        if (length1 < 0) return false;
        if (length2 < 0) return false;

        int start = Selection.getSelectionStart(edit);
        int end = Selection.getSelectionEnd(edit);
        if (start == -1 || end == -1) return false;
        if (start != end) return false;

        int suggestedStart;
        int suggestedEnd;

        if (keepSurrogates) {
            // Step back length1 code points and forward length2 code points from the cursor;
            // a broken surrogate pair on either side yields -1.
            int n = Math.max(length1, 0);
            int len = edit.length();

            if (start >= 0 && len >= start && n >= 0) {
                suggestedStart = start;
                boolean pendingLow = false;
                // For "a", high, low, "b" with the cursor at 3 and length1 of 1: index 2 is a low
                // surrogate, so pendingLow is set; index 1 is its high half, so n drops to 0 and
                // the range starts at 1, covering the whole pair.
                while (n != 0) {
                    --suggestedStart;
                    if (suggestedStart < 0) {
                        // Running off the front stops at 0, unless a low surrogate is still
                        // waiting for its high half.
                        suggestedStart = pendingLow ? -1 : 0;
                        break;
                    }

                    char c = edit.charAt(suggestedStart);
                    if (pendingLow) {
                        if (!Character.isHighSurrogate(c)) {
                            suggestedStart = -1;
                            break;
                        }
                        --n;
                        pendingLow = false;
                    } else if (!Character.isSurrogate(c)) {
                        --n;
                    } else if (Character.isHighSurrogate(c)) {
                        suggestedStart = -1;
                        break;
                    } else {
                        pendingLow = true;
                    }
                }
            } else {
                suggestedStart = -1;
            }

            n = Math.max(length2, 0);
            len = edit.length();

            if (end >= 0 && len >= end && n >= 0) {
                suggestedEnd = end;
                boolean pendingHigh = false;
                // This mirrors the backward walk: a high surrogate advances one char and waits for
                // its low half, so a pair counts as one code point.
                while (n != 0) {
                    // Reaching the end before n code points is accepted unless a pair is left
                    // open.
                    if (suggestedEnd >= len) {
                        if (pendingHigh) {
                            suggestedEnd = -1;
                        }
                        break;
                    }

                    char c = edit.charAt(suggestedEnd);
                    if (pendingHigh) {
                        if (!Character.isLowSurrogate(c)) {
                            suggestedEnd = -1;
                            break;
                        }
                        --n;
                        ++suggestedEnd;
                        pendingHigh = false;
                    } else if (!Character.isSurrogate(c)) {
                        --n;
                        ++suggestedEnd;
                    } else if (Character.isLowSurrogate(c)) {
                        suggestedEnd = -1;
                        break;
                    } else {
                        ++suggestedEnd;
                        pendingHigh = true;
                    }
                }
            } else {
                suggestedEnd = -1;
            }

            if (suggestedStart == -1 || suggestedEnd == -1) {
                return false;
            }
        } else {
            // Plain char counts, clamped to the buffer: start 2 with length1 5 gives 0, and end 8
            // with length2 5 in a 10-char buffer gives 10.
            suggestedStart = Math.max(start - length1, 0);
            suggestedEnd = Math.min(end + length2, edit.length());
        }

        // If no EmojiSpan lies in the range, nothing is deleted and false is returned, even when
        // the range is valid.
        EmojiSpan[] spans = edit.getSpans(suggestedStart, suggestedEnd, EmojiSpan.class);
        if (spans != null && spans.length > 0) {
            // Widen the range so that no emoji span is cut in half.
            for (EmojiSpan span : spans) {
                int spanStart = edit.getSpanStart(span);
                int spanEnd = edit.getSpanEnd(span);
                suggestedStart = Math.min(spanStart, suggestedStart);
                suggestedEnd = Math.max(spanEnd, suggestedEnd);
            }

            // For example, a range 3..4 that touches a span at 2..6 becomes 2..6 and is then
            // clamped to 0..length before deleting.
            int finalStart = Math.max(suggestedStart, 0);
            int finalEnd = Math.min(suggestedEnd, edit.length());
            // The batch edit brackets the delete, so the input connection sees it as one change.
            icon.beginBatchEdit();
            edit.delete(finalStart, finalEnd);
            icon.endBatchEdit();
            return true;
        }
        return false;
    }
}
