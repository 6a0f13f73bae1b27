/*
 * Shows a short, non-cancelable message near the top of the screen, styled by type: 0 is success,
 * 1 is warning and any other value is error. Each type has its own icon, text colour and
 * background colour. updateMessage replaces the type and text after creation by posting a
 * MessageIconUpdater to the root view. Dismissing the dialog calls showUpdateDialog on the
 * optional UpdatePrompt.
 */
package app.dialog;

import android.view.ViewGroup;
import android.os.Bundle;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.callback2.ViewUtils;
import app.channel.edit.UpdatePrompt;
import app.compat.CompatHelper;
import app.holder.AnimationHolder;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

public final class MessageDialog extends DialogFragment {
    public final UpdatePrompt dismissListener;

    public int type;

    public String message;

    /**
     * Null until onCreateView has built the views.
     */
    public AnimationHolder binding;

    public MessageDialog(int type, String message, UpdatePrompt dismissListener) {
        this.type = type;
        this.message = message;
        this.dismissListener = dismissListener;
        this.binding = null;
    }

    /**
     * The fragment framework needs a no-argument constructor to recreate the dialog. This one
     * gives a success-type dialog with no message and no dismiss listener.
     */
    public MessageDialog() {
        this(0, null, null);
    }

    /**
     * The fields change first, so even when binding is still null and the post throws, a later
     * onCreateView shows the new type and message. In that case the exception is caught and only
     * printed.
     */
    public final void updateMessage(int type, String message) {
        this.type = type;
        this.message = message;
        try {
            ((LinearLayout) binding.root).post(new MessageIconUpdater(this, 0));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        UpdatePrompt updatePrompt = this.dismissListener;
        // The listener is optional; without one, dismissing does nothing beyond the default.
        if (updatePrompt != null)
            updatePrompt.showUpdateDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            android.support.v4.media.c_2.y(window, 4098, 0);
        }
        // Neither the back key nor an outside touch can cancel the dialog; it closes only when
        // dismissed from code.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout viewInflater = (LinearLayout) inflater.inflate(R.layout.dialog_message_layout, null, false);
        int missingId = R.id.messageIcon;
        ImageView icon = (ImageView) CompatHelper.findViewInChildren(viewInflater, R.id.messageIcon);
        if (icon != null) {
            missingId = R.id.messageText;
            TextView textView = (TextView) CompatHelper.findViewInChildren(viewInflater, R.id.messageText);
            if (textView != null) {
                binding = new AnimationHolder(viewInflater, icon, textView);
                // The same type test picks the icon, the text colour and the background fill, so
                // all three always agree.
                icon.setImageResource(type == 0 ? R.drawable.icon_message_success
                        : type == 1 ? R.drawable.icon_message_warning : R.drawable.icon_message_error);
                ((TextView) binding.messageText).setText(message);
                ((TextView) binding.messageText).setTextColor(Color.parseColor(
                        type == 0 ? "#67c23a" : type == 1 ? "#e6a23c" : "#F56C6C"));
                GradientDrawable shape = new GradientDrawable();
                // The rounded background is built in code so that its fill colour can follow the
                // type.
                shape.setCornerRadius(requireContext().getResources().getDimension(R.dimen.dp_3));
                shape.setColor(Color.parseColor(
                        type == 0 ? "#F0F9EC" : type == 1 ? "#FDF6ED" : "#FEF0F0"));
                viewInflater.setBackground(shape);
                WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
                // 48 is Gravity.TOP, and y is 100 dp converted to pixels with rounding. At density
                // 2.0 that is 200.5, truncated to 200; at 2.625 it is 263.
                lp.gravity = 48;
                lp.y = (int) (100 * MainActivity.context.getResources().getDisplayMetrics().density + 0.5F);
                getDialog().getWindow().setAttributes(lp);
                ViewUtils.animateIn(viewInflater);
                return viewInflater;
            }
        }
        throw new NullPointerException("Missing required view with ID: " +
                viewInflater.getResources().getResourceName(missingId));
    }
}
