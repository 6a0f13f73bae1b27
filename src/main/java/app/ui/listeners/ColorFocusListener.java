/*
 * Focus listener that, on each focus change, sets the background of one card in MainActivity's
 * static binding to the activity's focused or unfocused color. The card is chosen by kind.
 */
package app.ui.listeners;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.player.torlanex.MainActivity;

/**
 * A focus change listener that sets a card's background to the focused or the unfocused color.
 */
public final class ColorFocusListener implements View.OnFocusChangeListener {

  public final MainActivity activity;
  public final int kind;

  public ColorFocusListener(final MainActivity activity, final int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public void onFocusChange(final View view, final boolean hasFocus) {
    // Kind 0 colors the top card, 1 the player container cast to CardView, and any other value the
    // bottom card. The colors are read from the activity on each event, so changes to them apply
    // at the next focus change.
    switch (kind) {
      case 0:
        MainActivity.binding.topCard.setCardBackgroundColor(hasFocus ? activity.focusedColor : activity.unfocusedColor);
        break;
      case 1:
        ((CardView) MainActivity.binding.playerContainer).setCardBackgroundColor(hasFocus ? activity.focusedColor : activity.unfocusedColor);
        break;
      default:
        MainActivity.binding.bottomCard.setCardBackgroundColor(hasFocus ? activity.focusedColor : activity.unfocusedColor);
        break;
    }
  }
}
