/*
 * Keeps the static state behind a netdisk browsing panel: the current protocol in protocolRef, the
 * last received file list in cachedItems and the group's netdisk index. initNetdisk must run
 * first. It loads the protocol, builds and binds the panel views once into
 * PlayerPanel.listBinding, wires listeners and adapters, and then starts loading files. The other
 * methods read protocolRef and PlayerPanel.listBinding directly, so they depend on that call
 * having succeeded. updateFileList takes a received list, sorts it by the protocol's sort field
 * and order, chooses a scroll position and posts refresh tasks to MainActivity's UI thread.
 */
package app.channel.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.adapter.FocusChangeListener;
import app.binding.ChannelTabViewHolder;
import app.binding.MainLayoutBinding;
import app.channel.ChannelStore;
import app.channel.TaskRunner;
import app.channel.UiTask;
import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;
import app.netdisk.FileListAdapter;
import app.netdisk.PathAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Credentials;

/**
 * Every member is static, so the class is used only through its name and holds one shared panel
 * state for the whole app.
 */
public abstract class NetdiskManager {
    /**
     * updateViewButtons uses colorActive and colorNormal for the button backgrounds and
     * colorAccent and colorInactive for the icon tints.
     */
    public static final int colorNormal = Color.parseColor("#CD2D3F51");
    public static final int colorInactive = Color.parseColor("#8A929B");
    public static final int colorActive = Color.parseColor("#c6e2ff");
    public static final int colorAccent = Color.parseColor("#409EFF");
    public static final int colorHighlight = Color.parseColor("#23A7F2");
    /**
     * Set by initNetdisk, and read with get() by every accessor below, so none of them may run
     * before a successful initNetdisk.
     */
    public static final AtomicReference<ChannelData.Protocol> protocolRef = new AtomicReference<>();
    /**
     * Replaced in full on each updateFileList call, before the list is sorted, so it holds the
     * items in the order they were received.
     */
    public static final ArrayList<JSONObject> cachedItems = new ArrayList<>();

    /**
     * Index into the loaded protocol list, copied from the group passed to initNetdisk.
     */
    public static int netdiskIndex;

    /**
     * Parses the netdisk's active string as JSON, or returns an empty object when there is none,
     * so callers can test isEmpty; updateFileList reads its "path" and "index" keys.
     */
    public static JSONObject getActiveConfig() {
        if (protocolRef.get().hasNetdisk() && protocolRef.get().getNetdisk().hasActive()) {
            return JSON.parseObject(protocolRef.get().getNetdisk().getActive());
        }
        return new JSONObject();
    }

    /**
     * Returns a fresh empty list when the protocol has no netdisk; updateFileList treats the last
     * entry as the folder now shown.
     */
    public static List<ChannelData.Path> getPathList2() {
        if (protocolRef.get().hasNetdisk()) {
            return protocolRef.get().getNetdisk().getPathList();
        }
        return new ArrayList<>();
    }

    public static ChannelData.Protocol getProtocol() {
        return protocolRef.get();
    }

    /**
     * Defaults to 0 when unset; 0 is the mode that selects the list button and shows the table
     * header in updateViewButtons.
     */
    public static int getViewMode() {
        if (protocolRef.get().hasNetdisk() && protocolRef.get().getNetdisk().hasView()) {
            return protocolRef.get().getNetdisk().getView();
        }
        return 0;
    }

