/*
 * Sets up the app's shared state when the main screen is created, then handles remote-control keys
 * that no focused view consumed. onCreate fills the public statics in a fixed order: activity and
 * context, settings, crash handler, object store, screen size, view binding and the main-thread
 * handler. Only after that does it run or start any task. bindViews runs once and builds
 * PlayerViews for the whole layout with a nested one for the VOD panel; along the way it installs
 * FastMenuManager.channelAdapter. onKeyDown reads binding, handler and settings, so it relies on
 * onCreate having finished.
 */
package com.player.torlanex;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.z_2;
import androidx.cardview.widget.CardView;
import androidx.emoji2.text.AppSettings;
import androidx.media3.ui.SubtitleView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.player.torlanex.common.CrashHandler;
import com.player.torlanex.common.NoSwipeViewPager;
import com.player.torlanex.media.VideoView;

import app.api.HttpServer;
import app.binding.CaptionViews;
import app.binding.ContentPanelHolder;
import app.binding.MainLayoutBinding;
import app.binding.PlayerViews;
import app.callback.GlobalHandler;
import app.callback2.JsonUtils;
import app.channel.ChannelStore;
import app.channel.ChannelUtils;
import app.channel.ui.PlayerPanel;
import app.dialog.ExitDialog;
import app.menu.LiveShortcutMenuAdapter;
import app.overlay.ClickHandler;
import app.overlay.FastMenuManager;
import kotlin.text.u_2;
import app.panel.AppTask;
import app.panel.VodPanel;
import app.ui.listeners.StartupTask;
import store.BoxStoreHolder;
import ui2.FocusRequester;

