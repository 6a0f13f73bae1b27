/*
 * Dialog fragment with two forms chosen by the constructor: a non-cancelable loading panel with an
 * optional caption (mode 0), or an update notice built from a JSON object (mode 1). onCreate,
 * onCreateView and onStart each branch on mode, and only mode 1 attaches the touch and key
 * listeners. closeWithAnimation animates the window out or dismisses at once, according to the
 * stored animation setting.
 */
package app.dialog;

import android.view.ViewGroup;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import java.io.File;
import java.io.Serializable;

import app.binding.CaptionViews;
import app.binding.IconTextRowBinding;
import app.callback2.ViewUtils;
import app.compat.CompatHelper;

public final class PromptDialog extends DialogFragment {
    /**
     * Either 0 or 1, fixed by whichever constructor ran. onCreate and onCreateView treat anything
     * but 0 as the update form, while onStart treats anything but 1 as the loading form.
     */
    public final int mode;
    /**
     * A String caption in mode 0 and a JSONObject in mode 1; onCreateView casts it according to
     * mode, so the two must match.
     */
    public final Serializable payload;
    /**
     * Holds two kinds of value: mode 1 stores the File from the constructor and keeps it, while
     * mode 0 replaces null with the CaptionViews built in onCreateView.
     */
    public Object view;

    public PromptDialog(String message) {
        this.mode = 0;
        this.payload = message;
        this.view = null;
    }

    public PromptDialog(JSONObject jsonObject, File file) {
        this.mode = 1;
        this.payload = jsonObject;
        this.view = file;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        switch (mode) {
            case 0:
                super.onCreate(savedInstanceState);
                // setStyle must run here, before the dialog is created, for the no-title
                // full-screen style to take effect.
                setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
                break;

            default:
                super.onCreate(savedInstanceState);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Serializable payload = this.payload;

        switch (mode) {
            case 0:
                // 进度条界面
                Dialog dialog = getDialog();

                Window window = dialog.getWindow();
                if (window != null) {
                    android.support.v4.media.c_2.y(window, 4098, 0);
                }
                // Neither the back key nor an outside touch can close the loading panel, so it
                // stays until it is dismissed from code.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                View rootView = inflater.inflate(R.layout.dialog_loading_layout, null, false);
                TextView captionText = (TextView) CompatHelper.findViewInChildren(rootView, R.id.loadingTextView);
                if (captionText == null) {
                    String resourceName = rootView.getResources().getResourceName(R.id.loadingTextView);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                this.view = new CaptionViews(
                        (LinearLayout) rootView,
                        captionText
                );

                String message = (String) payload;
                // A null message sets empty text, and the next steps hide the caption, leaving
                // only the panel.
                captionText.setText(message);

                CaptionViews captionViews = (CaptionViews) this.view;
                CaptionViews captionViews1 = captionViews;
                // Shown only for a non-null message; an empty string still shows an empty caption.
                captionViews1.textView.setVisibility(message == null ? View.GONE : View.VISIBLE);

                // iconLayout is the inflated root passed first to CaptionViews, so the root itself
                // is animated and returned.
                LinearLayout containerLayout = captionViews.iconLayout;
                ViewUtils.animateIn(containerLayout);
                return containerLayout;

            default:
                Window window1 = getDialog().getWindow();
                if(window1 != null) {
                    android.support.v4.media.c_2.y(window1, 4098, 0);
                }
                // layoutInflater
                View updateView = inflater.inflate(R.layout.dialog_update_layout, null, false);
                // Uses the same lookup rule as mode 0: each missing view throws
                // NullPointerException naming its resource.
                TextView updateButton = (TextView) CompatHelper.findViewInChildren(updateView, R.id.updateButton);
                if (updateButton == null) {
                    String resourceName = updateView.getResources().getResourceName(R.id.updateButton);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                TextView updateContent = (TextView) CompatHelper.findViewInChildren(updateView, R.id.updateContent);
                if (updateContent == null) {
                    String resourceName = updateView.getResources().getResourceName(R.id.updateContent);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                LinearLayout updateDialogClose = (LinearLayout) CompatHelper.findViewInChildren(updateView, R.id.updateDialogClose);
                if (updateDialogClose == null) {
                    String resourceName = updateView.getResources().getResourceName(R.id.updateDialogClose);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                ImageView updateImageView = (ImageView) CompatHelper.findViewInChildren(updateView, R.id.updateDialogImageView);
                if (updateImageView == null) {
                    String resourceName = updateView.getResources().getResourceName(R.id.updateDialogImageView);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                TextView versionContent = (TextView) CompatHelper.findViewInChildren(updateView, R.id.versionContent);
                if (versionContent == null) {
                    String resourceName = updateView.getResources().getResourceName(R.id.versionContent);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                IconTextRowBinding binding = new IconTextRowBinding(
                        (LinearLayout) updateView,
                        updateButton,
                        updateContent,
                        updateDialogClose,
                        updateImageView,
                        versionContent
                );
                // 设置圆角背景
                GradientDrawable gradientDrawable = new GradientDrawable();
                // ARGB colour: alpha E6 (230 of 255) over white gives a nearly opaque white panel,
                // with corners rounded by the dp_5 dimension.
                gradientDrawable.setColor(Color.parseColor("#E6FFFFFF"));
                gradientDrawable.setCornerRadius(requireContext().getResources().getDimension(R.dimen.dp_5));
                updateView.setBackground(gradientDrawable);

                // The payload must be the JSONObject from the second constructor; its content key
                // fills the body and its name key goes into the version line.
                JSONObject updateData = (JSONObject) payload;

                updateContent.setText(updateData.getString("content"));
                // The format string receives two arguments in order: the fixed 1.2.3 first, then
                // the name value.
                versionContent.setText(String.format(MainActivity.instance.getString(R.string.UpdateDialog_version_info), "1.2.3", updateData.getString("name")));

                // The title view and the close row share two listener classes, told apart by the
                // mode numbers 0 and 1.
                binding.title.setOnClickListener(new ApkInstallClickListener(this, 0));

                binding.title.setOnFocusChangeListener(new TextTintFocusListener(binding, 0));

                updateDialogClose.setOnClickListener(new ApkInstallClickListener(this, 1));

                updateDialogClose.setOnFocusChangeListener(new TextTintFocusListener(binding, 1));

                // Posted to the title's queue, so it runs later on the UI thread, after this
                // method has returned the view.
                binding.title.post(new TextRunnable(binding.title, 0));

                LinearLayout rootLayout = (LinearLayout) updateView;
                ViewUtils.animateIn(rootLayout);

                getDialog().getWindow().getDecorView().setOnTouchListener(new DialogTouchListener(this, 11));

                return rootLayout;
        }
    }

    @Override
    public void onStart() {
        switch (mode) {
            case 1:
                super.onStart();
                // Only the update form gets a key listener; the loading form relies on
                // setCancelable(false) for key handling.
                getDialog().setOnKeyListener(new DialogKeyListener(this, 18));
                break;

            default:
                super.onStart();
                break;
        }
    }

    public void closeWithAnimation() {
        // The setting defaults to true when it was never stored; with it off, dismiss runs at
        // once.
        if(MainActivity.settings.getBoolean("animation", Boolean.TRUE)) {
            View decorView = getDialog().getWindow().getDecorView();
            ViewUtils.animateOut(decorView, new androidx.appcompat.widget.ExitAnimationListener(this, 22));
        } else {
            dismiss();
        }
    }
}