    /**
     * Runs when a list arrives; everything before the posted task is computed on the calling
     * thread.
     */
    public static void updateFileList(ArrayList<JSONObject> fileItems) {
        cachedItems.clear();
        cachedItems.addAll(fileItems);
        RecyclerView recyclerView = PlayerPanel.listBinding.netdiskRecyclerView;
        FileListAdapter adapter = (FileListAdapter) recyclerView.getAdapter();
        // Focus is read now, before the refresh replaces the items, and is handed to the refresh
        // task.
        boolean hasFocus = recyclerView.hasFocus();

        // Sorts fileItems in place; cachedItems was filled first and keeps the received order,
        // though both lists share the same item objects.
        sortList(fileItems);

        int viewMode = getViewMode();
        // Stays 0 unless the active config matches the folder now shown.
        int position = 0;
        // restore the saved position when the last opened path is the active one
        if (ChannelStore.getGroupIndex(0) == ChannelStore.getGroupIndex(1)) {
            JSONObject config = getActiveConfig();
            if (null != config && !config.isEmpty()) {
                List<ChannelData.Path> pathList = getPathList2();
                // Example: last path "/a/b" and active config {"path":"/a/b","index":5} give
                // position 5; a different last path, or no path at all, leaves 0.
                if (!pathList.isEmpty() && pathList.get(pathList.size() - 1).getPath().equals(config.getString("path"))) {
                    position = config.getIntValue("index");
                }
            }
        }

        // AdapterRefreshTask gets the sorted list, view mode, position and earlier focus state,
        // and runs on the UI thread.
        MainActivity.instance.runOnUiThread(new AdapterRefreshTask(adapter, fileItems, viewMode, recyclerView, position, hasFocus));

        notifyUiUpdate();
        
        // send message 8 again after 10 seconds
        MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
    }

    /**
     * Posts TaskRunner code 22; updateFileList, showLoading and showError all call this first.
     */
    public static void notifyUiUpdate() {
        MainActivity.instance.runOnUiThread(new TaskRunner(22));
    }

    /**
     * If called on the UI thread, runOnUiThread runs each task at once; otherwise they are queued
     * and run in this order, independent of the background thread started below.
     */
    public static void loadFiles(int protocolHashCode) {
        MainActivity.instance.runOnUiThread(new UiTask());
        MainActivity.instance.runOnUiThread(new TaskRunner(21));
        MainActivity.instance.runOnUiThread(new TaskRunner(19));
        // load the data on a background thread
        new Thread(new ChannelTask(protocolHashCode, 0)).start();
    }

