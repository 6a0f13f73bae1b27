/*
 * Dialog fragment for entering a stream link and its request options (cookie, headers, host, key,
 * proxy, referer, user agent, decoder) before pressing a play button. onCreateView inflates the
 * layout, verifies every required view, and bundles the kept ones into a LinkEditorFields. It then
 * attaches click, selection, touch and key handlers and fills the URL from the clipboard when the
 * text looks like a stream address. The DRM section starts hidden, and the user agent starts with
 * a fixed default. closeWithAnimation animates the window out or dismisses at once, according to
 * the stored animation setting.
 */
package app.dialog;

import android.view.ViewGroup;
import android.os.Bundle;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.widget.SpinnerSelectionListener;
import androidx.fragment.app.DialogFragment;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import java.util.Arrays;
import java.util.regex.Pattern;

import app.adapter.ClickHandler;
import app.adapter.ClickListener;
import app.binding.LinkEditorFields;
import app.callback2.ViewUtils;
import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;

public class LinkDialog extends DialogFragment {
    public static final Pattern URL_PATTERN = Pattern.compile("^(http|https|rtsp|rtp|rtmp|udp|crypto|p[2-9]p|tvbus|vjms)://.*", 2);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            android.support.v4.media.c_2.y(window, 4098, 0);
        }

        // layoutInflater
        View rootView = inflater.inflate(R.layout.dialog_link_layout, null, false);
        // Every lookup below follows one rule: a missing view throws NullPointerException carrying
        // its resource name, so the dialog never opens with part of its layout missing.
        LinearLayout drmLinearLayout = (LinearLayout) CompatHelper.findViewInChildren(rootView, R.id.drmLinearLayout);
        if (drmLinearLayout == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.drmLinearLayout);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        LinearLayout linkLayoutClose = (LinearLayout) CompatHelper.findViewInChildren(rootView, R.id.linkLayoutClose);
        if (linkLayoutClose == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.linkLayoutClose);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The close icon and the three DRM radio buttons are only checked for presence and their
        // references are not kept; LinkEditorFields receives the radio group instead.
        if ((ImageView) CompatHelper.findViewInChildren(rootView, R.id.linkLayoutCloseImageView) == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.linkLayoutCloseImageView);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        if ((RadioButton) CompatHelper.findViewInChildren(rootView, R.id.testClearKey) == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.testClearKey);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        EditText testCookie = (EditText) CompatHelper.findViewInChildren(rootView, R.id.testCookie);
        if (testCookie == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.testCookie);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        Spinner testDecoder = (Spinner) CompatHelper.findViewInChildren(rootView, R.id.testDecoder);
        if (testDecoder == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.testDecoder);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        EditText testHeaders = (EditText) CompatHelper.findViewInChildren(rootView, R.id.testHeaders);
        if (testHeaders == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.testHeaders);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        LinearLayout testHeadersTemplate = (LinearLayout) CompatHelper.findViewInChildren(rootView, R.id.testHeadersTemplate);
        if (testHeadersTemplate == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.testHeadersTemplate);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        EditText testHost = (EditText) CompatHelper.findViewInChildren(rootView, R.id.testHost);
        if (testHost == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.testHost);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        EditText testKEY = (EditText) CompatHelper.findViewInChildren(rootView, R.id.testKEY);
        if (testKEY == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.testKEY);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        Button testPlay = (Button) CompatHelper.findViewInChildren(rootView, R.id.testPlay);
        if (testPlay == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.testPlay);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        if ((RadioButton) CompatHelper.findViewInChildren(rootView, R.id.testPlayReady) == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.testPlayReady);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        EditText testProxy = (EditText) CompatHelper.findViewInChildren(rootView, R.id.testProxy);
        if (testProxy == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.testProxy);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        RadioGroup testRadioGroup = (RadioGroup) CompatHelper.findViewInChildren(rootView, R.id.testRadioGroup);
        if (testRadioGroup == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.testRadioGroup);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        EditText testReferer = (EditText) CompatHelper.findViewInChildren(rootView, R.id.testReferer);
        if (testReferer == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.testReferer);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        EditText testUrl = (EditText) CompatHelper.findViewInChildren(rootView, R.id.testUrl);
        if (testUrl == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.testUrl);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        EditText testUserAgent = (EditText) CompatHelper.findViewInChildren(rootView, R.id.testUserAgent);
        if (testUserAgent == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.testUserAgent);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        if ((RadioButton) CompatHelper.findViewInChildren(rootView, R.id.testWidevine) == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.testWidevine);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // Bundles only the views that later code uses; the inflated root must itself be a
        // LinearLayout, or this cast throws ClassCastException.
        final LinkEditorFields fields = new LinkEditorFields((LinearLayout) rootView, drmLinearLayout, linkLayoutClose,
                testCookie, testDecoder, testHeaders, testHeadersTemplate, testHost, testKEY, testPlay, testProxy,
                testRadioGroup, testReferer, testUrl, testUserAgent);

        // Hidden whatever the layout file says, before the dialog first draws.
        drmLinearLayout.setVisibility(View.GONE);

        // Each handler gets a mode number along with its target: the close button gets the dialog,
        // the headers-template button and the decoder spinner get only the fields, and the play
        // button gets both.
        fields.linkLayoutClose.setOnClickListener(new ClickHandler(this, 8));

        fields.testHeadersTemplate.setOnClickListener(new ClickHandler(fields, 9));

        fields.testPlay.setOnClickListener(new ClickListener(this, fields, 10));

        fields.testDecoder.setOnItemSelectedListener(new SpinnerSelectionListener(fields, 2));

        // userAgent
        fields.testUserAgent.setText("torlanexPlayer/1.2.3");

        // Decoder entries come from the decoder string-array resource in its own order, so an
        // entry added there appears here with no code change.
        ProtocolUtils.bindSpinner(fields.testDecoder, Arrays.asList(requireContext().getResources().getStringArray(R.array.decoder)), Color.parseColor("#606266"));

        // 粘贴板输入文本
        ClipboardManager clipboard = ProtocolUtils.getClipboardManager();
        // If no clipboard service is available, the prefill is skipped.
        if (clipboard != null) {
            try {
                if (clipboard.hasPrimaryClip()) {
                    ClipData clip = clipboard.getPrimaryClip();
                    // Only the first item of the clip is considered, and only when it has
                    // non-empty text; a clip holding just a URI or empty text leaves the URL field
                    // blank.
                    if (clip != null && clip.getItemCount() > 0) {
                        ClipData.Item item = clip.getItemAt(0);
                        if (item != null && !TextUtils.isEmpty(item.getText())) {
                            CharSequence text = item.getText();
                            // With the anchored pattern, find() accepts only text that starts with
                            // a known scheme followed by "://"; anything else is ignored rather
                            // than pasted.
                            if (URL_PATTERN.matcher(text).find()) {
                                fields.testUrl.setText(text);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any clipboard failure is printed and swallowed, so the dialog still opens with
                // an empty URL field.
                e.printStackTrace();
            }
        }
        LinearLayout rootLayout = fields.rootLayout;
        ViewUtils.animateIn(rootLayout);

        // The touch handler goes on the window's decor view, so it receives touches across the
        // whole dialog window, not only the content.
        getDialog().getWindow().getDecorView().setOnTouchListener(new DialogTouchListener(this, 4));

        return rootLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set again on every onStart, replacing any key listener the dialog already had.
        getDialog().setOnKeyListener(new DialogKeyListener(this, 10));
    }

    public final void closeWithAnimation() {
        // Read on each close and defaults to true when it was never stored; with it off, dismiss
        // runs at once and no exit listener is created.
        if(MainActivity.settings.getBoolean("animation", Boolean.TRUE)) {
            View decorView = getDialog().getWindow().getDecorView();
            ViewUtils.animateOut(decorView, new androidx.appcompat.widget.ExitAnimationListener(this, 13));
        } else {
            dismiss();
        }
    }
}
