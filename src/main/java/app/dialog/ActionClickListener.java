/*
 * Dispatches a click to one of three actions chosen by kind, and casts owner, data and dialog back
 * to the types that kind needs. Kind 0 reads the EPG API form, turns each acceptable URL in its
 * text into an EpgApi entry, then saves the list through EpgApiRepository and refreshes its
 * adapter. Kind 1 passes the EPG file form to EpgFileRepository.saveEpgFile. Any other kind builds
 * a runnable from a context, a permission array and a permission callback, and runs it on
 * MainActivity's UI thread. A constructor call whose objects do not fit its kind fails with
 * ClassCastException at click time, not at construction.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import app.binding.ContentViews;
import app.binding.SettingsFormViews;
import app.channel.edit.ChannelPager;
import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;
import app.epg.EpgApiRepository;
import app.epg.EpgFileRepository;
import app.epg.EpgProgramLoader;
import app.ui.epg.EpgApiAdapter;

import com.hjq.permissions.OnPermissionCallback;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.Program;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * For kind 0, owner is the HandleEpgApiDialogFragment, data the ContentViews form and dialog
     * the Dialog to dismiss. For kind 1, owner is the HandleEpgFileDialog, data the
     * SettingsFormViews form and dialog the Dialog. For other kinds, owner is a Context, data a
     * String[] and dialog the permission callback.
     */
    public final Object dialog;
    public final Object data;
    public final Object owner;
    public final int kind;

    public ActionClickListener(Object owner,int kind,Object data,Object dialog) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                HandleEpgApiDialogFragment owner = (HandleEpgApiDialogFragment)this.owner;
                ContentViews dialog = (ContentViews)this.data;
                String epgApiUrl = ((EditText) dialog.statusText).getText().toString();
                // Each match is an http or https run up to the next whitespace, so several URLs
                // pasted into one field are handled one by one. MULTILINE changes nothing here
                // because the pattern has no ^ or $.
                Pattern pattern = Pattern.compile("https?://\\S+", Pattern.MULTILINE);
                Matcher matcher = pattern.matcher(epgApiUrl);
                // The stored list is loaded before the version check because that check depends on
                // whether the list is empty.
                ArrayList<Program.EpgApi> epgApis = EpgApiRepository.loadEpgApis();
                // Without the full version, saving is allowed only while no EPG API is stored yet.
                // Otherwise the else branch shows the demo limit message and nothing is saved.
                if (MainActivity.isFullVersion || epgApis.isEmpty()) {
                    int count = 0;
                    while (matcher.find()) {
                        String url = matcher.group();
                        int position = url.indexOf("%s");
                        int lastPosition = url.indexOf("%s",position + 1);

                        if (HttpUrl.parse(url) == null || position == -1 || lastPosition == -1) {
                            continue;
                        }

                        int epgApiIndex = owner.epgApiIndex;
                        // In edit mode (epgApiIndex not -1) every accepted URL is written. In add
                        // mode, a URL that EpgApiRepository.indexOfUrl already finds is skipped
                        // and not counted.
                        if (epgApiIndex != -1 || EpgApiRepository.indexOfUrl(url) == -1) {
                            ++count;
                            Program.EpgApi.Builder epgApiBuilder = Program.EpgApi.newBuilder();
                            epgApiBuilder.setUrl(url);
                            RadioGroup radioGroup = (RadioGroup)dialog.dividerView;
                            String method = ChannelPager.getCheckedText(radioGroup);
                            epgApiBuilder.setMethod(method);
                            String header = CommonHelpers.getTrimmedText((EditText) dialog.subtitleText);
                            // Empty header, body and proxy fields clear the proto field instead of
                            // storing an empty string.
                            if (TextUtils.isEmpty(header)) {
                                epgApiBuilder.clearHeader();
                            } else {
                                epgApiBuilder.setHeader(header);
                            }
                            String body = CommonHelpers.getTrimmedText((EditText) dialog.titleText);
                            if (TextUtils.isEmpty(body)) {
                                epgApiBuilder.clearBody();
                            } else {
                                epgApiBuilder.setBody(body);
                            }
                            String proxy = CommonHelpers.getTrimmedText((EditText) dialog.actionButton);
                            if (TextUtils.isEmpty(proxy)) {
                                epgApiBuilder.clearProxy();
                            } else {
                                epgApiBuilder.setProxy(proxy);
                            }
                            Spinner timeoutSpinner = (Spinner)dialog.closeButton;
                            // Timeout and DNS are stored as spinner positions, not as the item
                            // values.
                            int timeout = timeoutSpinner.getSelectedItemPosition();
                            epgApiBuilder.setTimeout(timeout);
                            Spinner dnsSpinner = (Spinner)dialog.bodyContainer;
                            int dns = dnsSpinner.getSelectedItemPosition();
                            epgApiBuilder.setDns(dns);
                            Spinner spinner = (Spinner)dialog.iconView;
                            int selected = spinner.getSelectedItemPosition();
                            ArrayList<String> scriptList = ProtocolUtils.listScripts("epg_api");
                            // Position 0 leaves the script unset. Any other position is used
                            // directly as an index into the list returned by
                            // listScripts("epg_api").
                            if (!scriptList.isEmpty() && selected != 0) {
                                epgApiBuilder.setScript(scriptList.get(selected));
                            }
                            // -1 appends a new entry. Otherwise the entry at epgApiIndex is
                            // replaced in place.
                            if (epgApiIndex == -1) {
                                epgApis.add(epgApiBuilder.build());
                            } else {
                                epgApis.set(epgApiIndex, epgApiBuilder.build());
                            }
                        }
                    }
                    // count stays 0 when no URL passed the checks. The dialog then stays open and
                    // the invalid-URL message is shown.
                    if (count == 0) {
                        CompatHelper.showDialogWithCode(2, MainActivity.instance.getString(R.string.EpgApiLayout_invalid_URL));
                    } else {
                        ((Dialog)this.dialog).dismiss();
                        EpgApiRepository.saveEpgApis(epgApis);
                        EpgApiAdapter adapter = EpgApiRepository.adapter;
                        if (adapter != null) {
                            adapter.items = epgApis;
                            adapter.notifyDataSetChanged();
                        }
                        CompatHelper.showDialogWithCode(0, MainActivity.instance.getString(R.string.EpgFileLayout_save_completed));
                        EpgApiRepository.updateVisibility(epgApis);
                        EpgProgramLoader.epgApiCount = epgApis.size();
                    }
                } else {
                    CompatHelper.showDialogWithCode(2, MainActivity.instance.getString(R.string.EpgApiLayout_demo_version_save_limit));
                }
                break;
            case 1:
                Dialog dialog1 = (Dialog) this.dialog;
                HandleEpgFileDialog owner1 = (HandleEpgFileDialog) this.owner;
                SettingsFormViews holder = (SettingsFormViews) this.data;
                String name = ((EditText)holder.toolbarLayout).getText().toString();
                // An exception from saving is printed and not rethrown, so the dialog stays in
                // whatever state saveEpgFile left it.
                try {
                    EpgFileRepository.saveEpgFile(holder, owner1.epgFileId, name, dialog1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                Activity tempAct = MainActivity.instance;
                androidx.emoji2.text.AppSettings listener = (androidx.emoji2.text.AppSettings) (OnPermissionCallback)this.dialog;
                Context context = (Context)this.owner;
                String[] permissions = (String[])this.data;
                // runOnUiThread runs the runnable at once when already on the UI thread and posts
                // it otherwise.
                tempAct.runOnUiThread(new androidx.emoji2.text.m(context,11,permissions,listener));
                break;
        }
    }
}
