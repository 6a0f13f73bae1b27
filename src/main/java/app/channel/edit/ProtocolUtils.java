/*
 * Static helpers around stored protocols, keyed by a type index from 0 to 3 that maps to both a
 * file name (protocolTypeName) and a URL prefix (protocolPrefix). Each type's list is stored as a
 * Protocols message in config/<type name>.dat, and each protocol has a cache file
 * network/<key>.dat named by protocolFileKey. Load, reset and delete operations read or rewrite
 * the whole config file, then remove cache files, and report progress through a TaskCallback.
 * Static fields hold the recycler, adapter and protocolList state shared with DragSwapCallback and
 * the protocol dialog; the dialog helpers find their fragments by tag.
 */
package app.channel.edit;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableRow;

import androidx.appcompat.widget.SwitchCompat;

import com.player.torlanex.protobuf.ChannelData;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import app.binding.NetworkFormBinding;
import app.callback.TaskCallback;
import app.date.FileUtils;
import app.adapter.ProtocolAdapter;
import app.adapter.ProtocolTableAdapter;
import app.callback.TextSpinnerAdapter;
import app.compat.CompatHelper;
import app.callback2.JsonUtils;
import app.dialog.CommonHelpers;
import app.dialog.FormActionRunnable;
import app.dialog.HandleProtocolDialog;
import app.dialog.ProtocolDialogFragment;
import app.focus.MainRunnable;
import app.ranges.HashUtils;
import android.content.ClipboardManager;
import android.text.TextUtils;
import androidx.appcompat.app.s_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class ProtocolUtils {
    
    /**
     * 保存分组到单独模块文件
     */
    public static void saveGroupToFile(final List list, final int type, final TaskCallback callback) {
        // type serves both as the list index of the protocol and as the netdisk value written to
        // the group, so the protocol's position must equal the type.
        var item = (ChannelData.Protocol) list.get(type);
        
        callback.onMessage("更新中...");
        
        // The group file is named by key kind 3, which combines URL and username.
        var filename = FileUtils.prepareFilePath("network/" + ProtocolUtils.protocolFileKey(item, 3) + ".dat");
        
        // When the protocol has no order, the current time in milliseconds is used instead.
        var order = System.currentTimeMillis();
        if (item.hasOrder()) order = item.getOrder();
        
        var group = ChannelData.Groups.newBuilder();
                
        var name = item.getName();
        var item_part = ChannelData.Group.newBuilder();
        item_part.setName(name)
            .setOrder(order)
            .setType(item.getType())
            .setNetdisk(type);
        
        // The file holds a Groups message with exactly this one group and replaces any earlier
        // content.
        group.addGroups(item_part);
        
        //save file 保存本地
        try (var output = new FileOutputStream(filename)) {
            group.build().writeTo(output);
        } catch (IOException e) {
            // On a write error only onError runs; onList and onComplete are reached only after a
            // successful write.
            callback.onError(e.getLocalizedMessage());
            return;
        }

        callback.onList(list);
        callback.onComplete();
    }

    /**
     * 填充表单数据
     */
    public static void fillForm(final NetworkFormBinding binding, final ChannelData.Protocol item) {
        var name = item.getName();

        binding.editText.setText(item.getGroup());
        ((EditText) binding.quaternaryText).setText(item.getUrl());
        ((EditText) binding.quinaryText).setText(item.getUsername());
        binding.sixthEditText.setText(item.getPassword());

        binding.fourthEditText.setText(name);
        if (item.hasOrder()) binding.fifthEditText.setText(String.valueOf(item.getOrder()));
        ((SwitchCompat) binding.shadowView).setChecked(item.getStatus());
        
        final var type = item.getType();
        ((Spinner) binding.extraView).setSelection(type);

        ((TableRow) binding.frameView).setVisibility(TableRow.GONE);
        ((TableRow) binding.overlayView).setVisibility(TableRow.GONE);
        ((TableRow) binding.backgroundView).setVisibility(TableRow.GONE);

        // All type-specific rows were hidden just above, so switching types never leaves a stale
        // row visible: type 1 shows the frame row, and type 2 shows the overlay and background
        // rows plus the port.
        if (type == 1) {
            ((TableRow) binding.frameView).setVisibility(TableRow.VISIBLE);
        } else if (type == 2) {
            ((TableRow) binding.overlayView).setVisibility(TableRow.VISIBLE);
            ((TableRow) binding.backgroundView).setVisibility(TableRow.VISIBLE);
            ((EditText) binding.primaryText).setText(String.valueOf(item.getPort()));
        }

        // A missing mode counts as 0; any value other than 0 or 1 leaves both radio buttons
        // unchecked.
        var telegramMode = item.hasMode() ? item.getMode() : 0;
        ((RadioButton) binding.captionText).setChecked(telegramMode == 0);
        ((RadioButton) binding.hintText).setChecked(telegramMode == 1);
        ((EditText) binding.tertiaryText).setText(item.getShare());
        
        // Timeout is applied only when present, while DNS is always set, using the field's default
        // when unset.
        if (item.hasTimeout()) ((Spinner) binding.subLabelView).setSelection(item.getTimeout());
        ((Spinner) binding.labelView).setSelection(item.getDns());
        ((EditText) binding.secondaryText).setText(item.getProxy());
        
        // Config fields are written only when set, so unset ones keep the form's current text.
        if (item.hasConfig()) {
            var config = item.getConfig();
            if (config.hasDecoder()) binding.spinner.setSelection(config.getDecoder());
            if (config.hasCookie()) binding.eighthEditText.setText(config.getCookie());
            if (config.hasHeaders()) binding.thirdEditText.setText(config.getHeaders());
            if (config.hasUserAgent()) binding.eleventhEditText.setText(config.getUserAgent());
            if (config.hasProxy()) binding.ninthEditText.setText(config.getProxy());
            if (config.hasReferer()) binding.tenthEditText.setText(config.getReferer());
            if (config.hasAnalyzeduration()) binding.seventhEditText.setText(String.valueOf(config.getAnalyzeduration()));
        }
    }

    public static RecyclerView groupRecycler;
    public static RecyclerView classifyRecycler;
    public static LinearLayoutManager groupLayoutManager;
    public static LinearLayoutManager classifyLayoutManager;
    public static ProtocolTableAdapter classifyAdapter;
    public static ProtocolAdapter protocolCache;
    /**
     * Shared list shown by the table; DragSwapCallback swaps entries in it and updateProtocolList
     * replaces it.
     */
    public static List protocolList;
    public static int selectedIndex;
    public static void deleteAllProtocols(final int type, final TaskCallback callback) {
        // Cache files are removed first, without checking each result, and then the config file. A
        // failed config delete calls onError, but onComplete still follows, so callers must handle
        // both being called.
        for (ChannelData.Protocol protocol : loadProtocols(protocolTypeName(type))) {
            ProtocolUtils.deleteProtocolFile(protocol, type);
        }
        File configFile = new File(FileUtils.prepareFilePath("config/" + protocolTypeName(type) + ".dat"));
        if (configFile.exists() && !configFile.delete()) {
            callback.onError(MainActivity.instance.getString(R.string.Protocol_delete_file_failed));
        }
        callback.onComplete();
    }
    public static ArrayList filterProtocols(final ArrayList source, final List<ChannelData.Protocol> list) {
        final ArrayList<ChannelData.Protocol> list2 = new ArrayList<ChannelData.Protocol>();
        // ClassifyMerger casts each source element to Classify and looks its name up in list, so
        // both lists must hold Classify messages at runtime.
        source.forEach(new ClassifyMerger(list2, list));
        return list2;
    }
    public static void showProtocolDialog(final int index) {
        // JsonUtils is reset before the dialog opens; the tag ProtocolDialog is what
        // refreshProtocolDialog and updateProtocolList look up later.
        JsonUtils.reset();
        new ProtocolDialogFragment(index).show(MainActivity.instance.getSupportFragmentManager(), "ProtocolDialog");
    }
    public static void refreshHandleDialog() {
        HandleProtocolDialog handleProtocolDialog = (HandleProtocolDialog)MainActivity.instance.getSupportFragmentManager().findFragmentByTag("HandleProtocolDialog");
        // Does nothing unless the dialog is found and added; the refresh is posted to the UI
        // thread so worker threads can call this.
        if (handleProtocolDialog != null && handleProtocolDialog.isAdded()) {
            MainActivity.instance.runOnUiThread(new FormActionRunnable(handleProtocolDialog, 12));
        }
    }
    /**
     * Counts entries whose checked flag is set; an empty list gives 0.
     */
    public static int countCheckedClassifies(final ArrayList<ChannelData.Classify> list) {
        Iterator<ChannelData.Classify> iterator = list.iterator();
        int checkedCount = 0;
        while (iterator.hasNext()) {
            if (iterator.next().getChecked()) {
                ++checkedCount;
            }
        }
        return checkedCount;
    }
    public static ArrayList<ChannelData.Protocol> loadProtocols(final String fileName) {
        final String filePath = FileUtils.prepareFilePath("config/" + fileName + ".dat");
        // An empty path, a missing file and any read or parse error all yield an empty list, so
        // callers cannot tell these cases apart.
        if (TextUtils.isEmpty((CharSequence)filePath)) {
            return new ArrayList<ChannelData.Protocol>();
        }
        final File file = new File(filePath);
        if (!file.exists()) {
            return new ArrayList<ChannelData.Protocol>();
        }
        try (FileInputStream fileInputStream = new FileInputStream(filePath)) {
            // The parsed list is copied into a new ArrayList so callers can modify it.
            final ArrayList<ChannelData.Protocol> list = new ArrayList<ChannelData.Protocol>(ChannelData.Protocols.parseFrom(fileInputStream).getProtocolsList());
            if (MainActivity.multiProtocol || list.isEmpty()) {
                return list;
            }
            // Without multiple protocols enabled only the first entry is used
            final ArrayList<ChannelData.Protocol> first = new ArrayList<ChannelData.Protocol>();
            first.add(list.get(0));
            return first;
        }
        catch (IOException ex) {
            // Parse failures also end here, since protobuf's InvalidProtocolBufferException is an
            // IOException.
            return new ArrayList<ChannelData.Protocol>();
        }
    }
    public static void resetProtocol(final List<ChannelData.Protocol> list, final int index, final int type, final TaskCallback callback) {
        if (list.isEmpty()) {
            callback.onComplete();
            return;
        }
        callback.onMessage(MainActivity.instance.getString(R.string.Protocol_cleaning));
        // index must lie within the list. Only runtime data is cleared (time, connect, active,
        // expire, counts, classifys, code); URL and credentials stay, so the cache key and the
        // cache file name are unchanged.
        final ChannelData.Protocol.Builder toBuilder = list.get(index).toBuilder();
        toBuilder.setTime(0L);
        toBuilder.clearConnect();
        toBuilder.clearActive();
        toBuilder.clearExpire();
        toBuilder.clearGroupCount();
        toBuilder.clearChannelCount();
        toBuilder.clearClassifys();
        toBuilder.setCode(0);
        list.set(index, toBuilder.build());
        try {
            if (false) {
                throw (IOException) null;
            }
            // The config is rewritten before the cache file is removed; if the write fails, the
            // method returns and the cache file stays. Either way, the caller's list has already
            // been changed in place.
            ProtocolUtils.writeProtocols(list, protocolTypeName(type));
        }
        catch (IOException ex) {
            callback.onError(ex.getLocalizedMessage());
            return;
        }
        // The key kind equals type here, so the file removed is the one named from this protocol.
        if (ProtocolUtils.deleteProtocolFile(toBuilder.build(), type)) {
            callback.onComplete();
        }
        else {
            callback.onError(MainActivity.instance.getString(R.string.Protocol_clean_failed));
        }
    }
    public static void resetAllProtocols(final int protocolType, final TaskCallback callback) {
        final List<ChannelData.Protocol> loadProtocols = loadProtocols(protocolTypeName(protocolType));
        // Applies the same reset as resetProtocol to every stored entry; cache deletes are not
        // checked, and only the final write decides between onComplete and onError.
        for (int i = 0; i < loadProtocols.size(); ++i) {
            final ChannelData.Protocol.Builder toBuilder = loadProtocols.get(i).toBuilder();
            toBuilder.setTime(0L);
            toBuilder.clearConnect();
            toBuilder.clearActive();
            toBuilder.clearExpire();
            toBuilder.clearGroupCount();
            toBuilder.clearChannelCount();
            toBuilder.clearClassifys();
            toBuilder.setCode(0);
            loadProtocols.set(i, toBuilder.build());
            deleteProtocolFile(toBuilder.build(), protocolType);
        }
        try {
            if (false) {
                throw (IOException) null;
            }
            writeProtocols(loadProtocols, protocolTypeName(protocolType));
            callback.onComplete();
        }
        catch (IOException ex) {
            callback.onError(ex.getLocalizedMessage());
        }
    }
    /**
     * Types are 0 network, 1 xtream_codes, 2 stalker_portal and 3 netdisk, matching
     * protocolTypeName; any other value gives null.
     */
    public static String protocolPrefix(final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 3: {
                return "torlanex@netdisk://";
            }
            case 2: {
                return "torlanex@stalker_portal://";
            }
            case 1: {
                return "torlanex@xtream_codes://";
            }
            case 0: {
                return "torlanex@network://";
            }
        }
    }
    public static void saveProtocols(final List<ChannelData.Protocol> list, final String str) {
        // Rewrites the type's whole config file from list; errors appear in a dialog and are not
        // rethrown, unlike writeProtocols, which throws so callback-based callers can pass the
        // message to onError.
        final String filePath = FileUtils.prepareFilePath("config/" + str + ".dat");
        if (TextUtils.isEmpty((CharSequence)filePath)) {
            CompatHelper.showDialogWithCode(2, MainActivity.instance.getString(R.string.Protocol_path_error));
            return;
        }
        final ChannelData.Protocols.Builder builder = ChannelData.Protocols.newBuilder();
        builder.addAllProtocols(list);
        try (FileOutputStream fileOutputStream = new FileOutputStream(filePath)) {
            builder.build().writeTo(fileOutputStream);
        }
        catch (IOException ex) {
            CompatHelper.showDialogWithCode(2, ex.getLocalizedMessage());
        }
    }
    private static void writeProtocols(final List<ChannelData.Protocol> list, final String str) throws IOException {
        final String filePath = FileUtils.prepareFilePath("config/" + str + ".dat");
        if (TextUtils.isEmpty((CharSequence)filePath)) {
            throw new IOException(MainActivity.instance.getString(R.string.Protocol_path_error));
        }
        final ChannelData.Protocols.Builder builder = ChannelData.Protocols.newBuilder();
        builder.addAllProtocols(list);
        try (FileOutputStream fileOutputStream = new FileOutputStream(filePath)) {
            builder.build().writeTo(fileOutputStream);
        }
    }
    public static void deleteProtocol(final List<ChannelData.Protocol> list, final int index, final int type, final TaskCallback callback) {
        // An empty list completes at once without touching files; otherwise index must be valid.
        if (list.isEmpty()) {
            callback.onComplete();
            return;
        }
        callback.onMessage(MainActivity.instance.getString(R.string.Protocol_deleteing));
        final ChannelData.Protocol protocol = list.get(index);
        // The entry is removed from the caller's list before the write, so after a failed write
        // the list and the file differ.
        list.remove(index);
        try {
            if (false) {
                throw (IOException) null;
            }
            writeProtocols(list, protocolTypeName(type));
        }
        catch (IOException ex) {
            callback.onError(ex.getLocalizedMessage());
            return;
        }
        // If the cache file cannot be removed, onError runs even though the config no longer holds
        // the protocol.
        if (deleteProtocolFile(protocol, type)) {
            callback.onComplete();
        }
        else {
            callback.onError(MainActivity.instance.getString(R.string.Protocol_clean_failed));
        }
    }
    public static boolean deleteProtocolFile(final ChannelData.Protocol protocol, final int n) {
        final String filePath = FileUtils.prepareFilePath("network/" + protocolFileKey(protocol, n) + ".dat");
        final File file = new File(filePath);
        // True when no file remains: either none existed or delete succeeded.
        return !file.exists() || file.delete();
    }
    /**
     * n is the page count and n2 the current page; the result is the one-based window of page
     * numbers. Below page 5 it is 1 to min(n, 6); near the end it is the last six pages; otherwise
     * it is the current page with two on each side. For n=10: page 3 gives 1 to 6, page 6 gives 4
     * to 8, page 9 gives 5 to 10.
     */
    public static ArrayList buildPageNumbers(final int n, final int n2) {
        int i = 1;
        int n3;
        if (n2 >= 5) {
            if (n2 + 3 > n) {
                i = Math.max(1, n - 5);
                n3 = n;
            }
            else {
                i = n2 - 2;
                n3 = n2 + 2;
            }
        }
        else {
            n3 = Math.min(n, 6);
        }
        final ArrayList<Integer> list = new ArrayList<Integer>();
        while (i <= n3) {
            list.add(i);
            ++i;
        }
        return list;
    }
    public static ClipboardManager getClipboardManager() {
        // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
        return (ClipboardManager)MainActivity.context.getSystemService("clipboard");
    }
    public static int indexOfScript(final String s, final String s2) {
        // Returns the position of s2 in listScripts(s); a name that is not found maps to 0, the
        // no-script entry, so real scripts sit at 1 or higher.
        final ArrayList<String> list = listScripts(s);
        final int size = list.size();
        int i = 0;
        while (i < size) {
            if (list.get(i).equals(s2)) {
                return i;
            }
            ++i;
        }
        return 0;
    }
    public static void bindSpinner(final Spinner spinner, final List<String> list, final int n) {
        // Uses the platform's standard drop-down layout for the open spinner list.
        final TextSpinnerAdapter adapter = new TextSpinnerAdapter(MainActivity.context, (List)list, n);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
    public static ArrayList<ChannelData.Classify> groupsToClassifies(final List<ChannelData.Group> list) {
        final ArrayList<ChannelData.Classify> list2 = new ArrayList<ChannelData.Classify>();
        for (final ChannelData.Group group : list) {
            final ChannelData.Classify.Builder newBuilder = ChannelData.Classify.newBuilder();
            newBuilder.setName(group.getName());
            // Every converted group starts checked, with its count taken from the group's channel
            // list.
            newBuilder.setChecked(true);
            newBuilder.setCount(group.getChannelsCount());
            list2.add(newBuilder.build());
        }
        return list2;
    }
    public static ChannelData.Classify findClassify(final List<ChannelData.Classify> list, final String s) {
        // Returns the first entry whose name equals s, or null; s must not be null.
        if (list.isEmpty()) {
            return null;
        }
        for (final ChannelData.Classify classify : list) {
            if (s.equals(classify.getName())) {
                return classify;
            }
        }
        return null;
    }
    public static void refreshProtocolDialog(final int selection) {
        final ProtocolDialogFragment protocolDialogFragment = (ProtocolDialogFragment)MainActivity.instance.getSupportFragmentManager().findFragmentByTag("ProtocolDialog");
        if (protocolDialogFragment != null && protocolDialogFragment.isAdded()) {
            // Posted to the UI thread and only when the dialog is attached; selection is the row
            // to select.
            MainActivity.instance.runOnUiThread(new MainRunnable(protocolDialogFragment, selection, 3));
        }
    }
    /**
     * Names the config file for each type, in the same order as protocolPrefix.
     */
    public static String protocolTypeName(final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 3: {
                return "netdisk";
            }
            case 2: {
                return "stalker_portal";
            }
            case 1: {
                return "xtream_codes";
            }
            case 0: {
                return "network";
            }
        }
    }
    /**
     * Cache key per type: 0 hashes the trimmed URL; 1 and 3 hash the trimmed URL followed by the
     * trimmed username; 2 hashes the trimmed URL followed by the trimmed MAC. Trimming stops stray
     * spaces from creating a new cache file, and under types 1 to 3 two accounts on one URL get
     * separate files. Other values give null.
     */
    public static String protocolFileKey(final ChannelData.Protocol protocol, final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 3: {
                return HashUtils.md5(CommonHelpers.newBuilder(protocol.getUrl().trim()).append(protocol.getUsername().trim()).toString());
            }
            case 2: {
                return HashUtils.md5(CommonHelpers.newBuilder(protocol.getUrl().trim()).append(protocol.getMac().trim()).toString());
            }
            case 1: {
                return HashUtils.md5(CommonHelpers.newBuilder(protocol.getUrl().trim()).append(protocol.getUsername().trim()).toString());
            }
            case 0: {
                return HashUtils.md5(protocol.getUrl().trim());
            }
        }
    }
    public static int indexOfClassify(final ArrayList<ChannelData.Classify> list, final String anObject) {
        // Returns the index of the first name match, or -1 when there is no match or the list is
        // empty.
        if (list.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < list.size(); ++i) {
            if (anObject.equals(list.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }
    public static ArrayList listScripts(final String s) {
        final ArrayList<String> list = new ArrayList<String>();
        // Entry 0 is always the localized no-script label, so even without a script folder the
        // list has one item, which indexOfScript's fallback of 0 selects.
        list.add(MainActivity.instance.getString(R.string.Protocol_not_use_script));
        final String filePath = FileUtils.prepareFilePath("js/".concat(s));
        if (TextUtils.isEmpty((CharSequence)filePath)) {
            return list;
        }
        final File file = new File(filePath);
        if (!file.exists() || !file.isDirectory()) {
            return list;
        }
        final File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return list;
        }
        // Only plain files ending in .js, in any letter case, are listed, in whatever order
        // listFiles returns, which the platform does not fix.
        for (final File file2 : listFiles) {
            if (file2.isFile()) {
                final String name = file2.getName();
                if (!name.toLowerCase().endsWith(".js")) {
                    continue;
                }
                list.add(name);
            }
        }
        return list;
    }
    public static void updateProtocolList(final List protocolList) {
        // The static list is replaced even when no dialog is open, so DragSwapCallback always
        // swaps within the latest list.
        ProtocolUtils.protocolList = protocolList;
        final ProtocolDialogFragment protocolDialogFragment = (ProtocolDialogFragment)MainActivity.instance.getSupportFragmentManager().findFragmentByTag("ProtocolDialog");
        if (protocolDialogFragment != null && protocolDialogFragment.isAdded()) {
            MainActivity.instance.runOnUiThread(new s_2(protocolList, protocolDialogFragment, 26));
        }
    }
}
