/*
 * Manages the program-guide panel beside the channel list; all its state is static, and the panel
 * is attached at index 0 of contentLayout. refreshPanel or openPanel inflates the panel, then
 * setupRecyclerView configures its list and calls loadChannelEpg for the current channel.
 * loadChannelEpg resets the list through scrollToNow and starts a background thread. closePanel
 * and refreshPanel detach the panel again, and showLabel rewrites the vertical expand or collapse
 * label.
 */
package app.channel.ui;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.OneShotLayoutListener;
import androidx.appcompat.widget.SixViews;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anim.AnimEndListener;
import app.anim.WidthUpdateListener;
import app.binding.MainLayoutBinding;
import app.callback.ViewCallback;
import app.callback2.FieldElement;
import app.callback2.ViewUtils;
import app.channel.ChannelStore;
import app.channel.PlaybackUtils;
import app.date.DateTimeUtils;
import app.epg.EpgProgramLoader;
import app.epg2.ProgramAdapter;
import chen.you.expandable.ExpandableRecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class ProgramPanel {
    public static LinearLayoutManager layoutManager;
    public static ProgramAdapter epgAdapter;
    /**
     * Holds the inflated panel views. Methods check it for null before use, except
     * setupRecyclerView and isRecyclerVisible, which require it.
     */
    public static SixViews panel;
    /**
     * Width the panel animates to. It is computed only when entering, so a closing animation
     * reuses the last opening width.
     */
    public static int panelWidth;
    /**
     * Channel list width captured on the first openPanel call, while this is still 0, and restored
     * by a non-animated closePanel.
     */
    public static int collapsedWidth;

    /**
     * Animates the first child of contentLayout between 0 and panelWidth over 200 ms;
     * PanelAnimatorListener is given the direction.
     */
    public static void animatePanel(boolean entering) {
        if (panel == null) return;

        if (entering) {
            int screenW = MainActivity.screenWidth;
            int epgW = ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).channelContainer.getWidth();
            int epgContW = ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).epgContainer.getWidth();
            // On TV the panel takes all the width not used by the two containers; elsewhere a
            // further dp_200 is reserved. For example, a 1920 screen with containers of 400 and 0
            // on TV gives 1520.
            if (FieldElement.isTelevision()) {
                panelWidth = screenW - (epgW + epgContW);
            } else {
                int collapsedW = (int) ViewUtils.getDimension(R.dimen.dp_200);
                panelWidth = screenW - (epgW + epgContW + collapsedW);
            }
        }

        // The panel root is added at index 0, so this child is the panel itself while it is
        // attached.
        View panelContent = ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).contentLayout.getChildAt(0);
        ValueAnimator animator = !entering
                ? ValueAnimator.ofInt(panelWidth, 0)
                : ValueAnimator.ofInt(0, panelWidth);
        animator.addUpdateListener(new WidthUpdateListener(panelContent, 1));
        animator.addListener(new PanelAnimatorListener(entering));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200L);
        animator.start();
    }

    /**
     * Collapses the panel either by the reverse animation or, with animation off, by restoring the
     * channel list to collapsedWidth and detaching the panel at once. Either way the label
     * switches to the expand text.
     */
    public static void closePanel() {
        boolean animate = MainActivity.settings.getBoolean("animation", Boolean.TRUE);
        if (!FieldElement.isTelevision() && FieldElement.getScreenRotation() == Configuration.ORIENTATION_PORTRAIT) {
            FieldElement.checkDebugMode();
        }
        if (animate) {
            animatePanel(false);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(collapsedWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).channelList.setLayoutParams(params);
            if (panel != null) {
                LinearLayout root = (LinearLayout) panel.a;
                ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).contentLayout.removeView(root);
                panel = null;
            }
        }
        showLabel(MainActivity.instance.getString(R.string.ProgramLayout_expand));
    }

    public static RecyclerView getRecyclerView() {
        return panel == null ? null : (RecyclerView) panel.b;
    }

    /**
     * Switches which panel views are visible and empties the list by passing an empty array to
     * scrollToNow. It then runs an s_2 task with the channel and date on a new thread, off the UI
     * thread. Without a panel, only the name is printed.
     */
    public static void loadChannelEpg(ChannelData.Channel.Builder channelBuilder, String date) {
        System.out.println(channelBuilder.getName());

        if (panel == null) return;

        ((LinearLayout) panel.e).setVisibility(View.VISIBLE);
        ((RecyclerView) panel.f).setVisibility(View.GONE);
        ((LinearLayout) panel.c).setVisibility(View.GONE);
        scrollToNow(new JSONArray(), date);

        new Thread(new androidx.appcompat.app.s_2(channelBuilder, date, 23)).start();
    }

    /**
     * Brings the panel in line with the current channel and the globalEPG setting. A channel whose
     * EPG field is explicitly -1 hides the guide and detaches the panel, whatever the setting is.
     */
    public static void refreshPanel() {
        ChannelData.Channel.Builder channel = ChannelStore.currentChannel;

        if (channel != null && channel.hasEpg() && channel.getEpg() == -1) {
            ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).epgContainer.setVisibility(View.GONE);
            if (panel != null) {
                LinearLayout root = (LinearLayout) panel.a;
                ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).contentLayout.removeView(root);
                panel = null;
            }
            return;
        }

        int epgMode = MainActivity.settings.getInt(1, "globalEPG");

        // globalEPG 0 hides both the EPG container and the panel, 1 shows the EPG container
        // instead of the panel, and 2 shows the inline panel; other values change nothing.
        switch (epgMode) {
            case 0:
                ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).epgContainer.setVisibility(View.GONE);
                if (panel != null) {
                    LinearLayout root = (LinearLayout) panel.a;
                    ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).contentLayout.removeView(root);
                    panel = null;
                }
                break;

            case 1:
                ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).epgContainer.setVisibility(View.VISIBLE);
                showLabel(MainActivity.instance.getString(R.string.ProgramLayout_expand));
                if (panel != null) {
                    LinearLayout root = (LinearLayout) panel.a;
                    ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).contentLayout.removeView(root);
                    panel = null;
                }
                break;

            case 2:
                ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).epgContainer.setVisibility(View.GONE);
                // The first time in mode 2 the panel is inflated and sized. When it already
                // exists, only the EPG for the remembered day is reloaded.
                if (panel == null) {
                    LayoutInflater inflater = MainActivity.instance.getLayoutInflater();
                    panel = SixViews.e(inflater);
                    kotlin.text.u_2.setupDateList();
                    ProgramPanel.setupRecyclerView();

                    int calcWidth;
                    final int model = MainActivity.settings.getInt(1, "model");
                    // Width is the screen minus the columns beside the panel. With model 0 that is
                    // channelContainer (plus dp_200 off TV); otherwise it is channelContainer and
                    // channelList (plus dp_50 off TV). For example, a 1920 screen with 400 and 500
                    // on TV gives 1020.
                    if (model == 0) {
                        int epgCont = ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).channelContainer.getWidth();
                        if (FieldElement.isTelevision()) {
                            calcWidth = MainActivity.screenWidth - epgCont;
                        } else {
                            int dp200Width = (int) ViewUtils.getDimension(R.dimen.dp_200);
                            calcWidth = MainActivity.screenWidth - (epgCont + dp200Width);
                        }
                    } else if (FieldElement.isTelevision()) {
                        calcWidth = MainActivity.screenWidth -
                                (((MainLayoutBinding) MainActivity.binding.viewPagerHolder).channelContainer.getWidth() +
                                        ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).channelList.getWidth());
                    } else {
                        int chanW = ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).channelList.getWidth();
                        int epgW = ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).channelContainer.getWidth();
                        int paddingDp = (int) ViewUtils.getDimension(R.dimen.dp_50);
                        calcWidth = MainActivity.screenWidth - (chanW + epgW + paddingDp);
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(calcWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    LinearLayout root = (LinearLayout) panel.a;
                    root.setLayoutParams(params);
                    ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).contentLayout.addView(root, 0);
                } else {
                    channel = ChannelStore.currentChannel;
                    if (channel != null) {
                        // clickDate is an index into the list from buildDateList, and that entry
                        // supplies the date string for the load.
                        int day = MainActivity.settings.getInt(6, "clickDate");
                        JSONArray week = kotlin.text.u_2.buildDateList();
                        JSONObject weekItem = week.getJSONObject(day);
                        ProgramPanel.loadChannelEpg(channel, weekItem.getString("date"));
                    }
                }
                FieldElement.runOnMainThread();
                break;

            default:
                break;
        }
    }

    /**
     * Requires panel to be non-null. Sets up a vertical list with fixed size and no item
     * animations and a ProgramAdapter with stable ids. A PanelScrollListener with id 5 means that
     * scrolling the guide only re-arms message 8 and never refreshes channel EPG.
     */
    public static void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) panel.f;
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);

        layoutManager = new LinearLayoutManager(MainActivity.context, 1, false);
        epgAdapter = new ProgramAdapter();
        epgAdapter.setHasStableIds(true);

        androidx.recyclerview.widget.DividerItemDecoration snapHelper = new androidx.recyclerview.widget.DividerItemDecoration(MainActivity.context, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL);
        recyclerView.addOnScrollListener(new PanelScrollListener(5));

        // RecyclerSetupTask receives the divider decoration and runs from the list's queue after
        // the current UI work finishes.
        recyclerView.post(new RecyclerSetupTask(recyclerView, snapHelper, 0));
        ChannelData.Channel.Builder channel = ChannelStore.currentChannel;
        if (channel != null) {
            int day = MainActivity.settings.getInt(6, "clickDate");
            JSONArray week = kotlin.text.u_2.buildDateList();
            JSONObject weekItem = week.getJSONObject(day);
            loadChannelEpg(channel, weekItem.getString("date"));
        }
    }

    /**
     * Throws if panel is null, so callers check isPanelShown first.
     */
    public static boolean isRecyclerVisible() {
        return ((RecyclerView) panel.f).getVisibility() == View.VISIBLE;
    }

    public static boolean isPanelShown() {
        return panel != null;
    }

    /**
     * Inflates a fresh panel, loads its date list and program list, and inserts it at index 0 of
     * contentLayout with weight 1. The callback goes to a OneShotLayoutListener on the program
     * list, and the label switches to the collapse text.
     */
    public static void openPanel(ViewCallback callback) {
        boolean animate = MainActivity.settings.getBoolean("animation", Boolean.TRUE);
        // Captured before the panel takes any space, so later closes can restore the original
        // channel list width.
        if (collapsedWidth == 0) {
            collapsedWidth = ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).channelList.getWidth();
        }

        if (!FieldElement.isTelevision() && FieldElement.getScreenRotation() == Configuration.ORIENTATION_PORTRAIT) {
            FieldElement.runOnMainThread();
        }
        LayoutInflater inflater = MainActivity.instance.getLayoutInflater();
        panel = SixViews.e(inflater);
        ProgramPanel.getRecyclerView()
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new OneShotLayoutListener(callback, 6));

        kotlin.text.u_2.setupDateList();
        ProgramPanel.setupRecyclerView();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1.0F;
        LinearLayout root = (LinearLayout) panel.a;
        ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).contentLayout.addView(root, 0, params);
        if (animate) {
            // With animation the panel starts at width 0. Off TV, animatePanel grows it to
            // panelWidth; on TV, the channel list shrinks from collapsedWidth to 0 instead.
            root.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
            if (!FieldElement.isTelevision()) {
                animatePanel(true);
            } else {
                ExpandableRecyclerView view = ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).channelList;
                ViewUtils.animateWidth(collapsedWidth, 0, new AnimEndListener(3), view);
            }
        } else if (FieldElement.isTelevision()) {
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).channelList.setLayoutParams(lparams);
        }
        showLabel(MainActivity.instance.getString(R.string.ProgramLayout_collapse));
    }

    /**
     * The layout listener is added before scrolling so that it sees the layout the scroll
     * triggers. A missing panel or layout manager ends in a caught and printed exception.
     */
    public static void scrollToPosition(int positionId, ViewCallback callback) {
        try {
            ((RecyclerView) panel.f).getViewTreeObserver().addOnGlobalLayoutListener(new OnLayoutScrollListener(positionId, callback, 4));
            layoutManager.scrollToPositionWithOffset(positionId, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the row of the program airing now and posts a ProgramListTask with the programs, the
     * date and that row to the list.
     */
    public static void scrollToNow(JSONArray programs, String date) {
        if (panel == null) return;

        SimpleDateFormat df = DateTimeUtils.dateFormat;
        SimpleDateFormat tf = DateTimeUtils.timeFormat;
        int position = 0;

        String currentDate = df.format(new Date());
        // With local EPG, the time from PlaybackUtils.currentTimeMillis decides both whether the
        // date is today and which program is current. Otherwise the wall clock decides, and any
        // other date starts at row 0.
        if (ChannelStore.useLocalEpg && df.format(PlaybackUtils.currentTimeMillis()).equals(date)) {
            String targetDate = df.format(PlaybackUtils.currentTimeMillis());
            String targetTime = tf.format(PlaybackUtils.currentTimeMillis());
            position = EpgProgramLoader.findProgramIndex(programs, targetDate, targetTime);
        } else if (date.equals(currentDate)) {
            String formattedTime = tf.format(new Date());
            position = EpgProgramLoader.findProgramIndex(programs, currentDate, formattedTime);
        }
        // A result of -1 falls back to the first row.
        if (position == -1) {
            position = 0;
        }
        androidx.media3.common.util.ProgramListTask task = new androidx.media3.common.util.ProgramListTask(programs, date, position, 4);
        ((RecyclerView) panel.f).post(task);
    }

    // Builds the side label one character per TextView.
    public static void showLabel(String text) {
        ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).labelLayout.removeAllViews();
        // Splitting on the empty pattern breaks the text into single characters, each stacked as
        // its own TextView; removeAllViews above keeps old labels from piling up.
        String[] chars = text.split("");

        for (String c : chars) {
            TextView tv = new TextView(MainActivity.context);
            int wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT;
            tv.setShadowLayer(1.0F, 3.0F, 3.0F, Color.BLACK);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(R.dimen.sp_11));
            // -1 is opaque white as an ARGB int.
            tv.setTextColor(-1);
            tv.setText(c);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wrapContent, wrapContent);
            ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).labelLayout.addView(tv, lp);
        }
    }
}
