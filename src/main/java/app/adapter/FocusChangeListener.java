/*
 * Handles focus changes for many remote-driven controls, with the constructor's kind choosing one
 * behaviour per control. Some kinds scroll a protocol list so the focused row sits near the middle
 * of the screen. Others recolour backgrounds, cards or icon tints, enlarge text, or check a radio
 * option when it gains focus. Many targets are static views held by other panels, so those fields
 * must be set before focus reaches these controls. The netdisk panel kinds also cancel a pending
 * handler message 8, and some post it again with a 10000 ms delay, which restarts that delay on
 * each focus change.
 */
package app.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.callback2.ViewUtils;
import app.channel.edit.ProtocolUtils;
import app.channel.ui.NetdiskManager;
import app.channel.ui.PlayerPanel;
import app.overlay.AccountManager;
import app.about.AboutPanels;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

public final class FocusChangeListener implements View.OnFocusChangeListener {

    /**
     * Selects the branch in onFocusChange; any value without its own case takes the default
     * branch, which behaves like kind 26.
     */
    public final int kind;

    public FocusChangeListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFocusChange(final View itemView, final boolean hasFocus) {
        switch (kind) {
            case 0:
                // Scrolls so the focused row's centre lands the dp_35 dimension below the screen
                // middle. Example: screenHeight 1080 and dp_35 at 52 px give a target of 592; a
                // row at y 800 with height 100 has its centre at 850, so scrollBy(0, 258) moves it
                // up 258 px.
                if (hasFocus) {
                    final int[] loc = new int[2];
                    itemView.getLocationOnScreen(loc);
                    final int v1 = MainActivity.screenHeight / 2 + (int) ViewUtils.getDimension(R.dimen.dp_35);
                    final int y = loc[1] + (itemView.getHeight() / 2) - v1;
                    ProtocolUtils.groupRecycler.scrollBy(0, y);
                }
                break;
            case 1:
                // Same centring as kind 0, applied to the classify list instead of the group list.
                if (hasFocus) {
                    final int[] loc = new int[2];
                    itemView.getLocationOnScreen(loc);
                    final int v1 = MainActivity.screenHeight / 2 + (int) ViewUtils.getDimension(R.dimen.dp_35);
                    final int y = loc[1] + (itemView.getHeight() / 2) - v1;
                    ProtocolUtils.classifyRecycler.scrollBy(0, y);
                }
                break;
            // Kind 2 expects the view to be a CardView and switches between a focused and an
            // unfocused card colour.
            case 2:
                ((CardView) itemView).setCardBackgroundColor(Color.parseColor(hasFocus ? "#409EFF" : "#67C23A"));
                break;
            // Kinds 3 and 4 only cancel the pending message 8, whichever way focus moved.
            case 3:
                MainActivity.handler.removeMessages(8);
                break;
            case 4:
                MainActivity.handler.removeMessages(8);
                break;
            // Cancelling message 8 and posting it again after 10000 ms means the message arrives
            // ten seconds after the latest focus change on these controls.
            case 5:
                MainActivity.handler.removeMessages(8);
                if (hasFocus) {
                    itemView.setBackgroundColor(NetdiskManager.colorHighlight);
                    PlayerPanel.listBinding.orderImageView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                } else {
                    itemView.setBackgroundColor(NetdiskManager.colorNormal);
                    PlayerPanel.listBinding.orderImageView.setImageTintList(ColorStateList.valueOf(NetdiskManager.colorInactive));
                }
                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                break;
            case 6:
                MainActivity.handler.removeMessages(8);
                int v12 = NetdiskManager.colorInactive;
                int v2;
                int v3;
                // When unfocused, this button shows the active colours while view mode 0 is
                // current and the normal colours otherwise, which marks the mode in use.
                if (hasFocus) {
                    v2 = NetdiskManager.colorHighlight;
                    v3 = Color.parseColor("#FFFFFF");
                } else if (NetdiskManager.getViewMode() == 0) {
                    v2 = NetdiskManager.colorActive;
                    v3 = NetdiskManager.colorAccent;
                } else {
                    v2 = NetdiskManager.colorNormal;
                    v3 = v12;
                }
                itemView.setBackgroundColor(v2);
                PlayerPanel.listBinding.listImageView.setImageTintList(ColorStateList.valueOf(v3));
                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                break;
            // Mirror of kind 6 for view mode 1, tinting the view icon instead of the list icon.
            case 7:
                MainActivity.handler.removeMessages(8);
                int v13 = NetdiskManager.colorInactive;
                int v22;
                int v32;
                if (hasFocus) {
                    v22 = NetdiskManager.colorHighlight;
                    v32 = Color.parseColor("#FFFFFF");
                } else if (NetdiskManager.getViewMode() == 1) {
                    v22 = NetdiskManager.colorActive;
                    v32 = NetdiskManager.colorAccent;
                } else {
                    v22 = NetdiskManager.colorNormal;
                    v32 = v13;
                }
                itemView.setBackgroundColor(v22);
                PlayerPanel.listBinding.viewImageView.setImageTintList(ColorStateList.valueOf(v32));
                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                break;
            case 8:
                // Kind 8 changes only the root path text colour and leaves message 8 alone.
                PlayerPanel.listBinding.rootPath.setTextColor(Color.parseColor(hasFocus ? "#FFFFFF" : "#337ecc"));
                break;
            case 9:
                // Kinds 9 and 10 cancel message 8 but do not post it again.
                MainActivity.handler.removeMessages(8);
                itemView.setBackgroundColor(hasFocus ? NetdiskManager.colorAccent : NetdiskManager.colorNormal);
                PlayerPanel.listBinding.refreshImageView.setImageTintList(ColorStateList.valueOf(hasFocus ? NetdiskManager.colorActive : NetdiskManager.colorInactive));
                break;
            case 10:
                MainActivity.handler.removeMessages(8);
                // A colour of 0 is fully transparent, so an unfocused search row shows whatever
                // lies behind it.
                itemView.setBackgroundColor(hasFocus ? NetdiskManager.colorHighlight : 0);
                PlayerPanel.listBinding.searchImageView.setImageTintList(ColorStateList.valueOf(hasFocus ? Color.parseColor("#FFFFFF") : NetdiskManager.colorInactive));
                break;
            // The icon kinds tint with SRC_IN, which keeps the icon's shape and replaces its
            // colours with white on focus and grey otherwise.
            case 11:
                ((ImageView) AboutPanels.deviceInfo.ninthView).setColorFilter(hasFocus ? Color.WHITE : Color.parseColor("#909399"), PorterDuff.Mode.SRC_IN);
                break;
            case 12:
                ((ImageView) AboutPanels.networkInfo.tenthView).setColorFilter(hasFocus ? Color.WHITE : Color.parseColor("#909399"), PorterDuff.Mode.SRC_IN);
                break;
            case 13:
                // Kinds 13 and 14 check their radio option as soon as it gains focus; losing focus
                // changes nothing, so the last focused option stays checked.
                if (hasFocus) {
                    ((RadioGroup) AboutPanels.payPanel.methodGroup).check(R.id.payAlipay);
                }
                break;
            case 14:
                if (hasFocus) {
                    ((RadioGroup) AboutPanels.payPanel.methodGroup).check(R.id.payWeChat);
                }
                break;
            case 15:
                ((ImageView) AboutPanels.payPanel.closeImage).setColorFilter(hasFocus ? Color.WHITE : Color.parseColor("#909399"), PorterDuff.Mode.SRC_IN);
                break;
            case 16:
                ((ImageView) AboutPanels.contactPanel.c).setColorFilter(hasFocus ? Color.WHITE : Color.parseColor("#909399"), PorterDuff.Mode.SRC_IN);
                break;
            case 17:
                ((ImageView) AboutPanels.buyPanel.closeImage).setColorFilter(hasFocus ? Color.WHITE : Color.parseColor("#909399"), PorterDuff.Mode.SRC_IN);
                break;
            case 18:
                AccountManager.resetViews.iconView.setColorFilter(hasFocus ? Color.WHITE : Color.parseColor("#909399"), PorterDuff.Mode.SRC_IN);
                break;
            case 19:
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the looked-up dimension is applied as
                // raw pixels, growing the text from sp_13 to sp_15 on focus.
                AccountManager.resetViews.messageText.setTextSize(0, ViewUtils.getDimension(hasFocus ? R.dimen.sp_15 : R.dimen.sp_13));
                break;
            case 20:
                AccountManager.resetViews.hintText.setTextSize(0, ViewUtils.getDimension(hasFocus ? R.dimen.sp_15 : R.dimen.sp_13));
                break;
            case 21:
                AccountManager.accountInfoViews.accountIcon.setColorFilter(hasFocus ? Color.WHITE : Color.parseColor("#909399"), PorterDuff.Mode.SRC_IN);
                break;
            case 22:
                ((ImageView) AccountManager.registerViews.avatarView).setColorFilter(hasFocus ? Color.WHITE : Color.parseColor("#909399"), PorterDuff.Mode.SRC_IN);
                break;
            case 23:
                ((TextView) AccountManager.registerViews.separatorView).setTextSize(0, ViewUtils.getDimension(hasFocus ? R.dimen.sp_15 : R.dimen.sp_13));
                break;
            case 24:
                ((TextView) AccountManager.registerViews.errorText).setTextSize(0, ViewUtils.getDimension(hasFocus ? R.dimen.sp_15 : R.dimen.sp_13));
                break;
            case 25:
                ((ImageView) AccountManager.noticeViews.noticeIcon).setColorFilter(hasFocus ? Color.WHITE : Color.parseColor("#909399"), PorterDuff.Mode.SRC_IN);
                break;
            case 26:
                // Kind 26 casts the view to TextView and switches its background and text colour
                // together.
                itemView.setBackgroundColor(hasFocus ? Color.parseColor("#23A7F2") : 0);
                ((TextView) itemView).setTextColor(hasFocus ? Color.WHITE : Color.parseColor("#409EFF"));
                break;
            case 27:
                ((ImageView) AccountManager.popupViews.popupIcon).setColorFilter(hasFocus ? Color.WHITE : Color.parseColor("#909399"), PorterDuff.Mode.SRC_IN);
                break;
            case 28:
                ((ImageView) AccountManager.overlayViews.overlayIcon).setColorFilter(hasFocus ? Color.WHITE : Color.parseColor("#909399"), PorterDuff.Mode.SRC_IN);
                break;
            default:
                itemView.setBackgroundColor(hasFocus ? Color.parseColor("#23A7F2") : 0);
                ((TextView) itemView).setTextColor(hasFocus ? Color.WHITE : Color.parseColor("#409EFF"));
                break;
        };
    }
}
