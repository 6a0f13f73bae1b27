/*
 * Focus-change handler whose listenerType picks how gaining or losing focus is shown. Types 0 to 3
 * and 5 paint the wrapped layout blue when focused and transparent otherwise. Type 4 styles the
 * focused view itself as a white label on blue. Any other type gives the layout a rounded
 * background that also reflects its selected state. Types 0 to 4 also restart a 10-second delayed
 * message on MainActivity.handler.
 */
package app.focus;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

public final class MenuFocusListener implements View.OnFocusChangeListener {
  public final LinearLayout linearLayout;
  public final int listenerType;

  public MenuFocusListener(LinearLayout linearLayout, int listenerType) {
    this.linearLayout = linearLayout;
    this.listenerType = listenerType;
  }

  @Override
  public void onFocusChange(View v, boolean focused) {
    switch (listenerType) {
      case 3:
        // Removing message 9 before sending it again makes each focus change restart the 10-second
        // countdown instead of queueing another message.
        MainActivity.handler.removeMessages(9);
        linearLayout.setBackgroundColor(focused ?
                Color.parseColor("#23A7F2") :
                Color.TRANSPARENT);
        MainActivity.handler.sendEmptyMessageDelayed(9, 10000L);
        break;
      case 2:
        MainActivity.handler.removeMessages(9);
        linearLayout.setBackgroundColor(focused ?
                Color.parseColor("#23A7F2") :
                Color.TRANSPARENT);
        MainActivity.handler.sendEmptyMessageDelayed(9, 10000L);
        break;
      case 0:
        MainActivity.handler.removeMessages(9);
        linearLayout.setBackgroundColor(focused ?
                Color.parseColor("#23A7F2") :
                Color.TRANSPARENT);
        MainActivity.handler.sendEmptyMessageDelayed(9, 10000L);
        break;
      case 4:
        // Type 4 uses message 8 instead, and v must be a TextView because its text color is set.
        MainActivity.handler.removeMessages(8);
        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        // The selected state goes on the wrapped layout, while the colors go on v itself.
        linearLayout.setSelected(focused);
        ((TextView) v).setTextColor(focused ?
                Color.parseColor("#FFFFFF") :
                Color.parseColor("#337ecc"));
        v.setBackgroundColor(focused ?
                Color.parseColor("#23A7F2") :
                Color.TRANSPARENT);
        MainActivity.handler.sendEmptyMessageDelayed(8, 10000L);
        break;
      case 5:
        // Type 5 changes only the color and leaves the handler messages alone.
        linearLayout.setBackgroundColor(focused ?
                Color.parseColor("#23A7F2") :
                Color.TRANSPARENT);
        break;
      case 1:
        MainActivity.handler.removeMessages(9);
        linearLayout.setBackgroundColor(focused ?
                Color.parseColor("#23A7F2") :
                Color.TRANSPARENT);
        MainActivity.handler.sendEmptyMessageDelayed(9, 10000L);
        break;
      default:
        GradientDrawable bg = new GradientDrawable();
        // The radius comes from dp_15. Focus takes priority over selection: a focused layout is
        // blue, an unfocused selected one is green, and any other is white with alpha 0x9A.
        bg.setCornerRadius(v.getResources().getDimension(R.dimen.dp_15));
        if (focused) {
          bg.setColor(Color.parseColor("#23A7F2"));
          linearLayout.setBackground(bg);
        } else if (linearLayout.isSelected()) {
          bg.setColor(Color.parseColor("#04B26A"));
          linearLayout.setBackground(bg);
        } else {
          bg.setColor(Color.parseColor("#9AFFFFFF"));
          linearLayout.setBackground(bg);
        }
        break;
    }
  }
}
