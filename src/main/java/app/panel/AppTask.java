/*
 * Runs one of a fixed set of jobs chosen by the integer code given at construction, so one
 * Runnable type can be posted to a handler, a view, the UI thread or a new Thread. Cases that
 * touch views (panel hiding, seek-bar setup, system bars, adapters, the overlay card) need the UI
 * thread. Cache pruning, EPG refresh and the startup load in case 27 do disk work or block on
 * executors, so they belong on a background thread. Several cases pair up through
 * MainActivity.handler: cases 3 and 7 queue message 2 after five seconds and cases 0 and 4 cancel
 * it, which gives a restartable timer.
 */
package app.panel;

import store.BoxStoreHolder;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.media3.ui.SubtitleView;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.common.CoreFunction;
import com.player.torlanex.common.NoSwipeViewPager;
import com.player.torlanex.database.EpgFile;
import com.player.torlanex.media.VideoView;
import com.player.torlanex.protobuf.ChannelData;
import com.player.torlanex.protobuf.Script;

import app.anim.AnimEndListener;
import app.api.EpgFileTask;
import app.binding.ContentPanelHolder;
import app.binding.MainLayoutBinding;
import app.binding.PlayerViews;
import app.callback2.FieldElement;
import app.callback2.FileTaskHandler;
import app.callback2.ViewUtils;
import app.channel.ChannelListTask;
import app.channel.ChannelRepository;
import app.channel.ChannelStore;
import app.channel.PanelHideTask;
import app.channel.PlaybackUtils;
import app.channel.TaskRunner;
import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;
import app.date.DateTimeUtils;
import app.date.FileUtils;
import app.dialog.RemoteDialogFragment;
import app.dialog.TouchFocusListener;
import app.epg.EpgApiRepository;
import app.epg.EpgFileRepository;
import app.epg.EpgProgramLoader;
import app.focus.KeyActionListener;
import app.network.KeyFileUtils;
import app.overlay.OverlayUtils;
import app.ui.epg.EpgApiAdapter;
import app.ui.epg.EpgFileAdapter;
import script.SniffState;

import kotlin.text.u_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The action code is fixed at construction and read once per run; any code not listed falls to the
 * default branch.
 */
public final class AppTask implements Runnable {
    public final int action;

