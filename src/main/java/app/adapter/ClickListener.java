/*
 * Turns clicks from many adapters and dialogs into actions on shared player, channel and settings
 * state, with one listener class standing in for many. The int type picks a branch in onClick, and
 * each branch casts listener and value to the owner and clicked holder or data it expects, so a
 * listener built with a mismatched pair throws ClassCastException on click. Most list branches
 * read the holder's layout position, look up the item in the owner's list, write
 * MainActivity.settings or ChannelStore statics, then refresh the adapter. Several branches cancel
 * a pending MainActivity.handler message and post it again 10 seconds later, which restarts that
 * countdown. Types 13 and 21 are handled by the two private methods.
 */
package app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.CommandTask;
import app.auth.DataHolder;
import app.binding.ContentPanelHolder;
import app.binding.ContentViews;
import app.binding.PlayerViews;
import app.binding.DialogFormBinding;
import app.binding.LinkEditorFields;
import app.binding.SettingsFormViews;
import app.callback2.FieldElement;
import app.callback2.JsonUtils;
import app.callback2.ViewUtils;
import app.channel.ChannelFavorites;
import app.channel.ChannelRepository;
import app.channel.ChannelStore;
import app.channel.ChannelUtils;
import app.channel.PlaybackUtils;
import app.channel.StreamLoader;
import app.channel.UiTask;
import app.channel.ZliveProtocolListener;
import app.channel.edit.ChannelPager;
import app.channel.edit.ProtocolFormBinder;
import app.channel.edit.ProtocolFormBinderAlt;
import app.channel.edit.ProtocolUtils;
import app.channel.ui.ChannelPanel;
import app.channel.ui.NetdiskManager;
import app.channel.ui.PanelScrollListener;
import app.channel.ui.PlayerPanel;
import app.channel.ui.ProgramPanel;
import app.compat.CompatHelper;
import app.date.DateTimeUtils;
import app.epg.EpgApiRepository;
import app.epg2.ChannelAdapter;
import app.epg2.ChannelAdapter2;
import app.epg2.ChannelHolder;
import app.epg2.ChildViewHolder;
import app.epg2.DateAdapter;
import app.epg2.DateViewHolder;
import app.epg2.ItemViewHolder;
import app.epg2.ProgramAdapter;
import app.focus.ClickActionListener;
import app.focus.MenuAdapter;
import app.focus.OptionMenuAdapter;
import app.focus.MenuItemViewHolder;
import app.focus.SourceAdapter;
import app.focus.SourceViewHolder;
import app.menu.DeleteDeviceListener;
import app.menu.DeviceAdapter;
import app.menu.DeviceViewHolder;
import app.menu.ShortcutMenuAdapter;
import app.menu.ShortcutViewHolder;
import app.netdisk.FileListAdapter;
import app.netdisk.FileViewHolder;
import app.netdisk.WebDavClient;
import app.network.HttpClientUtils;
import app.overlay.AccountManager;
import app.overlay.ClickHandler;
import app.overlay.DebugInfoPanel;
import app.overlay.LoadingManager;
import app.overlay.OverlayUtils;
import ui2.OptionMenu;
import app.panel.LivePanel;
import app.panel.VodPanel;
import app.ui.epg.EpgFileInfoAdapter;
import app.ui.epg.EpgListViewHolder;

import chen.you.expandable.ExpandableRecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.ErrorReport;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.common.NoSwipeViewPager;
import com.player.torlanex.database.EpgFile;
import com.player.torlanex.media.VideoView;
import com.player.torlanex.protobuf.AccountData;
import com.player.torlanex.protobuf.ChannelData;

import app.dialog.AudioTrackDialog;
import app.dialog.CommonHelpers;
import app.dialog.EpgApiDialog;
import app.dialog.EpgFileDialog;
import app.dialog.HandleEpgApiDialogFragment;
import app.dialog.HandleEpgFileDialog;
import app.dialog.HandleProtocolDialog;
import app.dialog.ImportProtocolDialog;
import app.dialog.LinkDialog;
import app.dialog.ClassifyConfigDialog;
import app.dialog.SubtitleDialogFragment;
import app.dialog.VideoDialog;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

/**
 * Click handler shared by several adapters and dialogs; {@code type} selects the action,
 * {@code listener} is the owning adapter or dialog and {@code value} the clicked holder or data.
 */
public final class ClickListener implements View.OnClickListener {

    /**
     * Picks the onClick branch: 0 to 21 each have a case, and any other value falls to the default
     * branch, which expects an EpgFileInfoAdapter owner.
     */
    public final int type;
    /**
     * The owning adapter or dialog; each branch casts it to the one type that branch handles.
     */
    public final Object listener;
    /**
     * The clicked view holder, form binding, WebView, JSON object or String, depending on type.
     */
    public final Object value;

    /**
     * The parameter order is owner, target, type, which differs from the field order, so callers
     * must pass the owner first.
     */
    public ClickListener(Object owner, Object target, int type) {
        this.type = type;
        this.listener = owner;
        this.value = target;
    }

    /**
     * Replays a past program from the EPG list (type 21). The row's "start" and "end" texts are
     * turned into epoch millis on the adapter's date. If the program has already started and the
     * stream is live, the start/end pair is stored in PlaybackUtils and the channel is reloaded.
     * Otherwise the handler message 8 countdown is restarted. For example, for a row of 20:00 to
     * 21:00 clicked at 20:30, start is at or before now, so replay begins at 20:00. The same click
     * at 19:30 only restarts the countdown.
     */
    private final void selectDate(View view) {
        ProgramAdapter programAdapter = (ProgramAdapter) this.listener;
        // Message 8 is cancelled before the decision; it is posted again only in the not-playable
        // branch, so a successful replay leaves it cancelled.
        MainActivity.handler.removeMessages(8);
        int layoutPosition = ((ItemViewHolder) this.value).getLayoutPosition();
        JSONObject jsonObject = (JSONObject) programAdapter.differ.getCurrentList().get(layoutPosition);
        String startText = jsonObject.getString("start");
        String endText = jsonObject.getString("end");
        // Both ends use the same adapter date, so the start and end texts are read as times on
        // that one day.
        long start = DateTimeUtils.parseDateTimeMillis(programAdapter.date, startText);
        long end = DateTimeUtils.parseDateTimeMillis(programAdapter.date, endText);
        // Both conditions must hold; a program that has not started yet, or a non-live stream,
        // falls to the else branch.
        if (System.currentTimeMillis() >= start && PlaybackUtils.isLiveStream()) {
            PlaybackUtils.overrideTimeMillis = start;
            PlaybackUtils.lastTickMillis = end;
            // The date last picked in the date list (saved as clickDate by type 19, with 6 when
            // never set) becomes activeDate, so the reload uses the day the program belongs to.
            int clickDate = MainActivity.settings.getInt(6, "clickDate");
            MainActivity.settings.putInt(clickDate, "activeDate");
            // The reload happens after overrideTimeMillis and lastTickMillis are set, so it sees
            // the chosen program's window.
            ChannelStore.reload(true);
            PlayerPanel.hidePanel();
        } else {
            MainActivity.handler.sendEmptyMessageDelayed(8, 10000L);
        }
    }