// MainActivity — the main screen: holds the app-wide statics and runs the start-up.
public class MainActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate; a later onCreate, for example after recreation, overwrites both with
     * the new instance.
     */
    public static MainActivity instance;
    public static Context context;
    /**
     * Created on the main looper in onCreate, so its messages are handled on the UI thread;
     * onKeyDown schedules message 6 on it.
     */
    public static GlobalHandler handler;
    /**
     * onCreate reads "PIP" and "update" from it, and onKeyDown reads "selectionOrder".
     */
    public static AppSettings settings;
    public static PlayerViews binding;

    /**
     * Display size in pixels, taken once from the display metrics in onCreate; nothing in this
     * class refreshes it later.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int httpPort = 9978;

    public static boolean isFullVersion;
    public static boolean multiProtocol;
    public static boolean batchImportEnabled;
    public static boolean allowMultiple;

    public static int accountLevel;
    public static int deviceLimit;
    public static int loginState;
    public static boolean accountChecked;

    public static boolean pipEnabled;
    public static boolean simpleMode;
    public static boolean syncEnabled;
    public static boolean foreground;

    public static boolean vlcOptionPrimary;
    public static boolean vlcOptionSecondary;

    public int focusedColor;
    public int unfocusedColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes null instead of savedInstanceState, so the framework restores no saved view or
        // fragment state when the activity is recreated.
        super.onCreate(null);
        instance = this;
        context = this;
        settings = new AppSettings(this);
        // Installed before the store, layout and tasks, so an uncaught exception from any of them
        // on a thread without its own handler reaches the crash screen.
        CrashHandler.install(this);
        // The store holder is static, so a recreated activity reuses the existing store instead of
        // initialising a second one.
        if (BoxStoreHolder.boxStore == null) {
            BoxStoreHolder.init(this);
        }
        pipEnabled = settings.getBoolean("PIP", Boolean.FALSE);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The layout must be set before bindViews; otherwise its findViewById lookups return null.
        setContentView(R.layout.activity_main);
        binding = bindViews(findViewById(R.id.rootLayout));
        handler = new GlobalHandler(Looper.getMainLooper());
        // AppTask 28 and both StartupTasks run synchronously on the main thread, in this order,
        // before any background thread is started.
        new AppTask(28).run();
        new StartupTask(0).run();
        new StartupTask(1).run();
        // Keeps start2 off the main thread; as a daemon, the thread does not keep the process
        // alive. An InterruptedException is printed and ends the thread.
        Thread server = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new HttpServer(httpPort, 0).start2();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, "HttpServer");
        server.setDaemon(true);
        server.start();
        // Each of these four AppTasks gets its own thread, so they run concurrently with each
        // other and with the main thread, in no guaranteed order.
        new Thread(new AppTask(27)).start();
        new Thread(new AppTask(23)).start();
        new Thread(new AppTask(24)).start();
        new Thread(new AppTask(25)).start();
        // The update check runs unless "update" was stored as false; the TRUE default covers a
        // setting that was never written.
        if (settings.getBoolean("update", Boolean.TRUE)) {
            u_2.checkUpdate();
        }
    }

    private PlayerViews bindViews(View root) {
        // VOD views are looked up under the vodPanel view, so their ids resolve only inside that
        // subtree; each cast throws ClassCastException if the layout holds a different view type.
        View vod = root.findViewById(R.id.vodPanel);
        PlayerViews vodPanel = new PlayerViews((RelativeLayout) vod,
                (LinearLayout) vod.findViewById(R.id.vodTopBar), (TextView) vod.findViewById(R.id.vodTitleText),
                (LinearLayout) vod.findViewById(R.id.vodButtonRow), (CardView) vod.findViewById(R.id.vodEpisodesButton),
                (LinearLayout) vod.findViewById(R.id.vodRestartButton), (ImageView) vod.findViewById(R.id.vodPlayButton),
                (LinearLayout) vod.findViewById(R.id.vodScaleLayout), (TextView) vod.findViewById(R.id.vodDecoderText),
                (TextView) vod.findViewById(R.id.vodPositionText), (CardView) vod.findViewById(R.id.vodCard),
                (TextView) vod.findViewById(R.id.vodSourceText), (TextView) vod.findViewById(R.id.vodSpeedText),
                (TextView) vod.findViewById(R.id.vodDurationText), (SeekBar) vod.findViewById(R.id.vodSeekBar),
                (TextView) vod.findViewById(R.id.vodBackButton), (LinearLayout) vod.findViewById(R.id.vodFavoriteLayout),
                (TextView) vod.findViewById(R.id.vodSubtitleText));
        // The menu pager: once a page has settled, a list of that page takes the focus.
        NoSwipeViewPager pager = (NoSwipeViewPager) root.findViewById(R.id.viewPager);
        FocusRequester pageFocus = new FocusRequester();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageFocus.focusTarget = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                pageFocus.onStateChanged(state);
            }
        });
        // The shortcut list is bound while the arguments are evaluated, so
        // FastMenuManager.channelAdapter is already set before this constructor runs.
        return new PlayerViews((RelativeLayout) root,
                (LinearLayout) root.findViewById(R.id.controlsLayout),
                (CardView) root.findViewById(R.id.numberCard), (CardView) root.findViewById(R.id.messageCard),
                (CardView) root.findViewById(R.id.speedCard),
                new CaptionViews((LinearLayout) root.findViewById(R.id.captionLayout), (TextView) root.findViewById(R.id.captionText)),
                (SubtitleView) root.findViewById(R.id.subtitleView), (VideoView) root.findViewById(R.id.videoView),
                MainLayoutBinding.bind(root.findViewById(R.id.mainLayout)),
                ContentPanelHolder.bind(root.findViewById(R.id.livePanel)),
                (LinearLayout) root.findViewById(R.id.bottomBar), (TextView) root.findViewById(R.id.statusText),
                (CardView) root.findViewById(R.id.statusCard), (CardView) root.findViewById(R.id.debugCard),
                (TextView) root.findViewById(R.id.speedText), pager,
                new z_2((RelativeLayout) root.findViewById(R.id.liveShortcutBar), bindShortcutList(root.findViewById(R.id.liveShortcutList))),
                vodPanel);
    }

    // The live shortcut bar's list: LiveShortcutMenuAdapter in a row (left/right move between its four entries).
    private RecyclerView bindShortcutList(RecyclerView list) {
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        FastMenuManager.channelAdapter = new LiveShortcutMenuAdapter();
        // Stable ids must be set before setAdapter, because a RecyclerView adapter refuses that
        // change once it has registered observers.
        FastMenuManager.channelAdapter.setHasStableIds(true);
        list.setAdapter(FastMenuManager.channelAdapter);
        return list;
    }

    /**
     * Keys no focused view took: OK shows the channel panel (the VOD panel while a VOD plays), MENU
     * the settings menu, BACK closes the open panel or asks to exit, digits collect a channel number
     * that GlobalHandler message 6 jumps to, UP/DOWN switch the live channel while the channel panel is closed (setting "selectionOrder"
     * 1 reverses them).
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each handled case returns true to consume the key; break passes the key on to the
        // default activity handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // A null current channel counts as live, so OK opens the channel panel even before
                // anything has played.
                if (ChannelStore.currentChannel == null || ChannelStore.isLive()) {
                    PlayerPanel.showPanel();
                } else {
                    VodPanel.showVodPanel();
                }
                return true;
            case KeyEvent.KEYCODE_MENU:
                // MENU toggles: an open menu panel is closed; otherwise ClickHandler 8 is run on
                // the root layout as if it had been clicked.
                if (JsonUtils.isPanelShowing()) {
                    JsonUtils.closeMenus();
                } else {
                    new ClickHandler(8).onClick(binding.rootLayout);
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Each BACK press closes only the first open layer, in this order: fast menu,
                // header bar, menu panel, channel panel, VOD panel. The exit dialog appears only
                // when none of them is open.
                if (FastMenuManager.isFastMenuVisible()) {
                    FastMenuManager.hideFastMenu();
                } else if (FastMenuManager.isHeaderVisible()) {
                    FastMenuManager.hideHeaderBar();
                } else if (JsonUtils.isPanelShowing()) {
                    JsonUtils.closeMenus();
                } else if (PlayerPanel.isPanelVisible()) {
                    PlayerPanel.hidePanel();
                } else if (VodPanel.isPanelVisible()) {
                    VodPanel.hidePanel();
                } else {
                    new ExitDialog().show(getSupportFragmentManager(), "ExitDialog");
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // While a VOD plays or the channel panel is open, UP and DOWN fall through to the
                // default handling and do not switch channels.
                if (!ChannelStore.isLive() || PlayerPanel.isPanelVisible()) {
                    break;
                }
                // Worked cases: order 0 passes 1 for UP and 0 for DOWN, while order 1 passes 0 for
                // UP and 1 for DOWN, so order 1 swaps the directions.
                int order = settings.getInt(0, "selectionOrder");
                ChannelStore.switchChannel(keyCode == KeyEvent.KEYCODE_DPAD_UP ? 1 - order : order);
                return true;
            default:
                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    // Removing the pending message first restarts the delay, so message 6 fires
                    // 3000 ms after the last digit rather than after the first.
                    handler.removeMessages(6);
                    // KEYCODE_0 to KEYCODE_9 are consecutive, so the subtraction yields the digit;
                    // KEYCODE_7, for example, gives 7.
                    ChannelUtils.pendingHash += keyCode - KeyEvent.KEYCODE_0;
                    ((TextView) binding.topCard.getChildAt(0)).setText(ChannelUtils.pendingHash);
                    // The card's first child is cast to TextView, so the layout must keep a
                    // TextView there.
                    binding.topCard.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(6, 3000L);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