    public AppTask(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        int action = this.action;
        int id;
        switch (action) {
            case 0:
                MainActivity.handler.removeMessages(2);
                break;
            case 1:
                // Queues message 4 on the main handler to arrive one second from now.
                MainActivity.handler.sendEmptyMessageDelayed(4, 1000);
                break;
            case 2:
                // The listeners are attached only on the first run, because liveFlag is set here
                // and not cleared in this file; later runs only refresh the bar's range and thumb
                // position.
                if (!LivePanel.liveFlag) {
                    LivePanel.liveFlag = true;
                    SeekBar seekBar = ((ContentPanelHolder) MainActivity.binding.seekHolder).seekBar;
                    TextView progressText = ((ContentPanelHolder) MainActivity.binding.seekHolder).progressLabel;
                    LinearLayout layout =((ContentPanelHolder) MainActivity.binding.seekHolder).seekTimeLayout;
                    seekBar.setOnSeekBarChangeListener(new ProgressChangeListener(layout, progressText));
                    seekBar.setOnKeyListener(new KeyActionListener(seekBar, 1));
                    seekBar.setOnTouchListener(new TouchFocusListener(1));
                }
                SeekBar seekBar=((ContentPanelHolder) MainActivity.binding.seekHolder).seekBar;
                // The day's length is the gap between two clock strings parsed with the same
                // formatter, so it is in the formatter's units; with an hour-minute-second pattern
                // that is 86,399,000 ms, one second short of a full day.
                Date date = DateTimeUtils.timeFormat.parse("00:00:00", new ParsePosition(0));
                int max = (int) (DateTimeUtils.timeFormat.parse("23:59:59", new ParsePosition(0)).getTime() - date.getTime());
                long now = System.currentTimeMillis();
                long startTime = now;
                //回看时间
                if (ChannelStore.playbackMode) {
                    startTime = PlaybackUtils.currentTimeMillis();
                }
                String str = DateTimeUtils.dateFormat.format(startTime);
                // id is where the thumb starts, the offset of the shown time within its day, while
                // max1 caps how far the bar may reach, the offset of the real current time.
                id = DateTimeUtils.getMillisSinceMidnight(startTime);
                int max1 = DateTimeUtils.getMillisSinceMidnight(now);
                // When replaying a day other than today, that whole day is already past, so the
                // reachable limit widens to the full span; for today at 10:00 it stays at
                // 36,000,000 ms.
                if (ChannelStore.playbackMode && !DateUtils.isToday(PlaybackUtils.currentTimeMillis())) {
                    max1 = max;
                }

                // Posting to the seek bar defers the update until the view's queue runs it on the
                // UI thread, after the listener setup above.
                seekBar.post(new BackKeyListener(seekBar, max, max1, id, str));
                break;
            case 3:
                MainActivity.handler.sendEmptyMessageDelayed(2, 5000);
                break;
            case 4:
                MainActivity.handler.removeMessages(2);
                break;
            case 5:
                // Both panels slide out at the same time, and each animation carries its own
                // end-listener code, so each follow-up runs when its own slide finishes.
                ViewUtils.slideOut((LinearLayout) ((PlayerViews) MainActivity.binding.parentHolder).sheetHolder, false, new AnimEndListener(24));
                ViewUtils.slideOut(((PlayerViews) MainActivity.binding.parentHolder).controlsLayout, true, new AnimEndListener(25));
                break;
            case 6:
                ((PlayerViews) MainActivity.binding.parentHolder).rootLayout.setVisibility(View.GONE);
                break;
            case 7:
                MainActivity.handler.sendEmptyMessageDelayed(2, 5000);
                break;
            case 8:
                try {
                    // Writes the whole protocol list under the type name of the currently selected
                    // index; any failure is shown in a dialog with code 2 instead of reaching the
                    // caller.
                    ProtocolUtils.saveProtocols(ProtocolUtils.protocolList, ProtocolUtils.protocolTypeName(ProtocolUtils.selectedIndex));
                } catch (Exception e) {
                    CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
                }
                break;
            case 9:
                ((NoSwipeViewPager) MainActivity.binding.gestureView).setCurrentItem(0);
                break;
            case 10:
                MainActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
            case 11:
                DialogFragment localDialog = new RemoteDialogFragment();
                localDialog.show(MainActivity.instance.getSupportFragmentManager(), "LocalDialog");
                break;
            case 12:
                int flags = VideoView.DEFAULT_STATE;
                ((SubtitleView) MainActivity.binding.overlayView).setCues(null);
                ((SubtitleView) MainActivity.binding.overlayView).setVisibility(View.GONE);
                break;
            case 13:
                // The EPG API list is emptied by handing the adapter a fresh empty list, and that
                // same empty list is passed to updateVisibility.
                ArrayList list = new ArrayList<>();
                EpgApiAdapter apiAdapter = EpgApiRepository.adapter;
                apiAdapter.items = list;
                apiAdapter.notifyDataSetChanged();
                EpgApiRepository.updateVisibility(list);
                break;
            case 14:
                    EpgFileRepository.fileAdapter.setItems(EpgFileRepository.getAllEpgFiles());
                break;
            case 15:
                    // getAllEpgFiles may return null here; only the list adapter's assignment is
                    // guarded, and the other adapter and the empty-state update receive the result
                    // as is.
                    List<EpgFile> list2 = EpgFileRepository.getAllEpgFiles();
                    EpgFileAdapter fileAdapter = EpgFileRepository.listAdapter;
                    if (list2 != null) {
                        fileAdapter.items = list2;
                        fileAdapter.notifyDataSetChanged();
                    }
                    EpgFileRepository.fileAdapter.setItems(list2);
                    EpgFileRepository.updateEmptyState(list2);
                break;
            case 16:
                    EpgFileRepository.fileAdapter.setItems(EpgFileRepository.getAllEpgFiles());
                break;
            case 17:
                    // The new card replaces any earlier reference in the static
                    // KeyFileUtils.cardView field. It holds one label that fills the card and is
                    // pinned to the top-right corner with 30dp top and right margins through
                    // OverlayUtils.
                    KeyFileUtils.cardView = new CardView(MainActivity.context, null);
                    KeyFileUtils.cardView.setCardBackgroundColor(Color.parseColor("#80FFFFFF"));
                    KeyFileUtils.cardView.setRadius(ViewUtils.getDimension(R.dimen.dp_2));
                    Context context = MainActivity.context;
                    TextView statusText = new TextView(context);
                    statusText.setText(MainActivity.instance.getString(R.string.WebSocket_demo_version));
                    statusText.setTextColor(Color.parseColor("#303133"));
                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension, already converted to
                    // pixels, is applied unchanged.
                    statusText.setTextSize(0, ViewUtils.getDimension(R.dimen.dp_30));
                    statusText.setPadding((int) ViewUtils.getDimension(R.dimen.dp_5), (int) ViewUtils.getDimension(R.dimen.dp_2), (int) ViewUtils.getDimension(R.dimen.dp_5), (int) ViewUtils.getDimension(R.dimen.dp_2));
                    KeyFileUtils.cardView.addView(statusText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams2.topMargin = (int) ViewUtils.getDimension(R.dimen.dp_30);
                    layoutParams2.rightMargin = (int) ViewUtils.getDimension(R.dimen.dp_30);
                    OverlayUtils.addViewToLayout(KeyFileUtils.cardView, layoutParams2);
                break;
            case 18:
                ((ContentPanelHolder) MainActivity.binding.seekHolder).infoPanel.setVisibility(View.GONE);
                break;
            case 19:
                // The key file is deleted before the disconnect handling runs.
                KeyFileUtils.deleteKeyFile();
                KeyFileUtils.handleDisconnect();
                break;
            case 20:
                // sniffView is null when no sniffing view exists, and then nothing is destroyed.
                if (SniffState.sniffView != null) {
                    ((WebView) SniffState.sniffView.webView).destroy();
                }
                break;
            case 21:
                // The LAYOUT_ flags let content draw behind both bars while only the status bar is
                // hidden; the navigation bar stays visible but turns transparent.
                MainActivity.instance.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                MainActivity.instance.getWindow().setNavigationBarColor(Color.TRANSPARENT);
                break;
            case 22:
                // Unlike case 21, this hides the navigation bar as well and omits the layout
                // flags.
                MainActivity.instance.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                MainActivity.instance.getWindow().setNavigationBarColor(Color.TRANSPARENT);
                break;
            case 23:
                // Each stored EPG file that is enabled and due according to needsUpdate(update,
                // time) gets its own new thread, so one thread starts per due file.
                for (EpgFile epgFile : BoxStoreHolder.boxStore.boxFor(EpgFile.class).getAll()) {
                    if (epgFile.isStatus() && ChannelRepository.needsUpdate(epgFile.getUpdate(), epgFile.getTime())) {
                        EpgFileTask epgFileTask = new EpgFileTask(epgFile,1);
                        new Thread(epgFileTask).start();
                    }
                }
                break;
            case 24:
                int xmlCacheDays = EpgProgramLoader.DEFAULT_VALUE;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(calendar.getTime());
                // The cutoff is the current moment minus seven days. An entry whose name parses
                // with dateFormat to a date before the cutoff is removed, so a folder named for
                // eight days ago goes and one for six days ago stays.
                calendar.add(Calendar.DATE, -7);
                Date date2 = calendar.getTime();
                String program = FileUtils.prepareFilePath("cache/program");
                if (!TextUtils.isEmpty(program)) {
                    File programDir = new File(program);
                    if (programDir.exists()) {
                        File[] files = programDir.listFiles();
                        if (files != null) {
                            for (File programFile : files) {
                                try {
                                    // Names that dateFormat cannot parse throw; the exception is
                                    // logged and the entry is left in place.
                                    Date date3 = DateTimeUtils.dateFormat.parse(programFile.getName());
                                    if (date3.before(date2)) {
                                        // 如果日期早于七天前，删除文件
                                        FileUtils.deleteRecursively(programFile);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                break;
            case 25:
                int scriptCacheDuration = CoreFunction.NO_FLAGS;
                String script = FileUtils.prepareFilePath("cache/script");
                if (!TextUtils.isEmpty(script)) {
                    File scriptDir = new File(script);
                    if (scriptDir.exists()) {
                        File[] scriptFiles = scriptDir.listFiles();
                        if (scriptFiles != null) {
                            for (File scriptFile : scriptFiles) {
                                try (FileInputStream stream = new FileInputStream(scriptFile)) {
                                    // Each entry is a serialized Script.Cache record that carries
                                    // its own write time and lifetime.
                                    Script.Cache cacheData = Script.Cache.parseFrom(stream);
                                    long durationMillis = cacheData.getExpire();
                                    // An expiry of zero marks an entry that never expires, so it
                                    // is kept; continue still closes the stream through
                                    // try-with-resources.
                                    if (durationMillis == 0) continue;
                                    long lastModified = cacheData.getTime();
                                    // An entry written at time T with expiry 3,600,000 is deleted
                                    // on the first run at or after T plus 3,600,000 ms; a file
                                    // that fails to parse is only logged and kept.
                                    if (System.currentTimeMillis() - lastModified >= durationMillis) {
                                        // 缓存已过期，删除文件
                                        scriptFile.delete();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                break;
            case 26:
                FieldElement.runOnMainThread();
                break;
            case 27:
                boolean b = ChannelRepository.enabled;
                long start = System.currentTimeMillis();
                // Case 19 runs on its own thread alongside the rest of the load, so its key-file
                // deletion and disconnect are never awaited.
                new Thread(new AppTask(19)).start();
                // Entries containing a dot are created as empty files and all others as
                // directories; mkdirs also creates any missing parents.
                List<String> list1 = Arrays.asList("source/", "logo/", "js/", "js/channel", "js/epg_api", "js/epg_xml", "config/", "config/font", "network/", "cache/", "libs/", "logo/.nomedia");
                for (String path : list1) {
                    String internalStorageDir = FileUtils.prepareFilePath(path);
                    if (!TextUtils.isEmpty(internalStorageDir)) {
                        File root = new File(internalStorageDir);
                        if (path.contains(".")) {
                            if (!root.exists()) {
                                try {
                                    root.createNewFile();
                                } catch (Exception e) {
                                    FieldElement.showMessage(e.getLocalizedMessage());
                                }
                            }
                        } else if (!root.exists()) {
                            root.mkdirs();
                        }
                    }
                }
                // This local pool of six threads carries the source scan and the network-list
                // downloads counted below.
                ExecutorService executor = Executors.newFixedThreadPool(6);
                ChannelRepository.scanSourceFiles(executor);
                String internalStorageDir = FileUtils.prepareFilePath("config/network.dat");
                // The label lets a failed read of network.dat skip the whole protocol step,
                // including the fallback network scan, while the shutdown and waiting below still
                // run.
                loadProtocols:
                if (!TextUtils.isEmpty(internalStorageDir)) {
                    ArrayList<ChannelData.Protocol> list3 = new ArrayList<>();
                    File file = new File(internalStorageDir);
                    if (file.exists()) {
                        try (FileInputStream fis = new FileInputStream(file)) {
                            ChannelData.Protocols data = ChannelData.Protocols.parseFrom(fis);
                            List<ChannelData.Protocol> protocols = data.getProtocolsList();
                            list3 = new ArrayList<>(protocols);
                        } catch (Exception ignore) {
                            // 读取失败时跳过网络源
                            break loadProtocols;
                        }
                    }

                    int count = 0;
                    for (int i = 0; i < list3.size(); i++) {
                        ChannelData.Protocol protocol = list3.get(i);
                        // Only enabled protocols that are due are downloaded. Those with the
                        // update-method flag go to the shared ChannelRepository.executor in mode
                        // 0, which is created on first need; the rest go to the local pool in mode
                        // 1 and are counted.
                        if (protocol.getStatus() && ChannelRepository.needsUpdate(protocol.getUpdate(), protocol.getTime())) {
                            boolean proxyEnabled = protocol.getUpdateMethod();
                            if (proxyEnabled) {
                                if (ChannelRepository.executor == null) {
                                    ChannelRepository.executor = Executors.newFixedThreadPool(6);
                                }
                                ChannelRepository.executor.execute(new ChannelListTask(list3, i, 0));
                            } else {
                                executor.execute(new ChannelListTask(list3, i, 1));
                                count++;
                            }
                        }
                    }
                    // When nothing was queued on the local pool, enabled is cleared and network
                    // files are scanned at once, which also skips the second scan after the wait
                    // below; a missing network.dat gives an empty list and takes this path.
                    if (count == 0) {
                        ChannelRepository.enabled= false;
                        ChannelRepository.scanNetworkFiles(executor);
                    }
                }

                // Both pools are shut down before waiting, because awaitTermination returns only
                // once a shut-down pool has finished its tasks; Long.MAX_VALUE nanoseconds means
                // waiting with no practical limit.
                executor.shutdown();
                if(ChannelRepository.executor!=null) {
                    ChannelRepository.executor.shutdown();
                }
                try {
                    executor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
                    // When local downloads were queued, network files are scanned only after all
                    // of them finish, on a fresh pool that is itself drained before moving on.
                    if (ChannelRepository.enabled) {
                        ExecutorService ids = Executors.newFixedThreadPool(6);
                        ChannelRepository.scanNetworkFiles(ids);
                        ids.shutdown();
                        ids.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
                    }
                    // Groups are rebuilt from everything scanned. An empty result hands off to
                    // TaskRunner(2) on the UI thread; otherwise the store is refreshed unless it
                    // is already loaded.
                    ChannelRepository.refreshGroups();
                    if (!ChannelRepository.groups.isEmpty()) {
                        if (!ChannelStore.loaded) {
                            ChannelStore.refresh();
                        }
                    } else {
                        MainActivity.instance.runOnUiThread(new TaskRunner(2));
                    }
                   // The shared pool's downloads are awaited only after the groups are handled,
                   // and then all sources are reloaded. The field is cleared because a shut-down
                   // executor rejects new tasks, which lets the next run create a fresh pool.
                   if(ChannelRepository.executor!=null) {
                        ChannelRepository.executor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
                        ChannelRepository.loadAllSources(new FileTaskHandler(3));
                        ChannelRepository.executor = null;
                    }
                    MainActivity.instance.runOnUiThread(new PanelHideTask(((MainLayoutBinding) MainActivity.binding.viewPagerHolder).container, 1));
                    System.out.println("全部完成.用时：" + (System.currentTimeMillis() - start));
                } catch (Exception e) {
                    // Any failure while waiting or rebuilding, such as an interruption, is shown
                    // as a message, and the runners below still start.
                    FieldElement.showMessage(e.getLocalizedMessage());
                }
                // TaskRunner codes 0 and 1 each start on their own thread whether or not the load
                // succeeded.
                new Thread(new TaskRunner(0)).start();
                new Thread(new TaskRunner(1)).start();
                break;
            case 28:
                ViewUtils.refreshState();
                break;
            default:
                u_2.setupDateList();
                break;
        }

    }
}
