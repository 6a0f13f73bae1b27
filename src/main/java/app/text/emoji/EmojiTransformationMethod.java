/*
 * Wraps another TransformationMethod and passes its output through EmojiCompat, but only once the
 * emoji data has loaded. Text goes through the wrapped method first and EmojiCompat second. Focus
 * changes are passed straight to the wrapped method.
 */
package app.text.emoji;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiTransformationMethod implements TransformationMethod {

    public final TransformationMethod wrapped;

    public EmojiTransformationMethod(TransformationMethod wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // In edit mode the source is returned as given, so neither the wrapped method nor
        // EmojiCompat runs.
        if (view.isInEditMode()) {
            return source;
        }

        // The wrapped method runs first so that EmojiCompat processes its output. A null wrapped
        // method leaves the source unchanged.
        if (wrapped != null) {
            source = wrapped.getTransformation(source, view);
        }

        // Load state 1: emoji data has been loaded
        if (source != null && EmojiCompat.get().getLoadState() == 1) {
            EmojiCompat emojiCompat = EmojiCompat.get();

            // The range 0 to length processes the whole sequence.
            return emojiCompat.process(source, 0, source.length());
        } else {
            return source;
        }
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
            Rect previouslyFocusedRect) {

        // With no wrapped method, focus changes have no effect.
        if (wrapped != null) {
            wrapped.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
