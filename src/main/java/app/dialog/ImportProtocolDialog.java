/*
 * Shows a full-screen dialog for entering protocol data, and imports protocol entries from a JSON
 * array into the app's saved protocol lists. The view wires up the close row, focus tint, submit
 * button and outside-touch listener, and onStart adds the back-key listener; both listeners use
 * the codes that map to this class. importFromJson checks each entry's URL, picks one of three
 * protocol lists by the keys present, and may download a script file. It skips entries already
 * saved and appends the rest, saving the whole list after each addition, while failures are shown
 * through CompatHelper and the loop moves on.
 */
package app.dialog;

import androidx.fragment.app.DialogFragment;
import android.view.ViewGroup;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.ClickHandler;
import app.adapter.ClickListener;
import app.compat.CompatHelper;
import app.network.HttpClientUtils;
import app.channel.edit.ProtocolUtils;
import app.date.FileUtils;
import app.callback2.ViewUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.TypeRegistry;
import com.google.protobuf.util.JsonFormat;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import java.io.StringReader;
import java.util.ArrayList;

import okhttp3.Response;

public class ImportProtocolDialog extends androidx.fragment.app.DialogFragment {
    /**
     * Reads the animation setting, which defaults to true, then either animates the decor view out
     * with an ExitAnimationListener given code 12 or dismisses at once.
     */
    public final void dismissAnimated() {
        if (MainActivity.settings.getBoolean("animation", Boolean.TRUE)) {
            ViewUtils.animateOut(this.getDialog().getWindow().getDecorView(), new androidx.appcompat.widget.ExitAnimationListener(this, 12));
        } else {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // The window may be null here, so its flags are set only when it is present.
        Window window = this.getDialog().getWindow();
        if (window != null) {
            android.support.v4.media.c_2.y(window, 4098, 0);
        }
        View inflate = layoutInflater.inflate(R.layout.dialog_import_protocol, null, false);
        // Holds the ID of the view being looked up, so the exception below names the first one
        // that is missing, for example importProtocolEditText when the edit field is absent.
        int i = R.id.importProtocolClose;
        LinearLayout linearLayout = (LinearLayout) CompatHelper.findViewInChildren(inflate, R.id.importProtocolClose);
        if (linearLayout != null) {
            i = R.id.importProtocolEditText;
            EditText editText = (EditText) CompatHelper.findViewInChildren(inflate, R.id.importProtocolEditText);
            if (editText != null) {
                i = R.id.importProtocolImageView;
                ImageView imageView = (ImageView) CompatHelper.findViewInChildren(inflate, R.id.importProtocolImageView);
                if (imageView != null) {
                    i = R.id.importProtocolSubmit;
                    TextView textView = (TextView) CompatHelper.findViewInChildren(inflate, R.id.importProtocolSubmit);
                    if (textView != null) {
                        LinearLayout linearLayout2 = (LinearLayout) inflate;
                        // The binding carries the root, close row, edit text, image and submit
                        // view, and is shared by the focus and submit listeners.
                        androidx.appcompat.app.z_2 binding = new androidx.appcompat.app.z_2(linearLayout2, linearLayout, editText, imageView, textView);
                        linearLayout.setOnClickListener(new ClickHandler(this, 7));
                        linearLayout.setOnFocusChangeListener(new IconTintFocusListener(binding, 0));
                        textView.setOnClickListener(new ClickListener(this, binding, 9));
                        // Posting defers the TextRunnable to a later turn of the UI thread's
                        // message queue.
                        textView.post(new TextRunnable(textView, 0));
                        ViewUtils.animateIn(linearLayout2);
                        // Code 3 in DialogTouchListener closes this dialog through dismissAnimated
                        // when a release lands outside its window.
                        this.getDialog().getWindow().getDecorView().setOnTouchListener(new DialogTouchListener(this, 3));
                        return linearLayout2;
                    }
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Code 9 in DialogKeyListener closes this dialog through dismissAnimated when back is
        // pressed.
        this.getDialog().setOnKeyListener(new DialogKeyListener(this, 9));
    }

    /**
     * Splits on forward and backward slashes and reports whether any segment is exactly "..":
     * "a/../b.js" gives true, while "..js" or "a..b" gives false.
     */
    private static boolean hasParentSegment(String name) {
        for (String segment : name.split("[/\\\\]")) {
            if (segment.equals("..")) {
                return true;
            }
        }
        return false;
    }

    public static void importFromJson(String str) {
        JSONArray parseArray = JSON.parseArray(str);
        // Without batch import only the first entry is processed
        for (int i = 0; i < parseArray.size() && (MainActivity.batchImportEnabled || i <= 0); i++) {
            JSONObject jSONObject = parseArray.getJSONObject(i);
            // Entries without a url key are skipped with no message.
            if (jSONObject.containsKey("url")) {
                String string = jSONObject.getString("url");
                if (TextUtils.isEmpty(string) || !string.toLowerCase().startsWith("http")) {
                    CompatHelper.showDialogWithCode(2, MainActivity.instance.getString(R.string.ProtocolApi_invalid_URL));
                } else {
                    ArrayList loadProtocols;
                    int protocolIndex;
                    int i2;
                    // A mac key selects list type 2, matched on url and mac; a username key
                    // selects type 1, matched on url and username. Mac wins when both are present,
                    // and anything else is type 0, matched on url alone.
                    if (jSONObject.containsKey("mac")) {
                        loadProtocols = ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(2));
                        protocolIndex = FileUtils.indexOfProtocolByUsernameOrMac(loadProtocols, new String[]{"url", "mac"}, new String[]{string, jSONObject.getString("mac")});
                        i2 = 2;
                    } else if (jSONObject.containsKey("username")) {
                        loadProtocols = ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(1));
                        protocolIndex = FileUtils.indexOfProtocolByUsernameOrMac(loadProtocols, new String[]{"url", "username"}, new String[]{string, jSONObject.getString("username")});
                        i2 = 1;
                    } else {
                        loadProtocols = ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(0));
                        protocolIndex = FileUtils.indexOfProtocolByUrl(loadProtocols, string);
                        if (jSONObject.containsKey("script")) {
                            JSONObject jSONObject2 = jSONObject.getJSONObject("script");
                            // A script object lacking url or name skips the whole entry, not only
                            // the download.
                            if (!jSONObject2.containsKey("url") || !jSONObject2.containsKey("name")) {
                                continue;
                            }
                            try {
                                Response file = HttpClientUtils.get2(jSONObject2.getString("url"));
                                if (!file.isSuccessful()) {
                                    CompatHelper.showDialogWithCode(2, String.format(MainActivity.instance.getString(R.string.ImportProtocolDialog_return_error_status_code), Integer.valueOf(file.code())));
                                    file.close();
                                    continue;
                                }
                                String string2 = jSONObject2.getString("name");
                                // The exception is caught just below, so a bad name shows its
                                // message and skips the entry.
                                if (hasParentSegment(string2)) {
                                    file.close();
                                    throw new IllegalArgumentException("Invalid script name: " + string2);
                                }
                                // Case is ignored in the check, so tv becomes tv.js while TV.JS is
                                // kept as it is.
                                if (!string2.toLowerCase().endsWith(".js")) {
                                    string2 = string2 + ".js";
                                }
                                String scriptText = file.body().string();
                                // The script is written before the duplicate check, so an entry
                                // already saved still has its script downloaded and rewritten.
                                FileUtils.writeTextFile(FileUtils.prepareFilePath("js/channel/" + string2), scriptText);
                            } catch (Exception e) {
                                CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
                                continue;
                            }
                        }
                        i2 = 0;
                    }
                    // Already imported
                    if (protocolIndex != -1) {
                        continue;
                    }
                    try {
                        String jSONString = jSONObject.toJSONString();
                        ChannelData.Protocol.Builder newBuilder = ChannelData.Protocol.newBuilder();
                        // The whole entry's JSON is merged into a Protocol builder; a parse
                        // failure lands in the catch, and the list is not saved.
                        JsonFormat.parser().merge(jSONString, newBuilder);
                        loadProtocols.add(newBuilder.build());
                        // The full list, including earlier additions from this loop, is written
                        // back each time an entry is added.
                        ProtocolUtils.saveProtocols(loadProtocols, ProtocolUtils.protocolTypeName(i2));
                    } catch (Exception e) {
                        CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
                    }
                }
            }
        }
    }
}