    public static void initNetdisk(ChannelData.Group group) {
        netdiskIndex = group.getNetdisk();
        try {
            // The protocols of the type named for 3 are loaded and indexed by netdiskIndex; any
            // exception, including an index out of range, shows a dialog with code 2 and returns,
            // leaving protocolRef and the views unchanged.
            protocolRef.set((ChannelData.Protocol) ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(3)).get(netdiskIndex));
        } catch (Exception e) {
            CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
            return;
        }
        // The views are built only on the first call; later calls reuse the binding and only
        // refresh the path list, nickname, view buttons and file list below.
        if (null == PlayerPanel.listBinding) {
            View rootView = MainActivity.instance.getLayoutInflater().inflate(R.layout.layout_netdisk, null, false);
            ChannelTabViewHolder binding = null;
            // Holds the id of the most recent lookup, so after a break it names the view that was
            // not found.
            int missingId;
            // bind the views of layout_netdisk, stopping at the first missing one
            bind: {
                missingId = R.id.emptyNetdisk;
                LinearLayout emptyNetdisk = (LinearLayout) CompatHelper.findViewInChildren(rootView, missingId);
                if (emptyNetdisk == null) break bind;
                missingId = R.id.errorNetdisk;
                LinearLayout errorNetdisk = (LinearLayout) CompatHelper.findViewInChildren(rootView, missingId);
                if (errorNetdisk == null) break bind;
                missingId = R.id.errorNetdiskTextView;
                TextView errorNetdiskTextView = (TextView) CompatHelper.findViewInChildren(rootView, missingId);
                if (errorNetdiskTextView == null) break bind;
                missingId = R.id.listButton;
                LinearLayout listButton = (LinearLayout) CompatHelper.findViewInChildren(rootView, missingId);
                if (listButton == null) break bind;
                missingId = R.id.listImageView;
                ImageView listImageView = (ImageView) CompatHelper.findViewInChildren(rootView, missingId);
                if (listImageView == null) break bind;
                missingId = R.id.loadingNetdisk;
                LinearLayout loadingNetdisk = (LinearLayout) CompatHelper.findViewInChildren(rootView, missingId);
                if (loadingNetdisk == null) break bind;
                missingId = R.id.loadingText;
                TextView loadingText = (TextView) CompatHelper.findViewInChildren(rootView, missingId);
                if (loadingText == null) break bind;
                missingId = R.id.netdiskContentLayout;
                // netdiskContentLayout and userLinearLayout are only checked for presence; neither
                // is passed to ChannelTabViewHolder.
                if ((LinearLayout) CompatHelper.findViewInChildren(rootView, missingId) == null) break bind;
                missingId = R.id.netdiskRecyclerView;
                RecyclerView netdiskRecyclerView = (RecyclerView) CompatHelper.findViewInChildren(rootView, missingId);
                if (netdiskRecyclerView == null) break bind;
                // The layout's root must be a RelativeLayout, or this cast throws
                // ClassCastException.
                RelativeLayout rootLayout = (RelativeLayout) rootView;
                missingId = R.id.netdiskTableHeader;
                LinearLayout netdiskTableHeader = (LinearLayout) CompatHelper.findViewInChildren(rootView, missingId);
                if (netdiskTableHeader == null) break bind;
                missingId = R.id.nickName;
                TextView nickName = (TextView) CompatHelper.findViewInChildren(rootView, missingId);
                if (nickName == null) break bind;
                missingId = R.id.orderButton;
                LinearLayout orderButton = (LinearLayout) CompatHelper.findViewInChildren(rootView, missingId);
                if (orderButton == null) break bind;
                missingId = R.id.orderImageView;
                ImageView orderImageView = (ImageView) CompatHelper.findViewInChildren(rootView, missingId);
                if (orderImageView == null) break bind;
                missingId = R.id.orderNameImageView;
                ImageView orderNameImageView = (ImageView) CompatHelper.findViewInChildren(rootView, missingId);
                if (orderNameImageView == null) break bind;
                missingId = R.id.orderSizeImageView;
                ImageView orderSizeImageView = (ImageView) CompatHelper.findViewInChildren(rootView, missingId);
                if (orderSizeImageView == null) break bind;
                missingId = R.id.orderUpdatedImageView;
                ImageView orderUpdatedImageView = (ImageView) CompatHelper.findViewInChildren(rootView, missingId);
                if (orderUpdatedImageView == null) break bind;
                missingId = R.id.pathRecyclerView;
                RecyclerView pathRecyclerView = (RecyclerView) CompatHelper.findViewInChildren(rootView, missingId);
                if (pathRecyclerView == null) break bind;
                missingId = R.id.refreshButton;
                LinearLayout refreshButton = (LinearLayout) CompatHelper.findViewInChildren(rootView, missingId);
                if (refreshButton == null) break bind;
                missingId = R.id.refreshImageView;
                ImageView refreshImageView = (ImageView) CompatHelper.findViewInChildren(rootView, missingId);
                if (refreshImageView == null) break bind;
                missingId = R.id.rootPath;
                TextView rootPath = (TextView) CompatHelper.findViewInChildren(rootView, missingId);
                if (rootPath == null) break bind;
                missingId = R.id.searchButton;
                LinearLayout searchButton = (LinearLayout) CompatHelper.findViewInChildren(rootView, missingId);
                if (searchButton == null) break bind;
                missingId = R.id.searchEditText;
                EditText searchEditText = (EditText) CompatHelper.findViewInChildren(rootView, missingId);
                if (searchEditText == null) break bind;
                missingId = R.id.searchImageView;
                ImageView searchImageView = (ImageView) CompatHelper.findViewInChildren(rootView, missingId);
                if (searchImageView == null) break bind;
                missingId = R.id.sortCreatedImageView;
                ImageView sortCreatedImageView = (ImageView) CompatHelper.findViewInChildren(rootView, missingId);
                if (sortCreatedImageView == null) break bind;
                missingId = R.id.sortCreatedLinearLayout;
                LinearLayout sortCreatedLinearLayout = (LinearLayout) CompatHelper.findViewInChildren(rootView, missingId);
                if (sortCreatedLinearLayout == null) break bind;
                missingId = R.id.sortCreatedTextView;
                TextView sortCreatedTextView = (TextView) CompatHelper.findViewInChildren(rootView, missingId);
                if (sortCreatedTextView == null) break bind;
                missingId = R.id.sortFolderImageView;
                ImageView sortFolderImageView = (ImageView) CompatHelper.findViewInChildren(rootView, missingId);
                if (sortFolderImageView == null) break bind;
                missingId = R.id.sortFolderLinearLayout;
                LinearLayout sortFolderLinearLayout = (LinearLayout) CompatHelper.findViewInChildren(rootView, missingId);
                if (sortFolderLinearLayout == null) break bind;
                missingId = R.id.sortFolderTextView;
                TextView sortFolderTextView = (TextView) CompatHelper.findViewInChildren(rootView, missingId);
                if (sortFolderTextView == null) break bind;
                missingId = R.id.sortNameImageView;
                ImageView sortNameImageView = (ImageView) CompatHelper.findViewInChildren(rootView, missingId);
                if (sortNameImageView == null) break bind;
                missingId = R.id.sortNameLinearLayout;
                LinearLayout sortNameLinearLayout = (LinearLayout) CompatHelper.findViewInChildren(rootView, missingId);
                if (sortNameLinearLayout == null) break bind;
                missingId = R.id.sortNameTextView;
                TextView sortNameTextView = (TextView) CompatHelper.findViewInChildren(rootView, missingId);
                if (sortNameTextView == null) break bind;
                missingId = R.id.sortPopupLayout;
                LinearLayout sortPopupLayout = (LinearLayout) CompatHelper.findViewInChildren(rootView, missingId);
                if (sortPopupLayout == null) break bind;
                missingId = R.id.sortSizeImageView;
                ImageView sortSizeImageView = (ImageView) CompatHelper.findViewInChildren(rootView, missingId);
                if (sortSizeImageView == null) break bind;
                missingId = R.id.sortSizeLinearLayout;
                LinearLayout sortSizeLinearLayout = (LinearLayout) CompatHelper.findViewInChildren(rootView, missingId);
                if (sortSizeLinearLayout == null) break bind;
                missingId = R.id.sortSizeTextView;
                TextView sortSizeTextView = (TextView) CompatHelper.findViewInChildren(rootView, missingId);
                if (sortSizeTextView == null) break bind;
                missingId = R.id.sortTypeImageView;
                ImageView sortTypeImageView = (ImageView) CompatHelper.findViewInChildren(rootView, missingId);
                if (sortTypeImageView == null) break bind;
                missingId = R.id.sortTypeLinearLayout;
                LinearLayout sortTypeLinearLayout = (LinearLayout) CompatHelper.findViewInChildren(rootView, missingId);
                if (sortTypeLinearLayout == null) break bind;
                missingId = R.id.sortTypeTextView;
                TextView sortTypeTextView = (TextView) CompatHelper.findViewInChildren(rootView, missingId);
                if (sortTypeTextView == null) break bind;
                missingId = R.id.sortUpdatedImageView;
                ImageView sortUpdatedImageView = (ImageView) CompatHelper.findViewInChildren(rootView, missingId);
                if (sortUpdatedImageView == null) break bind;
                missingId = R.id.sortUpdatedLinearLayout;
                LinearLayout sortUpdatedLinearLayout = (LinearLayout) CompatHelper.findViewInChildren(rootView, missingId);
                if (sortUpdatedLinearLayout == null) break bind;
                missingId = R.id.sortUpdatedTextView;
                TextView sortUpdatedTextView = (TextView) CompatHelper.findViewInChildren(rootView, missingId);
                if (sortUpdatedTextView == null) break bind;
                missingId = R.id.userLinearLayout;
                if ((LinearLayout) CompatHelper.findViewInChildren(rootView, missingId) == null) break bind;
                missingId = R.id.viewButton;
                LinearLayout viewButton = (LinearLayout) CompatHelper.findViewInChildren(rootView, missingId);
                if (viewButton == null) break bind;
                missingId = R.id.viewImageView;
                ImageView viewImageView = (ImageView) CompatHelper.findViewInChildren(rootView, missingId);
                if (viewImageView == null) break bind;
                // Reached only when every lookup above found its view, so binding is non-null
                // after the block.
                binding = new ChannelTabViewHolder(rootLayout, emptyNetdisk, errorNetdisk,
                        errorNetdiskTextView, listButton, listImageView, loadingNetdisk, loadingText,
                        netdiskRecyclerView, netdiskTableHeader, nickName, orderButton, orderImageView,
                        orderNameImageView, orderSizeImageView, orderUpdatedImageView, pathRecyclerView, refreshButton,
                        refreshImageView, rootPath, searchButton, searchEditText, searchImageView,
                        sortCreatedImageView, sortCreatedLinearLayout, sortCreatedTextView, sortFolderImageView,
                        sortFolderLinearLayout, sortFolderTextView, sortNameImageView, sortNameLinearLayout,
                        sortNameTextView, sortPopupLayout, sortSizeImageView, sortSizeLinearLayout,
                        sortSizeTextView, sortTypeImageView, sortTypeLinearLayout, sortTypeTextView,
                        sortUpdatedImageView, sortUpdatedLinearLayout, sortUpdatedTextView, viewButton,
                        viewImageView);
            }
            // A null binding means some break fired; the exception message uses the resource name
            // of missingId.
            if (binding == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
            }
            PlayerPanel.listBinding = binding;
            RecyclerView recyclerView = PlayerPanel.listBinding.netdiskRecyclerView;
            RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            recyclerView.setNestedScrollingEnabled(false);
            // Tells the RecyclerView its size does not depend on the adapter's contents, so
            // content changes do not trigger a full relayout.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.context, LinearLayoutManager.VERTICAL, false));
            RecyclerView.Adapter adapter = new FileListAdapter();
            // Stable ids must be set before setAdapter, because setHasStableIds throws once the
            // adapter has registered observers.
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new PanelScrollListener(3));
            ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).contentContainer.addView(PlayerPanel.listBinding.rootLayout);
            // Each button gets a ButtonActionListener and a FocusChangeListener, each with its own
            // code.
            PlayerPanel.listBinding.rootPath.setOnClickListener(new ButtonActionListener(2));
            PlayerPanel.listBinding.rootPath.setOnFocusChangeListener(new FocusChangeListener(8));
            PlayerPanel.listBinding.refreshButton.setOnClickListener(new ButtonActionListener(5));
            PlayerPanel.listBinding.refreshButton.setOnFocusChangeListener(new FocusChangeListener(9));
            PlayerPanel.listBinding.searchButton.setOnClickListener(new ButtonActionListener(6));
            PlayerPanel.listBinding.searchButton.setOnFocusChangeListener(new FocusChangeListener(10));
            PlayerPanel.listBinding.orderButton.setOnClickListener(new ButtonActionListener(7));
            PlayerPanel.listBinding.orderButton.setOnFocusChangeListener(new FocusChangeListener(5));
            PlayerPanel.listBinding.listButton.setOnClickListener(new ButtonActionListener(3));
            PlayerPanel.listBinding.listButton.setOnFocusChangeListener(new FocusChangeListener(6));
            PlayerPanel.listBinding.viewButton.setOnClickListener(new ButtonActionListener(4));
            PlayerPanel.listBinding.viewButton.setOnFocusChangeListener(new FocusChangeListener(7));
            // The keys are the same six field names that sortList accepts, so each option's
            // ClickHandler passes a valid sort field; HashMap order does not matter because each
            // entry gets its own listener.
            Map<String, View> map = new HashMap<>();
            map.put("name", PlayerPanel.listBinding.sortNameLinearLayout);
            map.put("folder", PlayerPanel.listBinding.sortFolderLinearLayout);
            map.put("created", PlayerPanel.listBinding.sortCreatedLinearLayout);
            map.put("type", PlayerPanel.listBinding.sortTypeLinearLayout);
            map.put("updated", PlayerPanel.listBinding.sortUpdatedLinearLayout);
            map.put("size", PlayerPanel.listBinding.sortSizeLinearLayout);
            for (Map.Entry<String, View> entry : map.entrySet()) {
                String field = entry.getKey();
                View textView = entry.getValue();
                textView.setOnClickListener(new ClickHandler(field, 0));
            }
            // The path bar scrolls horizontally, unlike the vertical file list.
            RecyclerView pathRecyclerView = PlayerPanel.listBinding.pathRecyclerView;
            pathRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.context, RecyclerView.HORIZONTAL, false));
            RecyclerView.Adapter pathAdapter = new PathAdapter();
            pathAdapter.setHasStableIds(true);
            pathRecyclerView.setAdapter(pathAdapter);
            pathRecyclerView.addOnScrollListener(new PanelScrollListener(4));
        }
        // Runs on every call, so switching groups refreshes the path bar and account name even
        // when the views already exist.
        updatePathList(getPathList2());
        PlayerPanel.listBinding.nickName.setText(protocolRef.get().getUsername());
        updateViewButtons();
        // TaskRunner code 18 runs on its own thread, separate from the ChannelTask thread that
        // loadFiles starts.
        TaskRunner refreshTask = new TaskRunner(18);
        new Thread(refreshTask).start();
        // fetch the file list
        NetdiskManager.loadFiles(getProtocol().hashCode());
    }

    /**
     * Builds a one-source channel of type 1 with the given title and URL and passes it to
     * ChannelStore.playChannel.
     */
    public static void addChannel(String title, String url) {
        int protocolType = protocolRef.get().getType();
        ChannelData.Channel.Builder channelBuilder = ChannelData.Channel.newBuilder();
        ChannelData.Source.Builder sourceBuilder = ChannelData.Source.newBuilder();
        // Only protocol type 0 gets a headers JSON with a Basic Authorization value built from the
        // protocol's username and password, for example {"Authorization":"Basic ..."}; other types
        // send no headers.
        if (protocolType == 0) {
            JSONObject headers = new JSONObject();
            String credential = Credentials.basic(protocolRef.get().getUsername(), protocolRef.get().getPassword());
            headers.put("Authorization", credential);
            sourceBuilder.setHeaders(headers.toJSONString());
        }

        sourceBuilder.setUrl(url);
        channelBuilder.addSources(sourceBuilder);
        channelBuilder.setType(1);
        channelBuilder.setName(title);

        ChannelStore.playChannel(channelBuilder);
    }

    /**
     * Reads the view mode in the same way as getViewMode, with 0 when unset.
     */
    public static void updateViewButtons() {
        int viewMode = 0;
        if (protocolRef.get().hasNetdisk() && protocolRef.get().getNetdisk().hasView()) {
            viewMode = protocolRef.get().getNetdisk().getView();
        }
        // Mode 0 highlights the list button and shows the table header, and mode 1 highlights the
        // view button and hides the header; any other value, such as 2, leaves both buttons
        // normal, both icons inactive and the header hidden.
        PlayerPanel.listBinding.listButton.setBackgroundColor(viewMode == 0 ? colorActive : colorNormal);
        PlayerPanel.listBinding.viewButton.setBackgroundColor(viewMode == 1 ? colorActive : colorNormal);

        PlayerPanel.listBinding.listImageView.setImageTintList(ColorStateList.valueOf(viewMode == 0 ? colorAccent : colorInactive));
        PlayerPanel.listBinding.viewImageView.setImageTintList(ColorStateList.valueOf(viewMode == 1 ? colorAccent : colorInactive));

        PlayerPanel.listBinding.netdiskTableHeader.setVisibility(viewMode == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Posts TaskRunner codes 22, 21 and 23 in that order.
     */
    public static void showLoading() {
        notifyUiUpdate();
        MainActivity.instance.runOnUiThread(new TaskRunner(21));
        MainActivity.instance.runOnUiThread(new TaskRunner(23));
    }

    /**
     * Posts TaskRunner codes 22 and 19, then a UiTask with the text and code 7.
     */
    public static void showError(String errorText) {
        notifyUiUpdate();
        MainActivity.instance.runOnUiThread(new TaskRunner(19));
        // show the error message
        MainActivity.instance.runOnUiThread(new UiTask(errorText, 7));
    }

    public static void sortList(ArrayList<JSONObject> list) {
        ChannelData.Netdisk netdisk = protocolRef.get().getNetdisk();
        // The defaults are field "type" and order "ASC" when the netdisk does not set them.
        String field = netdisk.hasField() ? netdisk.getField() : "type";
        String order = netdisk.hasValue() ? netdisk.getValue() : "ASC";
        Comparator<JSONObject> comparator;
        switch (field) {
            case "name":
                comparator = Comparator.comparing((JSONObject o) -> o.getString("name"), Comparator.nullsFirst(Comparator.naturalOrder()));
                break;
            case "folder":
                // Boolean's reverse order puts true first, so folders come before files under
                // "folder", "type" and "size".
                comparator = Comparator.comparing((JSONObject o) -> o.getBooleanValue("folder"), Comparator.reverseOrder());
                break;
            case "created":
                // getLongValue returns 0 for a missing key, so items without "created" sort as 0;
                // "updated" and "size" behave the same way.
                comparator = Comparator.comparingLong((JSONObject o) -> o.getLongValue("created"));
                break;
            case "type":
                comparator = Comparator.comparing((JSONObject o) -> o.getBooleanValue("folder"), Comparator.reverseOrder())
                        .thenComparing((JSONObject o) -> o.getString("extension"), Comparator.nullsFirst(Comparator.naturalOrder()));
                break;
            case "updated":
                comparator = Comparator.comparingLong((JSONObject o) -> o.getLongValue("updated"));
                break;
            case "size":
                comparator = Comparator.comparing((JSONObject o) -> o.getBooleanValue("folder"), Comparator.reverseOrder())
                        .thenComparingLong((JSONObject o) -> o.getLongValue("size"));
                break;
            default:
                // An unknown field throws out of updateFileList after cachedItems has been
                // replaced but before any UI task is posted.
                throw new IllegalArgumentException("Unsupported field: " + field);
        }
        // A DESC order reverses the whole comparator, including the folder key. Any other value
        // keeps the comparator as built.
        comparator = "DESC".equalsIgnoreCase(order) ? comparator.reversed() : comparator;
        // List.sort is stable, so items that compare equal keep their received order.
        list.sort(comparator);
    }

    /**
     * Posts the list to the path adapter through s_2 with code 19, then scrolls the path bar to
     * its last item.
     */
    public static void updatePathList(List<ChannelData.Path> pathList) {
        RecyclerView pathRecyclerView = PlayerPanel.listBinding.pathRecyclerView;
        PathAdapter adapter = (PathAdapter) pathRecyclerView.getAdapter();
        MainActivity.instance.runOnUiThread(new androidx.appcompat.app.s_2(adapter, pathList, 19));
        LinearLayoutManager layoutManager = (LinearLayoutManager) pathRecyclerView.getLayoutManager();
        // Uses the layout manager's item count at the moment of the call, for example 4 items give
        // offset 3, the last index.
        int offset = layoutManager.getItemCount() - 1;
        // ScrollTask is posted to the view, so it runs on the UI thread after work already queued
        // there.
        pathRecyclerView.post(new ScrollTask(layoutManager, offset, pathRecyclerView, 0));
    }
}