    @Override
    public final void onClick(View view) {
        // The fields are copied into locals once; every case below casts these locals rather than
        // the fields.
        Object target = this.value;
        Object owner = this.listener;
        switch (this.type) {
            // Pager click: the page number at the clicked position goes to one of three pagers
            // chosen by the adapter's viewType. 0 goes to ChannelPager, 1 to ProtocolFormBinderAlt
            // and 2 to ProtocolFormBinder; any other viewType does nothing.
            case 0:
                {
                    PaginationAdapter paginationAdapter = (PaginationAdapter) owner;
                    view.performHapticFeedback(1);
                    int layoutPosition = ((ChannelViewHolder) target).getLayoutPosition();
                    // pages is indexed by layout position, so it must stay in step with the rows
                    // the adapter shows.
                    Integer page = (Integer) paginationAdapter.pages.get(layoutPosition);
                    int mode = paginationAdapter.viewType;
                    if (mode != 0) {
                        if (mode != 1) {
                            if (mode == 2) {
                                ProtocolFormBinder.showPage(page);
                            }
                        } else {
                            ProtocolFormBinderAlt.showPage(page);
                        }
                    } else {
                        ChannelPager.setPage(page);
                    }
                    return;
                }
            // Opens ClassifyConfigDialog on a builder copied from the clicked classify via
            // toBuilder. Edits go into that builder, and the list entry stays unchanged until the
            // dialog's save click (type 11) writes the built result back.
            case 1:
                {
                    ProtocolGroupAdapter protocolGroupAdapter = (ProtocolGroupAdapter) owner;
                    view.performHapticFeedback(1);
                    int layoutPosition = ((GroupViewHolder) target).getLayoutPosition();
                    ChannelData.Classify.Builder builder =
                            ((ChannelData.Classify) protocolGroupAdapter.classifies.get(layoutPosition)).toBuilder();
                    // The builder is assigned before show so the dialog has it when it builds its
                    // form.
                    ClassifyConfigDialog classifyConfigDialog = new ClassifyConfigDialog();
                    classifyConfigDialog.classifyBuilder = builder;
                    classifyConfigDialog.show(MainActivity.instance.getSupportFragmentManager(), "PlayParametersDialog");
                    return;
                }
            // Copies a debug link for a protocol that has a script; rows with an empty script
            // ignore the click.
            case 2:
                {
                    ProtocolTableAdapter protocolTableAdapter = (ProtocolTableAdapter) owner;
                    int layoutPosition = ((RecyclerView.ViewHolder) target).getLayoutPosition();
                    ChannelData.Protocol protocol = (ChannelData.Protocol) protocolTableAdapter.items.get(layoutPosition);
                    if (!protocol.getScript().isEmpty()) {
                        ClipboardManager clipboardManager = ProtocolUtils.getClipboardManager();
                        // With no clipboard service nothing is copied and no message is shown.
                        if (clipboardManager != null) {
                            try {
                                // For example, script "a.js" at position 2 yields the server URL
                                // followed by "/debug?js=channel/a.js&mode=3&index=2". Success
                                // shows code 0; a RuntimeException from the clipboard shows code 2
                                // with its message.
                                clipboardManager.setPrimaryClip(ClipData.newPlainText("Label",
                                        kotlin.text.u_2.serverUrl(false) + "/debug?js=channel/" + protocol.getScript()
                                        + "&mode=3&index=" + layoutPosition));
                                CompatHelper.showDialogWithCode(0,
                                        MainActivity.instance.getString(R.string.ProtocolTableAdapter_copy_success));
                            } catch (RuntimeException exception) {
                                CompatHelper.showDialogWithCode(2, exception.getLocalizedMessage());
                            }
                        }
                    }
                    return;
                }
            // Main menu click. The position is saved as indexMenu, which types 4 and 5 read later
            // to know which menu they belong to. Some positions then fill a panel and switch the
            // gesture pager to the page named in the menu item. The handler message 9 countdown is
            // restarted at the end for every position.
            case 3:
                {
                    MenuAdapter menuAdapter = (MenuAdapter) owner;
                    MainActivity.handler.removeMessages(9);
                    int layoutPosition = ((MenuItemViewHolder) target).getLayoutPosition();
                    // indexMenu is written before the switch, so it changes even when the chosen
                    // position has no action, for example when no groups are loaded.
                    MainActivity.settings.putInt(layoutPosition, "indexMenu");
                    JSONArray items = menuAdapter.menuItems;
                    switch (layoutPosition) {
                        // The source list is built only when channel groups exist; otherwise
                        // position 0 only saves indexMenu.
                        case 0:
                            if (!ChannelRepository.groups.isEmpty()) {
                                RecyclerView recyclerView = (RecyclerView) JsonUtils.sourcePanel.recyclerView;
                                recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.context, RecyclerView.VERTICAL, false));
                                recyclerView.setAdapter(new SourceAdapter());
                                ((ImageView) JsonUtils.sourcePanel.arrow).setRotation(180.0F);
                                recyclerView.addOnScrollListener(new PanelScrollListener(8));
                                JSONObject jsonObject = items.getJSONObject(layoutPosition);
                                List<ChannelData.Source> sourcesList = ChannelStore.currentChannel.getSourcesList();
                                // The panel title comes from the item's "name" resolved through
                                // FieldElement, not the raw name text.
                                String title = FieldElement.getStringByName(jsonObject.getString("name"));
                                // This is the adapter set two lines above, read back from the
                                // RecyclerView; its sources become the current channel's source
                                // list.
                                SourceAdapter sourceAdapter =
                                        (SourceAdapter) ((RecyclerView) JsonUtils.sourcePanel.recyclerView).getAdapter();
                                sourceAdapter.sources = sourcesList;
                                sourceAdapter.notifyDataSetChanged();
                                ((TextView) JsonUtils.sourcePanel.title).setText(title);
                                ((ConstraintLayout) JsonUtils.sourcePanel.header).setOnClickListener(new ClickHandler(24));
                                ((NoSwipeViewPager) MainActivity.binding.gestureView)
                                        .setCurrentItem(jsonObject.getIntValue("page"));
                            }
                            break;
                        // These positions share one path: the menu JSON item is bound into
                        // OptionMenu and the pager moves to its page.
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                        case 6:
                        case 8:
                            {
                                JSONObject jsonObject = items.getJSONObject(layoutPosition);
                                OptionMenu.bindItem(jsonObject);
                                ((NoSwipeViewPager) MainActivity.binding.gestureView)
                                        .setCurrentItem(jsonObject.getIntValue("page"));
                                break;
                            }
                        // Positions 3 and 7 act only when groups exist and the video is playing;
                        // otherwise they do nothing beyond saving indexMenu.
                        case 3:
                            if (!ChannelRepository.groups.isEmpty()) {
                                HashSet hashSet = ChannelStore.channels;
                                if (((VideoView) MainActivity.binding.videoHolder).isPlaying()) {
                                    JsonUtils.showPlayingMenu();
                                }
                            }
                            break;
                        case 7:
                            if (!ChannelRepository.groups.isEmpty()) {
                                HashSet hashSet = ChannelStore.channels;
                                if (((VideoView) MainActivity.binding.videoHolder).isPlaying()) {
                                    JsonUtils.closeMenus();
                                    DebugInfoPanel.showMediaInfo();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Reached for every position, including those with no action, so the countdown
                    // always restarts after a main menu click.
                    MainActivity.handler.sendEmptyMessageDelayed(9, 10000L);
                    return;
                }
            // Option menu child click. indexMenu, saved by type 3 with a default of 0, picks which
            // settings family the clicked group and child belong to. The chosen option is
            // menuItems[group].select[child], and its "value" is what gets stored.
            case 4:
                {
                    OptionMenuAdapter menuAdapter2 = (OptionMenuAdapter) owner;
                    MainActivity.handler.removeMessages(9);
                    ExpandableRecyclerView.ChildInfo info = ((app.focus.GroupViewHolder) target).getChildInfo();
                    // A holder that is not bound to a child (no ChildInfo) only restarts the
                    // countdown; nothing is stored.
                    if (info == null) {
                        MainActivity.handler.sendEmptyMessageDelayed(9, 10000L);
                    } else {
                        int childPosition = info.childPosition;
                        int groupPosition = info.group.groupPosition;
                        int menuIndex = MainActivity.settings.getInt(0, "indexMenu");
                        // For example, group 3, child 1 reads menuItems[3].select[1]; its "value"
                        // field is then read as int or boolean depending on the setting.
                        JSONObject jsonObject = menuAdapter2.menuItems.getJSONObject(groupPosition)
                                .getJSONArray("select").getJSONObject(childPosition);
                        // indexMenu 1 stores decoder, aspect, deinterlace or epg for groups 0 to
                        // 3. 2 changes the current source and playback options, and 4 and 5 are
                        // general and display settings. 6 opens EPG dialogs or web pages. Any
                        // other value stores nothing but still refreshes the list and restarts the
                        // countdown.
                        if (menuIndex != 1) {
                            if (menuIndex != 2) {
                                if (menuIndex != 4) {
                                    if (menuIndex != 5) {
                                        // Menu 6 always closes the menus first. Group 6 opens the
                                        // EPG file dialog (child 0), the EPG API dialog (child 1)
                                        // or the channel alias page (child 2). Group 7 opens the
                                        // scan page (child 0) or the check page (child 1).
                                        if (menuIndex == 6) {
                                            JsonUtils.closeMenus();
                                            if (groupPosition != 6) {
                                                if (groupPosition == 7) {
                                                    if (childPosition != 0) {
                                                        if (childPosition == 1) {
                                                            JsonUtils.openWebPage("/#/check");
                                                        }
                                                    } else {
                                                        JsonUtils.openWebPage("/#/scan");
                                                    }
                                                }
                                            } else if (childPosition != 0) {
                                                if (childPosition != 1) {
                                                    if (childPosition == 2) {
                                                        JsonUtils.openWebPage("/#/channel_alias");
                                                    }
                                                } else {
                                                    new EpgApiDialog().show(
                                                            MainActivity.instance.getSupportFragmentManager(), "EpgApiDialog");
                                                }
                                            } else {
                                                new EpgFileDialog().show(
                                                        MainActivity.instance.getSupportFragmentManager(), "EpgFileDialog");
                                            }
                                        }
                                    } else {
                                        // Display settings by group. Group 2 and groups above 10
                                        // have no case and only refresh the list.
                                        switch (groupPosition) {
                                            // The language goes straight into the "AppConfig"
                                            // SharedPreferences in private mode 0 rather than
                                            // through settings.putX. apply writes asynchronously
                                            // before the restart prompt is shown.
                                            case 0:
                                                {
                                                    androidx.emoji2.text.AppSettings preferences = MainActivity.settings;
                                                    String language = jsonObject.getString("value");
                                                    SharedPreferences.Editor editor = preferences.context.getSharedPreferences("AppConfig",
                                                            0).edit();
                                                    editor.putString("language", language);
                                                    editor.apply();
                                                    // The new language is stored at once; the confirm
                                                    // dialog with ClickActionListener(0) only offers the
                                                    // restart.
                                                    OverlayUtils.showConfirmDialog(
                                                            MainActivity.instance.getString(R.string.OptionAdapter_restart_title),
                                                            MainActivity.instance.getString(R.string.OptionAdapter_restart_hint),
                                                            new ClickActionListener(0));
                                                    break;
                                                }
                                            // The model value is saved before the prompt;
                                            // ClickActionListener(1) is the restart action for
                                            // this group.
                                            case 1:
                                                MainActivity.settings.putInt(jsonObject.getIntValue("value"), "model");
                                                OverlayUtils.showConfirmDialog(
                                                        MainActivity.instance.getString(R.string.OptionAdapter_restart_title),
                                                        MainActivity.instance.getString(R.string.OptionAdapter_restart_hint),
                                                        new ClickActionListener(1));
                                                break;
                                            // The setting is always saved. The live channel
                                            // adapter is updated only if ChannelPanel has created
                                            // one; otherwise it takes effect when an adapter is
                                            // next built.
                                            case 3:
                                                {
                                                    boolean booleanValue = jsonObject.getBooleanValue("value");
                                                    MainActivity.settings.putBoolean("channelIcon", booleanValue);
                                                    ChannelAdapter channelAdapter = ChannelPanel.adapter;
                                                    if (channelAdapter != null) {
                                                        channelAdapter.showIcon = booleanValue;
                                                        channelAdapter.notifyDataSetChanged();
                                                    }
                                                    break;
                                                }
                                            case 4:
                                                {
                                                    boolean booleanValue = jsonObject.getBooleanValue("value");
                                                    MainActivity.settings.putBoolean("channelNumber", booleanValue);
                                                    ChannelAdapter channelAdapter = ChannelPanel.adapter;
                                                    if (channelAdapter != null) {
                                                        channelAdapter.showNumber = booleanValue;
                                                        channelAdapter.notifyDataSetChanged();
                                                    }
                                                    break;
                                                }
                                            // globalEPG is an int choice, not a boolean; it is
                                            // saved and copied into the adapter's globalEpg field
                                            // the same way.
                                            case 5:
                                                {
                                                    int intValue = jsonObject.getIntValue("value");
                                                    MainActivity.settings.putInt(intValue, "globalEPG");
                                                    ChannelAdapter channelAdapter = ChannelPanel.adapter;
                                                    if (channelAdapter != null) {
                                                        channelAdapter.globalEpg = intValue;
                                                        channelAdapter.notifyDataSetChanged();
                                                    }
                                                    break;
                                                }
                                            // Groups 6 to 9 only save their value; nothing on
                                            // screen is redrawn here.
                                            case 6:
                                                MainActivity.settings.putBoolean("channelCount", jsonObject.getBooleanValue("value"));
                                                break;
                                            case 7:
                                                MainActivity.settings.putInt(jsonObject.getIntValue("value"), "loadAnimation");
                                                break;
                                            case 8:
                                                MainActivity.settings.putBoolean("crossingSelection",
                                                        jsonObject.getBooleanValue("value"));
                                                break;
                                            case 9:
                                                MainActivity.settings.putInt(jsonObject.getIntValue("value"), "selectionOrder");
                                                break;
                                            // Animation off resets the seek holder root's X
                                            // translation and the player root layout's Y
                                            // translation to 0, so neither is left at a partial
                                            // offset.
                                            case 10:
                                                {
                                                    boolean booleanValue = jsonObject.getBooleanValue("value");
                                                    MainActivity.settings.putBoolean("animation", jsonObject.getBooleanValue("value"));
                                                    if (!booleanValue) {
                                                        ((ContentPanelHolder) MainActivity.binding.seekHolder).root.setTranslationX(0.0F);
                                                        ((PlayerViews) MainActivity.binding.parentHolder).rootLayout.setTranslationY(0.0F);
                                                    }
                                                    break;
                                                }
                                            default:
                                                break;
                                        }
                                    }
                                } else {
                                    // General settings by group. Most groups only save a key;
                                    // groups 0, 2, 3, 9 and 10 also act on the UI.
                                    switch (groupPosition) {
                                        // The favorite group is rebuilt only when channel groups
                                        // are loaded; the flag is saved either way.
                                        case 0:
                                            MainActivity.settings.putBoolean("favorite", jsonObject.getBooleanValue("value"));
                                            if (!ChannelRepository.groups.isEmpty()) {
                                                ChannelFavorites.updateFavoriteGroup(true);
                                            }
                                            break;
                                        case 1:
                                            MainActivity.settings.putBoolean("search", jsonObject.getBooleanValue("value"));
                                            break;
                                        // The clock mode is saved before updateClock runs, which
                                        // re-reads it.
                                        case 2:
                                            MainActivity.settings.putInt(jsonObject.getIntValue("value"), "clock");
                                            FieldElement.updateClock();
                                            break;
                                        case 3:
                                            MainActivity.settings.putInt(jsonObject.getIntValue("value"), "speed");
                                            kotlin.text.u_2.updateSpeedOverlay();
                                            break;
                                        case 4:
                                            MainActivity.settings.putBoolean("loadTime", jsonObject.getBooleanValue("value"));
                                            break;
                                        case 5:
                                            MainActivity.settings.putBoolean("PIP", jsonObject.getBooleanValue("value"));
                                            break;
                                        case 6:
                                            MainActivity.settings.putBoolean("bootRexeiver", jsonObject.getBooleanValue("value"));
                                            break;
                                        case 7:
                                            MainActivity.settings.putBoolean("backgroundPlay", jsonObject.getBooleanValue("value"));
                                            break;
                                        case 8:
                                            MainActivity.settings.putInt(jsonObject.getIntValue("value"), "epgType");
                                            break;
                                        // With no groups loaded this returns before saving, so the
                                        // list is not refreshed and message 9 is not posted again
                                        // after the removal above.
                                        case 9:
                                            {
                                                if (ChannelRepository.groups.isEmpty()) {
                                                    return;
                                                }
                                                boolean booleanValue = jsonObject.getBooleanValue("value");
                                                MainActivity.settings.putBoolean("debug", booleanValue);
                                                JsonUtils.closeMenus();
                                                // Outside overlay mode pagerContainer2 is shown (0,
                                                // VISIBLE) or hidden (8, GONE) along with the debug
                                                // layer; in overlay mode DebugInfoPanel shows or
                                                // hides its own layer instead.
                                                if (!ViewUtils.isOverlayMode()) {
                                                    MainActivity.binding.pagerContainer2.setVisibility(booleanValue ? 0 : 8);
                                                    if (booleanValue) {
                                                        ViewUtils.showDebugLayer();
                                                        break;
                                                    }
                                                    ViewUtils.hideDebugLayer();
                                                    break;
                                                }
                                                if (booleanValue) {
                                                    DebugInfoPanel.showDebugInfo();
                                                    break;
                                                }
                                                DebugInfoPanel.hideLayer();
                                                break;
                                            }
                                        // Nothing is cleared here; the title goes into the confirm
                                        // text, and the value and group are handed to
                                        // ClickListener2 as the confirm action.
                                        case 10:
                                            {
                                                String clearValue = jsonObject.getString("value");
                                                String title = FieldElement.getStringByName(jsonObject.getString("name"));
                                                OverlayUtils.showConfirmDialog(title,
                                                        String.format(MainActivity.instance.getString(R.string.OptionAdapter_confirm_clear),
                                                        title), new ClickListener2(menuAdapter2, clearValue, groupPosition));
                                                break;
                                            }
                                        case 11:
                                            MainActivity.settings.putBoolean("update", jsonObject.getBooleanValue("value"));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            } else {
                                // Per-channel source and playback options. Group 0 changes the
                                // current source's decoder, saves it as a channel setting and
                                // re-applies the channel. Groups 2 to 6 save global keys.
                                switch (groupPosition) {
                                    // Returns before the list refresh and countdown restart when
                                    // no groups exist, since there is no current source to change.
                                    case 0:
                                        {
                                            if (ChannelRepository.groups.isEmpty()) {
                                                return;
                                            }
                                            int intValue = jsonObject.getIntValue("value");
                                            ChannelStore.currentSource.setDecoder(intValue);
                                            ChannelUtils.saveChannelSetting(intValue, "decoder");
                                            ChannelStore.applyChannel();
                                            break;
                                        }
                                    // Menus close first, then child 0 opens the video dialog, 1
                                    // the audio track dialog and 2 the subtitle dialog; any other
                                    // child only closes the menus.
                                    case 1:
                                        JsonUtils.closeMenus();
                                        if (childPosition != 0) {
                                            if (childPosition != 1) {
                                                if (childPosition != 2) {
                                                    break;
                                                }
                                                new SubtitleDialogFragment().show(
                                                        MainActivity.instance.getSupportFragmentManager(), "SubtitleDialog");
                                                break;
                                            }
                                            new AudioTrackDialog().show(
                                                    MainActivity.instance.getSupportFragmentManager(), "AudioDialog");
                                            break;
                                        }
                                        new VideoDialog().show(MainActivity.instance.getSupportFragmentManager(), "VideoDialog");
                                        break;
                                    case 2:
                                        MainActivity.settings.putBoolean("saveConfig", jsonObject.getBooleanValue("value"));
                                        break;
                                    case 3:
                                        MainActivity.settings.putInt(jsonObject.getIntValue("value"), "timeout");
                                        break;
                                    case 4:
                                        MainActivity.settings.putInt(jsonObject.getIntValue("value"), "reconnect");
                                        break;
                                    case 5:
                                        MainActivity.settings.putBoolean("switchSource", jsonObject.getBooleanValue("value"));
                                        break;
                                    case 6:
                                        MainActivity.settings.putInt(jsonObject.getIntValue("value"), "switchChannel");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else if (groupPosition != 0) {
                            if (groupPosition != 1) {
                                if (groupPosition != 2) {
                                    if (groupPosition == 3) {
                                        MainActivity.settings.putInt(jsonObject.getIntValue("value"), "epg");
                                    }
                                } else {
                                    MainActivity.settings.putInt(jsonObject.getIntValue("value"), "deinterlace");
                                }
                            } else {
                                MainActivity.settings.putInt(jsonObject.getIntValue("value"), "aspect");
                            }
                        } else {
                            MainActivity.settings.putInt(jsonObject.getIntValue("value"), "decoder");
                        }
                        // The option list is rebound to show the newly selected child of this
                        // group.
                        menuAdapter2.notifyDataSetChanged();
                        MainActivity.handler.sendEmptyMessageDelayed(9, 10000L);
                    }
                    return;
                }
            // Source list click. The active source changes only when indexMenu is 0, the position
            // whose panel type 3 fills with this adapter. From any other menu the click only
            // redraws the rows.
            case 5:
                {
                    SourceAdapter sourceAdapter = (SourceAdapter) owner;
                    MainActivity.handler.removeMessages(9);
                    int layoutPosition = ((SourceViewHolder) target).getLayoutPosition();
                    // The position is saved on the channel as "active" and the channel re-applied,
                    // so the chosen source starts playing.
                    if (MainActivity.settings.getInt(0, "indexMenu") == 0) {
                        ChannelStore.currentChannel.setActive(layoutPosition);
                        ChannelUtils.saveChannelSetting(layoutPosition, "active");
                        ChannelStore.applyChannel();
                    }
                    // All rows are rebound, not just the clicked one, so the previous selection
                    // mark is redrawn too.
                    sourceAdapter.notifyItemRangeChanged(0, sourceAdapter.getItemCount());
                    MainActivity.handler.sendEmptyMessageDelayed(9, 10000L);
                    return;
                }
            // Overwrites the field with an example User-Agent header object in single-quoted JSON
            // form, replacing any text already typed.
            case 6:
                {
                    ((EditText) ((ContentViews) target).subtitleText).setText("{'User-Agent':'ExampleApp/1.2.3'}");
                    return;
                }
            // Same example header text as type 6, written into the settings form's emailInput
            // field.
            case 7:
                {
                    ((SettingsFormViews) target).emailInput.setText("{'User-Agent':'ExampleApp/1.2.3'}");
                    return;
                }
            // Puts a picked URL string into the address field of the protocol form currently
            // shown. protocolType 0 is the network form, 1 Xtream Codes, 2 Stalker portal and 3
            // the netdisk form; any other type leaves the fields alone.
            case 8:
                {
                    HandleProtocolDialog handleProtocolDialog = (HandleProtocolDialog) owner;
                    int protocolType = handleProtocolDialog.protocolType;
                    String text = (String) target;
                    if (protocolType != 0) {
                        if (protocolType != 1) {
                            if (protocolType != 2) {
                                if (protocolType == 3) {
                                    ((EditText) handleProtocolDialog.netdiskBinding.quaternaryText).setText(text);
                                }
                            } else {
                                handleProtocolDialog.stalkerBinding.stalkerPortalUrl.setText(text);
                            }
                        } else {
                            handleProtocolDialog.xtreamBinding.xtreamCodesUrl.setText(text);
                        }
                    } else {
                        handleProtocolDialog.networkBinding.networkUrl.setText(text);
                    }
                    // The confirm dialog is dismissed for every protocolType, including ones that
                    // wrote nothing.
                    OverlayUtils.dismissConfirmDialog();
                    return;
                }
            // Import click. Empty input only focuses the field and keeps the dialog open. JSON
            // text is imported directly. Other text is scanned for http or https URLs, and each
            // URL found is fetched asynchronously.
            case 9:
                {
                    ImportProtocolDialog importProtocolDialog = (ImportProtocolDialog) owner;
                    androidx.appcompat.app.z_2 form = (androidx.appcompat.app.z_2) target;
                    String text = ((EditText) form.c).getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        ((EditText) form.c).requestFocus();
                    } else {
                        // JSON is checked first, so text that is valid JSON is never scanned for
                        // URLs even if it contains some.
                        if (!JsonUtils.isValidJson(text)) {
                            Matcher matcher = Pattern.compile("(https?://[\\w.-]+(:\\d+)?(/[\\w.~%+=:@&-]*)*(\\?[\\w.~%+=:@&/?-]*)?)").matcher(text);
                            if (!matcher.find()) {
                                CompatHelper.showDialogWithCode(2,
                                        MainActivity.instance.getString(R.string.ImportProtocolDialog_not_valid_format));
                                return;
                            }
                            // The find above consumed the first match; resetting makes the loop
                            // start again at the first URL.
                            matcher.reset();
                            // Without allowMultiple only the first URL is requested.
                            do {
                                if (!matcher.find()) {
                                    break;
                                }
                                // Each request gets its own callback built from the dialog, the
                                // full text and 16; the requests run asynchronously.
                                HttpClientUtils.getAsync(matcher.group(0),
                                        new androidx.appcompat.app.z_2(importProtocolDialog, text, 16));
                            } while (MainActivity.allowMultiple);
                        } else {
                            ImportProtocolDialog.importFromJson(text);
                        }
                        // The success message and dismissal come right after the requests are
                        // issued, before any response arrives.
                        CompatHelper.showDialogWithCode(0,
                                MainActivity.instance.getString(R.string.ImportProtocolDialog_operation_completed));
                        importProtocolDialog.dismissAnimated();
                    }
                    return;
                }
            // Test playback of a link typed into LinkDialog. A one-source channel is built from
            // the form, the current playback and overlays are torn down, and the test channel
            // becomes the current one. The stream is then started by URL scheme.
            case 10:
                {
                    Pattern urlPattern = LinkDialog.URL_PATTERN;
                    LinkDialog linkDialog = (LinkDialog) owner;
                    LinkEditorFields fields = (LinkEditorFields) target;
                    String url = ((EditText) fields.urlInput).getText().toString();
                    // find accepts a match anywhere in the text. A URL that does not match only
                    // moves focus back to the URL field.
                    if (!LinkDialog.URL_PATTERN.matcher(url).find()) {
                        ((EditText) fields.urlInput).requestFocus();
                    } else {
                        int selectedItemPosition = ((Spinner) fields.decoderSpinner).getSelectedItemPosition();
                        ChannelData.Channel.Builder builder = ChannelData.Channel.newBuilder();
                        builder.setName(MainActivity.instance.getString(R.string.LinkDialog_test_channel));
                        // Id 0, logo "-1" and epg -1 are fixed values for the test channel; type
                        // 11 writes the same "-1" and -1 when its logo and EPG switches are off.
                        builder.setId(0L);
                        builder.setLogo("-1");
                        builder.setEpg(-1);
                        ChannelData.Source.Builder sourceBuilder = ChannelData.Source.newBuilder();
                        sourceBuilder.setUrl(url);
                        String headers = ((EditText) fields.headersInput).getText().toString();
                        // Headers are kept only when the trimmed text is a JSON object; other text
                        // is dropped without a message.
                        if (!TextUtils.isEmpty(headers) && JsonUtils.isJsonObject(headers.trim())) {
                            sourceBuilder.setHeaders(headers.trim());
                        }
                        String cookie = ((EditText) fields.cookieInput).getText().toString();
                        if (!TextUtils.isEmpty(cookie.trim())) {
                            sourceBuilder.setCookie(cookie.trim());
                        }
                        String referer = ((EditText) fields.refererInput).getText().toString();
                        if (!TextUtils.isEmpty(referer.trim())) {
                            sourceBuilder.setReferer(referer.trim());
                        }
                        String host = ((EditText) fields.hostInput).getText().toString();
                        // A host, like a license key below, forces decoder 3 whatever the spinner
                        // shows.
                        if (!TextUtils.isEmpty(host.trim())) {
                            sourceBuilder.setHost(host.trim());
                            selectedItemPosition = 3;
                        }
                        String proxy = ((EditText) fields.proxyInput).getText().toString();
                        if (!TextUtils.isEmpty(proxy.trim())) {
                            sourceBuilder.setProxy(proxy.trim());
                        }
                        String userAgent = ((EditText) fields.userAgentInput).getText().toString();
                        if (!TextUtils.isEmpty(userAgent.trim())) {
                            sourceBuilder.setUserAgent(userAgent.trim());
                        }
                        // The license type is the checked radio button's label in lower case; it
                        // is stored only when a license key is entered.
                        int checkedRadioButtonId = ((RadioGroup) fields.licenseGroup).getCheckedRadioButtonId();
                        TextView licenseButton = (RadioButton) fields.root.findViewById(checkedRadioButtonId);
                        String licenseKey = ((EditText) fields.licenseKeyInput).getText().toString();
                        if (!TextUtils.isEmpty(licenseKey.trim())) {
                            sourceBuilder.setLicenseType(licenseButton.getText().toString().toLowerCase());
                            sourceBuilder.setLicenseKey(licenseKey.trim());
                            selectedItemPosition = 3;
                        }
                        // Decoder choice: for example, spinner position 1 with no host or key
                        // gives decoder 1. Position 0 uses the saved "decoder" setting, or 2 when
                        // unset. A host or key gives 3.
                        if (selectedItemPosition > 0) {
                            sourceBuilder.setDecoder(selectedItemPosition);
                        } else {
                            sourceBuilder.setDecoder(MainActivity.settings.getInt(2, "decoder"));
                        }
                        builder.addSources(sourceBuilder);
                        // Teardown order: close the dialog, release the player, remove the toast
                        // and data overlays, then reset the debug info and clear the time window.
                        linkDialog.closeWithAnimation();
                        HashSet hashSet = ChannelStore.channels;
                        ((VideoView) MainActivity.binding.videoHolder).releasePlayer();
                        CardView toastView = CompatHelper.toastView;
                        if (toastView != null) {
                            OverlayUtils.removeOverlayView(toastView);
                            CompatHelper.toastView = null;
                        }
                        DebugInfoPanel.scrollLayerToEnd();
                        // A UiTask is queued on the UI thread and the helper thread is
                        // interrupted before the new source is built.
                        MainActivity.instance.runOnUiThread(new app.overlay.UiTask(17));
                        DataHolder dataHolder = JsonUtils.dataHolder;
                        if (dataHolder != null) {
                            OverlayUtils.removeOverlayView((LinearLayout) dataHolder.value);
                            JsonUtils.dataHolder = null;
                        }
                        LoadingManager.refreshLoadingState();
                        // A fresh ordered JSONObject (the true argument keeps key order) replaces
                        // the previous stream's extra debug info.
                        DebugInfoPanel.extraInfo = new JSONObject(true);
                        // Clears the start/end pair that selectDate stores, so the test link does
                        // not play a replay window.
                        PlaybackUtils.overrideTimeMillis = 0L;
                        PlaybackUtils.lastTickMillis = 0L;
                        Thread dialogThread = CompatHelper.dialogThread;
                        if (dialogThread != null) {
                            dialogThread.interrupt();
                            CompatHelper.dialogThread = null;
                        }
                        ((CardView) MainActivity.binding.loadingView).setVisibility(8);
                        ((CardView) MainActivity.binding.bottomCard).setVisibility(8);
                        // Both flags are cleared before the new channel is set, so the new stream
                        // starts from a not-playing, not-primed state.
                        ChannelStore.playing = false;
                        ChannelStore.primed = false;
                        // The test channel replaces the current one only after playback, overlays,
                        // timers and the dialog thread are torn down. ChannelStore.currentSource is then
                        // rebuilt from it, so getUrl below reads the URL entered here.
                        ChannelStore.currentChannel = builder;
                        ChannelStore.currentSource = ChannelStore.buildSource();
                        LivePanel.showChannel(false);
                        String sourceUrl = ChannelStore.currentSource.getUrl();
                        DebugInfoPanel.refreshIfShown();
                        String hash = ChannelStore.currentChannel.getHash();
                        if (sourceUrl.matches("(?i)^p[2-9]p://.*")) {
                            StreamLoader.loadStream(hash, sourceUrl);
                        } else if (sourceUrl.startsWith("zlive://")) {
                            String lib32;
                            if (ChannelStore.currentSource.hasLib32()) {
                                lib32 = ChannelStore.currentSource.getLib32();
                            } else {
                                lib32 = "libcore.so";
                            }
                            // A name without ".so" gets it appended, for example "core" becomes
                            // "core.so"; "libcore.so" is also passed as the second name.
                            StreamLoader.loadLibrary(hash, !lib32.endsWith(".so") ? lib32.concat(".so") : lib32, "libcore.so",
                                    new ZliveProtocolListener(hash, sourceUrl));
                        } else {
                            ((VideoView) MainActivity.binding.videoHolder).setVideoPath(sourceUrl);
                            // Plain URLs go straight to the VideoView, and message 5 is posted
                            // after the "timeout" setting in seconds. For example, the default 60
                            // gives 60000 ms.
                            MainActivity.handler.sendEmptyMessageDelayed(5, MainActivity.settings.getInt(60, "timeout") * 1000L);
                        }
                    }
                    return;
                }
            // Saves the classify play-parameter form. A new Config is built from the trimmed
            // fields, set on the builder received in type 1, then built. The result replaces the
            // list entry with the same name.
            case 11:
                {
                    ClassifyConfigDialog classifyConfigDialog = (ClassifyConfigDialog) owner;
                    // The play-parameter form of ClassifyConfigDialog; its fields are named by position.
                    DialogFormBinding form = (DialogFormBinding) target;
                    // Spinner position 0 leaves the decoder unset in the new Config; positions
                    // above 0 are stored as the decoder value.
                    int selectedItemPosition = form.categorySpinner.getSelectedItemPosition();
                    String cookie = CommonHelpers.getTrimmedText(form.portInput);
                    String headers = CommonHelpers.getTrimmedText(form.hostInput);
                    String userAgent = CommonHelpers.getTrimmedText(form.notesInput);
                    String proxy = CommonHelpers.getTrimmedText(form.passwordInput);
                    String referer = CommonHelpers.getTrimmedText(form.extraInput);
                    String analyzeDuration = CommonHelpers.getTrimmedText(form.urlInput);
                    String host = CommonHelpers.getTrimmedText(form.userInput);
                    String logo = CommonHelpers.getTrimmedText(form.nameInput);
                    boolean logoChecked = form.autoUpdateSwitch.isChecked();
                    boolean epgChecked = form.enableSwitch.isChecked();
                    ChannelData.Config.Builder builder = ChannelData.Config.newBuilder();
                    if (selectedItemPosition > 0) {
                        builder.setDecoder(selectedItemPosition);
                    }
                    // analyzeduration must be a whole number. For example, "5000000" is stored as
                    // 5000000L, while "5s" throws NumberFormatException, is only printed, and
                    // leaves the field unset.
                    if (TextUtils.isEmpty(analyzeDuration)) {
                        builder.clearAnalyzeduration();
                    } else {
                        try {
                            builder.setAnalyzeduration(Long.parseLong(analyzeDuration));
                        } catch (NumberFormatException numberFormatException) {
                            numberFormatException.printStackTrace();
                        }
                    }
                    if (TextUtils.isEmpty(cookie)) {
                        builder.clearCookie();
                    } else {
                        builder.setCookie(cookie);
                    }
                    // Headers are kept only when the text is a JSON object; anything else,
                    // including empty text, clears them.
                    if (JsonUtils.isJsonObject(headers)) {
                        builder.setHeaders(headers);
                    } else {
                        builder.clearHeaders();
                    }
                    if (TextUtils.isEmpty(userAgent)) {
                        builder.clearUserAgent();
                    } else {
                        builder.setUserAgent(userAgent);
                    }
                    // A proxy that does not start with "http" is neither set nor cleared; the
                    // Config is new, so the field stays absent.
                    if (TextUtils.isEmpty(proxy)) {
                        builder.clearProxy();
                    } else if (proxy.startsWith("http")) {
                        builder.setProxy(proxy);
                    }
                    if (TextUtils.isEmpty(referer)) {
                        builder.clearReferer();
                    } else {
                        builder.setReferer(referer);
                    }
                    if (TextUtils.isEmpty(host)) {
                        builder.clearHost();
                    } else {
                        builder.setHost(host);
                    }
                    // Logo switch on: the logo must be non-empty, parse as a URL and contain a
                    // "%s" placeholder, or it is cleared. Switch off stores "-1".
                    if (logoChecked) {
                        // For example, a URL-style logo template containing "%s" is kept, while
                        // the same URL without "%s" is cleared.
                        if (!TextUtils.isEmpty(logo) && HttpUrl.parse(logo) != null && logo.contains("%s")) {
                            builder.setLogo(logo);
                        } else {
                            builder.clearLogo();
                        }
                    } else {
                        builder.setLogo("-1");
                    }
                    // The EPG spinner's first entry means none, so position minus 1 is the API
                    // index. For example, with three APIs loaded, position 2 stores epg 1.
                    // Position 0, or no APIs, clears it, and switch off stores -1.
                    if (epgChecked) {
                        int size = EpgApiRepository.loadEpgApis().size();
                        int epgIndex = form.modeSpinner.getSelectedItemPosition() - 1;
                        if (size > 0 && epgIndex >= 0) {
                            builder.setEpg(epgIndex);
                        } else {
                            builder.clearEpg();
                        }
                    } else {
                        builder.setEpg(-1);
                    }
                    // This is the builder type 1 handed to the dialog, so the saved classify keeps
                    // its other fields from the original.
                    ChannelData.Classify.Builder classifyBuilder = classifyConfigDialog.classifyBuilder;
                    classifyBuilder.setConfig(builder);
                    ChannelData.Classify classify = classifyBuilder.build();
                    // The entry is found by classify name. If no entry has that name (-1), nothing
                    // is stored, though the dialog still closes.
                    int index = ProtocolUtils.indexOfClassify(ChannelPager.channels, classify.getName());
                    if (index != -1) {
                        ChannelPager.channels.set(index, classify);
                    }
                    classifyConfigDialog.animateDismiss();
                    return;
                }
            // The owner's value is a ProgressBar; it is made visible (0) before the WebView
            // reloads.
            case 12:
                ((ProgressBar) ((DataHolder) owner).value).setVisibility(0);
                ((WebView) target).reload();
                return;
            case 13:
                openFileEntry(view);
                return;
            // Copies the error report JSON as text to the clipboard. Messages come from the
            // ErrorReport owner's own strings, with code 0 on success and code 2 with the
            // exception text on failure.
            case 14:
                {
                    JSON json = (JSONObject) target;
                    int code = ErrorReport.DEFAULT_FLAGS;
                    Context context = (ErrorReport) owner;
                    ClipboardManager clipboardManager = ProtocolUtils.getClipboardManager();
                    if (clipboardManager != null) {
                        try {
                            clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", json.toJSONString()));
                            CompatHelper.showDialogWithCode(0, context.getString(R.string.ErrorReport_copy_success));
                        } catch (RuntimeException exception) {
                            CompatHelper.showDialogWithCode(2, exception.getLocalizedMessage());
                        }
                    }
                    return;
                }
            // Device removal. It needs both the saved account mail and password, because the
            // confirm action, DeleteDeviceListener, receives them with the device's "did". If
            // either is empty, a relogin hint is shown instead and no dialog opens.
            case 15:
                {
                    DeviceAdapter deviceAdapter = (DeviceAdapter) owner;
                    int layoutPosition = ((DeviceViewHolder) target).getLayoutPosition();
                    JSONObject jsonObject = deviceAdapter.devices.getJSONObject(layoutPosition);
                    AccountData.Account account = AccountManager.loadAccount();
                    String mail = account.getMail();
                    String pswd = account.getPswd();
                    if (!TextUtils.isEmpty(mail) && !TextUtils.isEmpty(pswd)) {
                        String did = jsonObject.getString("did");
                        // The null title leaves the confirm dialog with only the formatted message
                        // naming the device id.
                        OverlayUtils.showConfirmDialog(null,
                                String.format(MainActivity.instance.getString(R.string.DeviceAdapter_confirm_delete_device),
                                did), new DeleteDeviceListener(deviceAdapter, did, mail, pswd));
                    } else {
                        CompatHelper.showDialogWithCode(2, MainActivity.instance.getString(R.string.DeviceAdapter_relogin));
                    }
                    return;
                }
            // Shortcut menu click. menuType 0 sets playback speed, 1 the decoder, 2 the active
            // source and 3 the aspect ratio; any other type only redraws. The list is then redrawn
            // and the message 13 countdown restarted.
            case 16:
                {
                    ShortcutMenuAdapter shortcutMenuAdapter = (ShortcutMenuAdapter) owner;
                    int layoutPosition = ((ShortcutViewHolder) target).getLayoutPosition();
                    // The Source at the clicked position is looked up for every menuType, but only
                    // the speed branch reads it.
                    ChannelData.Source source = (ChannelData.Source) shortcutMenuAdapter.sources.get(layoutPosition);
                    MainActivity.handler.removeMessages(13);
                    int menuType = shortcutMenuAdapter.menuType;
                    // For menuTypes 1 and 2, a channel with type 1 is replayed through
                    // playChannel; other channels are re-applied through applyChannel.
                    if (menuType != 0) {
                        if (menuType != 1) {
                            if (menuType != 2) {
                                if (menuType == 3) {
                                    ChannelStore.currentSource.setAspect(layoutPosition);
                                    ((VideoView) MainActivity.binding.videoHolder).setAspectRatio(layoutPosition);
                                    ChannelUtils.saveChannelSetting(layoutPosition, "aspect");
                                }
                            } else {
                                ChannelStore.currentChannel.setActive(layoutPosition);
                                ChannelUtils.saveChannelSetting(layoutPosition, "active");
                                if (ChannelStore.currentChannel.hasType() && ChannelStore.currentChannel.getType() == 1) {
                                    ChannelStore.playChannel(ChannelStore.currentChannel);
                                } else {
                                    ChannelStore.applyChannel();
                                }
                            }
                        } else {
                            ChannelData.Source.Builder sourceBuilder = ChannelStore.currentSource;
                            // Decoder values start at 1 here: position 0 stores decoder 1,
                            // position 2 stores 3. This matches case 10, where 0 means not set.
                            int decoder = layoutPosition + 1;
                            sourceBuilder.setDecoder(decoder);
                            ChannelUtils.saveChannelSetting(decoder, "decoder");
                            if (ChannelStore.currentChannel.hasType() && ChannelStore.currentChannel.getType() == 1) {
                                ChannelStore.playChannel(ChannelStore.currentChannel);
                            } else {
                                ChannelStore.applyChannel();
                            }
                        }
                    } else {
                        // The speed goes into "AppConfig" SharedPreferences under "setSpeed", then
                        // VodPanel redraws its label.
                        float speed = source.getSpeed();
                        SharedPreferences.Editor editor =
                                MainActivity.settings.context.getSharedPreferences("AppConfig", 0).edit();
                        editor.putFloat("setSpeed", speed);
                        editor.apply();
                        VodPanel.updateSpeedLabel();
                    }
                    shortcutMenuAdapter.notifyDataSetChanged();
                    MainActivity.handler.sendEmptyMessageDelayed(13, 10000L);
                    return;
                }
            // Runs a CommandTask for the clicked JSON item on a new thread, so the click handler
            // does not wait for it.
            case 17:
                {
                    TrackProtocolAdapter trackAdapter = (TrackProtocolAdapter) owner;
                    int layoutPosition = ((ShortcutViewHolder) target).getLayoutPosition();
                    JSONObject jsonObject = ((JSONArray) trackAdapter.items).getJSONObject(layoutPosition);
                    new Thread(new CommandTask(jsonObject, 9)).start();
                    return;
                }
            // Channel list click. The group, child and previous channel indices are read before
            // anything is written. The new position, channel id, group and child are then saved,
            // and both old and new rows redrawn. The current channel is cleared and re-applied.
            case 18:
                {
                    ChannelAdapter channelAdapter = (ChannelAdapter) owner;
                    MainActivity.handler.removeMessages(8);
                    int layoutPosition = ((ChannelHolder) target).getLayoutPosition();
                    int groupIndex = ChannelStore.getGroupIndex(0);
                    int childIndex = ChannelStore.getChildIndex((ChannelData.Group) ChannelRepository.groups.get(groupIndex), 0);
                    // previousIndex is read before indexChannel is overwritten, so
                    // notifyItemChanged below redraws the row that was selected before.
                    int previousIndex = ChannelStore.getChannelIndex();
                    MainActivity.settings.putInt(layoutPosition, "indexChannel");
                    MainActivity.settings.putChannelId(((ChannelData.Channel) channelAdapter.differ.getCurrentList().get(layoutPosition)).getId());
                    MainActivity.settings.putInt(groupIndex, "activeGroup");
                    MainActivity.settings.putInt(childIndex, "activeChild");
                    // "file_id" is removed, so no saved file entry stays with the newly chosen
                    // channel.
                    MainActivity.settings.remove("file_id");
                    channelAdapter.notifyItemChanged(layoutPosition);
                    channelAdapter.notifyItemChanged(previousIndex);
                    ((VideoView) MainActivity.binding.videoHolder).reconnectCount = 1;
                    PlayerPanel.hidePanel();
                    // currentChannel is set to null only after the settings above are written,
                    // then applyChannel runs.
                    ChannelStore.currentChannel = null;
                    ChannelStore.applyChannel();
                    return;
                }
            // Date list click. The position is saved as clickDate, which selectDate later copies
            // into activeDate. The program list is reloaded for that day's "date" text.
            case 19:
                {
                    DateAdapter dateAdapter = (DateAdapter) owner;
                    MainActivity.handler.removeMessages(8);
                    int layoutPosition = ((DateViewHolder) target).getLayoutPosition();
                    JSONObject jsonObject = dateAdapter.dates.getJSONObject(layoutPosition);
                    MainActivity.settings.putInt(layoutPosition, "clickDate");
                    // The EPG is loaded for currentChannel and the chosen date string; the date
                    // list is then redrawn to move its selection.
                    ProgramPanel.loadChannelEpg(ChannelStore.currentChannel, jsonObject.getString("date"));
                    dateAdapter.notifyDataSetChanged();
                    MainActivity.handler.sendEmptyMessageDelayed(8, 10000L);
                    return;
                }
            // Expandable channel list click. A holder without ChildInfo is ignored, and an
            // exception from selectChild is only printed. The message 8 countdown restarts in
            // every case.
            case 20:
                {
                    ChannelAdapter2 channelAdapter2 = (ChannelAdapter2) owner;
                    MainActivity.handler.removeMessages(8);
                    ExpandableRecyclerView.ChildInfo info = ((ChildViewHolder) target).getChildInfo();
                    if (info != null) {
                        try {
                            channelAdapter2.selectChild(info);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    MainActivity.handler.sendEmptyMessageDelayed(8, 10000L);
                    return;
                }
            case 21:
                selectDate(view);
                return;
            // Any type above 21 lands here and copies an EPG file's debug link, following the same
            // steps as type 2. For example, script "b.js" at position 0 yields the server URL
            // followed by "/debug?js=epg_xml/b.js&mode=5&index=0".
            default:
                {
                    EpgFileInfoAdapter epgFileAdapter = (EpgFileInfoAdapter) owner;
                    int layoutPosition = ((EpgListViewHolder) target).getLayoutPosition();
                    EpgFile epgFile = (EpgFile) epgFileAdapter.items.get(layoutPosition);
                    // Files with an empty script ignore the click.
                    if (!epgFile.getScript().isEmpty()) {
                        ClipboardManager clipboardManager = ProtocolUtils.getClipboardManager();
                        if (clipboardManager != null) {
                            try {
                                clipboardManager.setPrimaryClip(ClipData.newPlainText("Label",
                                        kotlin.text.u_2.serverUrl(false) + "/debug?js=epg_xml/" + epgFile.getScript() + "&mode=5&index="
                                        + layoutPosition));
                                CompatHelper.showDialogWithCode(0,
                                        MainActivity.instance.getString(R.string.EpgFileAdapter_copy_success));
                            } catch (RuntimeException exception) {
                                CompatHelper.showDialogWithCode(2, exception.getLocalizedMessage());
                            }
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Netdisk file list click (type 13). A folder is pushed onto the saved path list, and a thread
     * is started with the new list. A file with a video extension becomes a channel through a URL
     * built for the current protocol type. Any other file shows an error.
     */
    private final void openFileEntry(View view) {
        RecyclerView.ViewHolder fileViewHolder = (FileViewHolder) this.value;
        FileListAdapter fileListAdapter = (FileListAdapter) this.listener;
        try {
            // Message 8 is cancelled up front; the folder and error paths post it again at the
            // end, while the video-file path returns before that.
            MainActivity.handler.removeMessages(8);
            view.performHapticFeedback(1);
            int layoutPosition = fileViewHolder.getLayoutPosition();
            JSONObject jsonObject = (JSONObject) fileListAdapter.differ.getCurrentList().get(layoutPosition);
            // "folder" is read with getBooleanValue, so a missing key counts as a file.
            boolean folder = jsonObject.getBooleanValue("folder");
            String path = jsonObject.getString("path");
            // The path list is copied first; the new entry is added to the copy, and the copy is
            // then saved through updatePathList.
            ArrayList<ChannelData.Path> pathList = new ArrayList<>(NetdiskManager.getPathList2());
            if (folder) {
                ChannelData.Path.Builder builder = ChannelData.Path.newBuilder();
                builder.setName(jsonObject.getString("name"));
                builder.setPath(path);
                pathList.add(builder.build());
                NetdiskManager.updatePathList(pathList);
                // The folder listing runs on a new thread from the extended path list, not on the
                // UI thread.
                org.apache.commons.net.ftp.a_2 ftpTask = new org.apache.commons.net.ftp.a_2(3);
                new Thread(new androidx.appcompat.app.s_2(pathList, ftpTask, 20)).start();
            } else {
                // Files without an "extension" key skip to the error message, as do extensions not
                // in the adapter's set.
                if (jsonObject.containsKey("extension")) {
                    String extension = jsonObject.getString("extension").toLowerCase();
                    // The extension is lower-cased before the lookup, so "MP4" matches an "mp4"
                    // entry.
                    if (fileListAdapter.videoExtensions.contains(extension)) {
                        int groupIndex = ChannelStore.getGroupIndex(0);
                        MainActivity.settings.putInt(groupIndex, "activeGroup");
                        PlayerPanel.hidePanel();
                        JSONObject fileInfo = new JSONObject();
                        // fileInfo records the row index, the file path, the containing folder and
                        // the netdisk URL, then goes as JSON text to a UiTask run on a new thread.
                        fileInfo.put("index", Integer.valueOf(layoutPosition));
                        fileInfo.put("file", path);
                        // The folder of the file is the last entry of the path stack. An empty
                        // stack is the root, saved as "".
                        fileInfo.put("path", pathList.isEmpty() ? "" : ((ChannelData.Path) pathList.get(pathList.size() - 1)).getPath());
                        fileInfo.put("url", NetdiskManager.getProtocol().getUrl());
                        String fileInfoText = fileInfo.toJSONString();
                        new Thread(new UiTask(fileInfoText, 9)).start();
                        try {
                            // type 0: WebDAV (direct URL), 1: SMB, 2: FTP (served through the local server)
                            int protocolType = NetdiskManager.getProtocol().getType();
                            // For example, an FTP file "/movies/a.mp4" becomes serverUrl(true) +
                            // "/file?type=ftp&path=/movies/a.mp4". A protocol type other than 0, 1
                            // or 2 passes a null URL to addChannel.
                            String fileUrl = protocolType != 0
                                    ? protocolType != 1
                                    ? protocolType != 2 ? null : kotlin.text.u_2.serverUrl(true) + "/file?type=ftp&path=" + path
                                    : kotlin.text.u_2.serverUrl(true) + "/file?type=smb&path=" + path
                                    : WebDavClient.getOrigin(NetdiskManager.getProtocol().getUrl()) + path;
                            // This path returns straight after addChannel, so message 8 is not
                            // posted again here.
                            NetdiskManager.addChannel(jsonObject.getString("name"), fileUrl);
                            return;
                        } catch (MalformedURLException malformedURLException) {
                            CompatHelper.showDialogWithCode(2, malformedURLException.getLocalizedMessage());
                            return;
                        }
                    }
                }
                // Shown for entries that are not folders and have no recognized video extension.
                CompatHelper.showDialogWithCode(2, "\u4e0d\u662f\u89c6\u9891\u6587\u4ef6\uff01");
            }
        } catch (Exception exception) {
            CompatHelper.showDialogWithCode(2, exception.getLocalizedMessage());
        }
        // Reached after folder opens, unsupported files and caught exceptions; the video-file
        // paths have already returned.
        MainActivity.handler.sendEmptyMessageDelayed(8, 10000L);
    }
}
