/*
 * Focus-change listeners chosen by an int action. Action 0 gives a focused text view a blue
 * background and white text, and turns it back to a transparent background and blue text when
 * focus leaves. Action 1 tints the login divider icon white while focused and grey otherwise.
 * Actions 2, 3 and any other value scroll a RecyclerView held by EpgApiRepository or
 * EpgFileRepository so that the newly focused row's vertical center lands just below mid-screen;
 * losing focus does not scroll.
 */
package app.overlay;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback2.ViewUtils;
import app.epg.EpgApiRepository;
import app.epg.EpgFileRepository;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

public final class FocusHandler implements View.OnFocusChangeListener {
    public final int action;

    public FocusHandler(int id) {
        this.action = id;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.action) {
            case 0:

                // 0 as a color is fully transparent, so the unfocused background disappears rather
                // than turning black.
                view.setBackgroundColor(hasFocus ? Color.parseColor("#23A7F2") : 0);
                ((TextView) view).setTextColor(hasFocus ? -1 : Color.parseColor("#409EFF"));
                return;
            case 1:
                ((ImageView) AccountManager.loginViews.dividerView).setColorFilter(hasFocus ? -1 : Color.parseColor("#909399"), PorterDuff.Mode.SRC_IN);
                return;
            case 2:
                if (hasFocus) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int height = view.getHeight();
                    int screenCenterY = MainActivity.screenHeight / 2 + ((int) ViewUtils.getDimension(R.dimen.dp_35));
                    // This is the offset from the row's center to the target line. With a 1080 px
                    // screen and dp_35 at 35 px the target is 575; a row at y 800 with height 100
                    // centers at 850, so the list scrolls down by 275, and a negative result
                    // scrolls it up.
                    int yOffsetToCenter = (location[1] + (height / 2)) - screenCenterY;
                    EpgApiRepository.recyclerView.scrollBy(0, yOffsetToCenter);
                    return;
                }
                return;
            case 3:
                if (hasFocus) {
                    int[] location2 = new int[2];
                    view.getLocationOnScreen(location2);
                    int height2 = view.getHeight();
                    int screenCenterY2 = MainActivity.screenHeight / 2 + ((int) ViewUtils.getDimension(R.dimen.dp_35));
                    int yOffsetToCenter2 = (location2[1] + (height2 / 2)) - screenCenterY2;
                    RecyclerView recyclerView2 = EpgFileRepository.programList;
                    // Only this list is null-checked; when programList is absent the focus change
                    // is ignored.
                    if (recyclerView2 != null) {
                        recyclerView2.scrollBy(0, yOffsetToCenter2);
                        return;
                    }
                    return;
                }
                return;
            default:
                if (hasFocus) {
                    int[] location3 = new int[2];
                    view.getLocationOnScreen(location3);
                    int height3 = view.getHeight();
                    int screenCenterY3 = MainActivity.screenHeight / 2 + ((int) ViewUtils.getDimension(R.dimen.dp_35));
                    int yOffsetToCenter3 = (location3[1] + (height3 / 2)) - screenCenterY3;
                    EpgFileRepository.fileList.scrollBy(0, yOffsetToCenter3);
                    return;
                }
                return;
        }
    }
}
