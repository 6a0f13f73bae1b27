/*
 * Builds and shows a centered overlay layer that holds a two-column key/value table. The table
 * shows either debug data or media info: debug data is the current channel serialized from
 * protobuf and merged with extraInfo, and media info comes from the video view. inflateLayer
 * creates the layer once and keeps it in layerBinding. Both show methods build a fresh TableLayout
 * off-screen, fill it through addInfoRow and post it into the layer's table container. debugMode
 * records which table is showing, so putExtraInfo redraws only the debug table, and hideLayer
 * stops the one-second refresh task that showMediaInfo starts.
 */
package app.overlay;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.media.VideoView;

import app.anim.AnimEndListener;
import app.binding.AccountDeviceBinding;
import app.callback2.FieldElement;
import app.callback2.ViewUtils;
import app.channel.ChannelStore;
import app.channel.TextUpdateTask;
import app.channel.ui.ValueClickListener;
import app.compat.CompatHelper;
import app.anim.ViewActionRunnable;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class DebugInfoPanel {

    /**
     * Extra key/value pairs added to the debug table next to the channel's own fields; entries
     * stay for later shows.
     */
    public static JSONObject extraInfo = new JSONObject();
    /**
     * Non-null only while the media-info refresh task is scheduled; hideLayer shuts it down and
     * clears it so the next showMediaInfo can start a new one.
     */
    public static ScheduledExecutorService infoExecutor;

    /**
     * Non-null while the layer is inflated; inflateLayer reuses it, and OverlayUtils.hasAnyOverlay
     * counts it as an open overlay.
     */
    public static AccountDeviceBinding layerBinding;
    /**
     * True when the layer shows debug info, false when it shows media info.
     */
    public static boolean debugMode;

    public static void putExtraInfo(Object obj, String s) {
        extraInfo.put(s, obj);
        // Redraws at once only if the debug table is the one shown; otherwise the value waits for
        // the next showDebugInfo.
        refreshIfShown();
    }

    /**
     * Adds one row per key of info, in the object's iteration order; a null info adds nothing.
     */
    public static void fillInfoTable(TableLayout tableLayout, JSONObject info) {
        if (info == null)
            return;
        for (String key : info.keySet()) {
            String value = info.getString(key);
            if (key.equals("tracks")) {
                // The tracks value is a JSON array held as text; reparsing it with OrderedField
                // keeps each track's keys in their written order.
                JSONArray tracks = JSON.parseObject(
                      value.getBytes(),
                      JSONArray.class,
                      Feature.OrderedField
                );
                for (int i = 0; i < tracks.size(); i++) {
                    // A blank row separates tracks, so two tracks give a blank row, the first
                    // track's rows, a blank row, then the second track's rows; the recursion
                    // expands a nested tracks key the same way.
                    addInfoRow(tableLayout, "", "");
                    fillInfoTable(tableLayout, tracks.getJSONObject(i));
                }
            } else {
                addInfoRow(tableLayout, key, value);
            }
        }
    }

    public static void hideLayer() {
        ExecutorService executor = infoExecutor;
        if (executor != null) {
            // shutdown stops any further scheduled runs; clearing the field lets showMediaInfo
            // schedule a new task.
            executor.shutdown();
            infoExecutor = null;
        }
        if (MainActivity.settings.getBoolean("animation", true)) {
            if (layerBinding != null) {
                // On the animated path layerBinding is not cleared here.
                ViewUtils.animateOut((LinearLayout) layerBinding.root, new AnimEndListener(20));
            }
        } else {
            if (layerBinding != null) {
                // Without animation the view is removed and the binding dropped at once, so the
                // next inflateLayer inflates a new layer.
                OverlayUtils.removeOverlayView((LinearLayout) layerBinding.root);
                layerBinding = null;
            }
            OverlayUtils.clearOverlays();
        }
        if (FieldElement.isTelevision()) {
            // On a television device the stored debug flag is reset each time the layer is hidden.
            MainActivity.settings.putBoolean("debug", false);
        }
    }

    // 显示调试信息
    public static void showDebugInfo() {
        // Set before building, so a refreshIfShown triggered by putExtraInfo redraws this table
        // rather than the media table.
        debugMode = true;
        inflateLayer();
        String str_debug_info_title = MainActivity.instance.getString(R.string.LayerLayout_debug_info_title);
        MainActivity.instance.runOnUiThread(new TextUpdateTask(str_debug_info_title, 13));
        TableLayout tableLayout = new TableLayout(MainActivity.context);
        int px = (int) ViewUtils.getDimension(R.dimen.dp_10);
        tableLayout.setPadding(px, px, px, px);
        tableLayout.setColumnShrinkable(1, true);
        try {
            // alwaysPrintFieldsWithNoPresence also prints fields left at their default values, so
            // the table lists every channel field and not only the set ones.
            String channelStr = com.google.protobuf.util.JsonFormat.printer().alwaysPrintFieldsWithNoPresence().print(ChannelStore.currentChannel);
            JSONObject jsonObject = JSON.parseObject(channelStr);
            // Any exception from printing, parsing or merging is caught below and only logged,
            // which leaves the title updated but adds no new table.
            JSONObject info = CompatHelper.mergeJsonObjects(jsonObject, extraInfo);
            if (info != null && !info.isEmpty()) {
                for (String key : info.keySet()) {
                    String value = info.getString(key);
                    addInfoRow(tableLayout, key, value);
                }
            }
            scrollLayerToEnd();
            if (layerBinding != null) {
                LinearLayout linearLayout = (LinearLayout) layerBinding.tableContainer;
                // The table is built apart from the layer and handed over by a post on the
                // container, so it is attached on the UI thread.
                ViewActionRunnable runnable = new ViewActionRunnable(tableLayout, 10);
                linearLayout.post(runnable);
            }
            MainActivity.instance.runOnUiThread(new UiTask(21));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void inflateLayer() {
        if (layerBinding != null)
            return;
        View layoutView = MainActivity.instance.getLayoutInflater().inflate(R.layout.layout_layer, null, false);
        // missingId always holds the id of the next lookup, and each view that is found moves it
        // forward, so the exception below names the first view the layout lacks.
        int missingId = R.id.closeLayerLayout;
        LinearLayout closeLayout = (LinearLayout) CompatHelper.findViewInChildren(layoutView, R.id.closeLayerLayout);
        if (closeLayout != null) {
            missingId = R.id.scrollViewPageLayout;
            ScrollView scrollView = (ScrollView) CompatHelper.findViewInChildren(layoutView, R.id.scrollViewPageLayout);
            if (scrollView != null) {
                missingId = R.id.tableLinearLayout;
                LinearLayout tableLinearLayout = (LinearLayout) CompatHelper.findViewInChildren(layoutView, R.id.tableLinearLayout);
                if (tableLinearLayout != null) {
                    missingId = R.id.titleLayerLayout;
                    TextView titleView = (TextView) CompatHelper.findViewInChildren(layoutView, R.id.titleLayerLayout);
                    if (titleView != null) {
                        layerBinding = new AccountDeviceBinding(
                                (LinearLayout) layoutView,
                                closeLayout,
                                scrollView,
                                tableLinearLayout,
                                titleView,
                                4
                        );
                        // Width wraps content and height matches the parent; rule 13 with -1
                        // centers the layer in the root layout.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -1);
                        layoutParams.addRule(13, -1);
                        OverlayUtils.addViewToLayout((LinearLayout) layerBinding.root, layoutParams);
                        ViewUtils.animateIn((LinearLayout) layerBinding.root);
                        ((LinearLayout) layerBinding.closeLayout).setOnClickListener(new ClickHandler(11));
                        ((LinearLayout) layerBinding.tableContainer).setOnClickListener(new ClickHandler(12));
                        ((LinearLayout) layerBinding.closeLayout).post(new UiTask(19));
                        return;
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String resourceName = layoutView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static void showMediaInfo() {
        // Cleared so that putExtraInfo does not replace this table with debug info.
        debugMode = false;
        inflateLayer();
        String title = MainActivity.instance.getString(R.string.LayerLayout_media_info_title);
        MainActivity.instance.runOnUiThread(new TextUpdateTask(title, 13));
        TableLayout tableLayout = new TableLayout(MainActivity.context);
        int px = (int) ViewUtils.getDimension(R.dimen.dp_10);
        tableLayout.setPadding(px, px, px, px);
        tableLayout.setColumnShrinkable(1, true);
        HashSet channels = ChannelStore.channels;
        // Unlike the debug table, this one is filled through fillInfoTable, so a tracks entry is
        // expanded track by track.
        fillInfoTable(tableLayout, ((VideoView) MainActivity.binding.videoHolder).getMediaInfo());
        scrollLayerToEnd();
        if (layerBinding != null) {
            LinearLayout linearLayout = (LinearLayout) layerBinding.tableContainer;
            ViewActionRunnable runnable = new ViewActionRunnable(tableLayout, 10);
            linearLayout.post(runnable);
        }
        // Scheduled only when no task is running, so repeated calls keep a single task; it runs
        // once at once and then one second after each run ends.
        if (infoExecutor == null) {
            infoExecutor = Executors.newScheduledThreadPool(1);
            UiTask task = new UiTask(22);
            infoExecutor.scheduleWithFixedDelay(task, 0, 1, TimeUnit.SECONDS);
        }
        if (FieldElement.isTelevision()) {
            MainActivity.settings.putBoolean("debug", false);
        }
    }

    public static void scrollLayerToEnd() {
        if (layerBinding != null) {
            LinearLayout linearLayout = (LinearLayout) layerBinding.tableContainer;
            linearLayout.post(new UiTask(20));
        }
    }

    public static void addInfoRow(TableLayout tableLayout, String key, String value) {
        TableRow tableRow = new TableRow(MainActivity.context);
        // 码率和解码帧数的值带固定 id，便于后续刷新
        int valueId = (key.equals("bitrate")) ? R.id.decodeBitrate : 0;
        if (key.equals("decode frame"))
            valueId = R.id.decodeFrame;
        // The key column uses gravity 5 (right-aligned, grey text); the value column uses gravity
        // 3 (left-aligned, light text, left padding).
        TextView textView = createInfoText(0, 5, key);
        tableRow.addView(textView);
        TextView textView2 = createInfoText(valueId, 3, value);
        tableRow.addView(textView2);
        // Clicking the row hands its value to ValueClickListener.
        tableRow.setOnClickListener(new ValueClickListener(value, 4));
        tableRow.setBackground(MainActivity.instance.getResources().getDrawable(R.drawable.transparent_selector));
        tableLayout.addView(tableRow);
    }

    public static void refreshIfShown() {
        // Does nothing while the layer is closed or showing media info.
        if (layerBinding != null) {
            if (debugMode)
                showDebugInfo();
        }
    }

    public static TextView createInfoText(int viewId, int gravity, String str) {
        TextView textView = new TextView(MainActivity.context);
        textView.setShadowLayer(1.0F, 3.0F, 3.0F, -16777216);
        textView.setGravity(gravity);
        // Ids of 0 or below are skipped, so the view keeps no id.
        if (viewId > 0)
            textView.setId(viewId);
        textView.setTextColor(Color.parseColor("#E6E8EB"));
        if (gravity == 3) {
            // 10 dp is converted to pixels and rounded: at density 2.0 this is 10 * 2.0 + 0.5 =
            // 20.5, which truncates to 20 px.
            int px2 = (int) (10.0F * MainActivity.instance.getResources().getDisplayMetrics().density + 0.5F);
            textView.setPadding(px2, 0, 0, 0);
        } else {
            // Overrides the light color set above, so only left-aligned value text keeps #E6E8EB.
            textView.setTextColor(Color.parseColor("#A8ABB2"));
        }
        // Unit 0 is pixels, so the sp_13 dimension value is used as a pixel size.
        textView.setTextSize(0, ViewUtils.getDimension(R.dimen.sp_13));
        textView.setText(str);
        return textView;
    }
}
