/*
 * Long-press handler keyed by a type code: type 0 does nothing, and any other type performs a
 * click; both paths return false, so the press is never consumed.
 */
package app.focus;

import android.view.View;

public final class LongClickListener implements View.OnLongClickListener {
  public final int longClickType;

  public LongClickListener(int longClickType) {
    this.longClickType = longClickType;
  }

  @Override
  public boolean onLongClick(View view) {
    switch (longClickType) {
      case 0:
        return false;
      default:
        view.performClick();
        return false;
    }
  }
}
