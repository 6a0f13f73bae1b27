/*
 * Runs one job picked by an integer kind, using two captured objects whose types depend on that
 * kind, and each case casts them as it needs. The jobs show a group's channel list, write a
 * programme title onto a channel row, refresh netdisk paths and file lists, scroll a horizontal
 * list to its last item, start an EPG query for a date, and set up the paged classify lists of
 * three source forms. Kinds 25, 27 and 28 first fill static paging fields on the calling thread,
 * then post adapter creation to the UI thread, where bindClassifyLists wires the lists and page 1
 * is shown. All shared state lives in static fields of ChannelPager, ProtocolFormBinder,
 * ProtocolFormBinderAlt, NetdiskManager, ProtocolUtils and PathAdapter.
 */
package androidx.appcompat.app;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PaginationAdapter;
import app.adapter.ProtocolGroupAdapter;
import app.binding.ChannelItemBinding;
import app.binding.MainLayoutBinding;
import app.binding.NetworkProtocolDialogBinding;
import app.binding.StalkerPortalHandleBinding;
import app.binding.XtreamCodesHandleBinding;
import app.callback.ChannelBuilderCallback;
import app.channel.UiTask;
import app.channel.edit.ChannelPager;
import app.channel.edit.ProtocolFormBinder;
import app.channel.edit.ProtocolFormBinderAlt;
import app.channel.edit.ProtocolUtils;
import app.channel.ui.AdapterRefreshTask;
import app.channel.ui.NetdiskManager;
import app.channel.ui.ProgramPanel;
import app.compat.CompatHelper;
import app.epg.EpgProgramLoader;
import app.netdisk.FileListAdapter;
import app.netdisk.PathAdapter;

import callback.Action;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.protobuf.ChannelData;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's merged runnables (not an AppCompat class): two captured values and a kind.
 * Kinds 16-28 are the channel panel, netdisk, programme panel and source-form tasks.
 */
public final class s_2 implements Runnable {
    /**
     * First captured value: a row binding, path list, adapter, layout manager, channel builder or
     * protocol, depending on the kind.
     */
    public final Object first;
    /**
     * Second captured value: a view, channel builder, JSON object, list, Action, date string or
     * form binding, depending on the kind.
     */
    public final Object second;
    public final int kind;

    /**
     * Kinds with no case in run() are accepted here and do nothing when run.
     */
    public s_2(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 16: {
                // The group has channels: the list replaces the placeholder and error views.
                ((RecyclerView) second).setVisibility(View.VISIBLE);
                ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).placeholderView.setVisibility(View.GONE);
                ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).errorView.setVisibility(View.GONE);
                break;
            }
            case 17: {
                // Marks the row as queried so later refreshes do not ask again.
                ChannelItemBinding binding = (ChannelItemBinding) first;
                // The channel hash becomes the view tag, so callers can compare it with a row's
                // current channel.
                binding.channelProgram.setTag(((ChannelData.Channel.Builder) second).getHash());
                break;
            }
            case 18: {
                ChannelItemBinding binding = (ChannelItemBinding) first;
                ((TextView) binding.channelProgram).setText(((JSONObject) second).getString("title"));
                break;
            }
            case 19: {
                // The static list is replaced before the notify, so the adapter rebinds against
                // the new path list.
                PathAdapter.pathList = (List) second;
                ((PathAdapter) first).notifyDataSetChanged();
                break;
            }
            case 20: {
                // The path stack is stored in the open netdisk (saved list and protocolRef) before
                // the action lists its last entry.
                try {
                    // Edits a builder copy of the open netdisk's protocol; a missing netdisk
                    // starts from an empty builder.
                    ChannelData.Protocol.Builder protocol = NetdiskManager.getProtocol().toBuilder();
                    ChannelData.Netdisk.Builder netdisk = protocol.hasNetdisk() ? protocol.getNetdisk().toBuilder() : ChannelData.Netdisk.newBuilder();
                    // The stored path is replaced as a whole: clearPath drops the old entries
                    // before the new stack is added.
                    protocol.setNetdisk(netdisk.clearPath().addAllPath((List<ChannelData.Path>) first));
                    // Loads the saved list for protocol type 3 and overwrites the entry at
                    // netdiskIndex, so that index must point into this list.
                    ArrayList<ChannelData.Protocol> protocols = ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(3));
                    protocols.set(NetdiskManager.netdiskIndex, protocol.build());
                    NetdiskManager.protocolRef.set(protocol.build());
                    // The list is saved after protocolRef is updated, so memory already holds the
                    // new path even if saving throws.
                    ProtocolUtils.saveProtocols(protocols, ProtocolUtils.protocolTypeName(3));
                } catch (Exception e) {
                    // A failure anywhere in the block is only shown as a code-2 dialog; the action
                    // below still runs.
                    CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
                }
                ((Action) second).perform();
                break;
            }
            case 21: {
                FileListAdapter adapter = (FileListAdapter) first;
                RecyclerView recyclerView = (RecyclerView) second;
                // Passes a snapshot copy of cachedItems, starts at position 0 and keeps the list's
                // current focus state.
                new AdapterRefreshTask(adapter, new ArrayList<>(NetdiskManager.cachedItems), adapter.viewMode, recyclerView, 0, recyclerView.hasFocus()).run();
                break;
            }
            case 22: {
                // After layout, the last item wider than the list is shown by its end.
                LinearLayoutManager layoutManager = (LinearLayoutManager) first;
                RecyclerView recyclerView = (RecyclerView) second;
                // Example: an item 500 px wide in a 400 px list gives offset 100; scrolling to
                // -100 shows the item's end at the list's right edge. An item narrower than the
                // list gets offset 0, which puts its start at the left edge.
                int position = layoutManager.getItemCount() - 1;
                // The view is null when the last item has not been laid out yet, and then nothing
                // scrolls.
                View view = layoutManager.findViewByPosition(position);
                if (view != null) {
                    int offset = view.getWidth() - recyclerView.getWidth();
                    layoutManager.scrollToPositionWithOffset(position, offset > 0 ? -offset : 0);
                }
                break;
            }
            case 23: {
                String date = (String) second;
                // The anonymous callback reacts only to the program array and to errors.
                EpgProgramLoader.dispatchEpgQuery((ChannelData.Channel.Builder) first, new ChannelBuilderCallback() {
                    @Override
                    public void onBuild(JSONObject data, ChannelData.Channel.Builder channel) {
                    }

                    @Override
                    public void onUpdate(JSONObject data, ChannelData.Channel.Builder channel) {
                    }

                    @Override
                    public void onArrayList(JSONArray playList) {
                        // Moves the programme panel to the programme airing now on the queried
                        // date.
                        ProgramPanel.scrollToNow(playList, date);
                    }

                    @Override
                    public void onError(String errMsg) {
                        // Errors are shown on the UI thread through a kind-10 UiTask.
                        MainActivity.instance.runOnUiThread(new UiTask(errMsg, 10));
                    }
                }, date, null);
                break;
            }
            case 25: {
                // The classifies are copied, so paging works on a snapshot of the protocol's list.
                ChannelPager.channels = new ArrayList<>(((ChannelData.Protocol) first).getClassifysList());
                ChannelPager.channelCount = ChannelPager.channels.size();
                // Ceiling division at 32 classifies per page: 70 gives 101/32 = 3 pages, and 0
                // classifies gives 0, which max raises to 1.
                ChannelPager.pageCount = Math.max(1, (ChannelPager.channelCount + 31) / 32);
                NetworkProtocolDialogBinding networkForm = (NetworkProtocolDialogBinding) second;
                // The counts are set before this post, so the UI-thread lambda reads the new
                // values.
                MainActivity.instance.runOnUiThread(() -> {
                    ChannelPager.adapter = new ProtocolGroupAdapter(ChannelPager.pageItems, 0);
                    ChannelPager.groupAdapter = new PaginationAdapter(new ArrayList(), 0, 1);
                    ChannelPager.layoutManager = new GridLayoutManager(MainActivity.context, 1);
                    bindClassifyLists(networkForm.networkClassifyList, ChannelPager.adapter, networkForm.networkPaginationList,
                            ChannelPager.layoutManager, ChannelPager.groupAdapter, networkForm.networkClassifyLayout, ChannelPager.channelCount);
                    // Shows the first page only after the adapters and layout managers above are
                    // in place.
                    ChannelPager.setPage(1);
                });
                break;
            }
            case 26: {
                List protocolList = (List) first;
                // Both adapters receive the same list instance; an adapter that is still null is
                // skipped.
                if (ProtocolUtils.classifyAdapter != null) {
                    ProtocolUtils.classifyAdapter.items = protocolList;
                    ProtocolUtils.classifyAdapter.notifyDataSetChanged();
                }
                if (ProtocolUtils.protocolCache != null) {
                    ProtocolUtils.protocolCache.items = protocolList;
                    ProtocolUtils.protocolCache.notifyDataSetChanged();
                }
                break;
            }
            case 27: {
                ProtocolFormBinder.allChannels = new ArrayList<>(((ChannelData.Protocol) first).getClassifysList());
                ProtocolFormBinder.totalItems = ProtocolFormBinder.allChannels.size();
                // The same 32-per-page ceiling as kind 25, again with at least one page.
                ProtocolFormBinder.totalPages = Math.max(1, (ProtocolFormBinder.totalItems + 31) / 32);
                StalkerPortalHandleBinding stalkerForm = (StalkerPortalHandleBinding) second;
                MainActivity.instance.runOnUiThread(() -> {
                    ProtocolFormBinder.channelLoader = new ProtocolGroupAdapter(ProtocolFormBinder.pageItems, 2);
                    ProtocolFormBinder.pagerAdapter = new PaginationAdapter(new ArrayList(), 2, 1);
                    ProtocolFormBinder.gridLayoutManager = new GridLayoutManager(MainActivity.context, 1);
                    bindClassifyLists(stalkerForm.stalkerPortalClassifyRecyclerView, ProtocolFormBinder.channelLoader, stalkerForm.stalkerPortalPaginationRecyclerView,
                            ProtocolFormBinder.gridLayoutManager, ProtocolFormBinder.pagerAdapter, stalkerForm.stalkerPortalClassifyLinearLayout, ProtocolFormBinder.totalItems);
                    // Kind 27 uses adapter variant 2; kind 25 uses variant 0 and kind 28 uses
                    // variant 1.
                    ProtocolFormBinder.showPage(1);
                });
                break;
            }
            case 28: {
                ProtocolFormBinderAlt.allChannels = new ArrayList<>(((ChannelData.Protocol) first).getClassifysList());
                ProtocolFormBinderAlt.totalItems = ProtocolFormBinderAlt.allChannels.size();
                ProtocolFormBinderAlt.totalPages = Math.max(1, (ProtocolFormBinderAlt.totalItems + 31) / 32);
                XtreamCodesHandleBinding xtreamForm = (XtreamCodesHandleBinding) second;
                MainActivity.instance.runOnUiThread(() -> {
                    ProtocolFormBinderAlt.channelLoader = new ProtocolGroupAdapter(ProtocolFormBinderAlt.pageItems, 1);
                    ProtocolFormBinderAlt.pagerAdapter = new PaginationAdapter(new ArrayList(), 1, 1);
                    ProtocolFormBinderAlt.gridLayoutManager = new GridLayoutManager(MainActivity.context, 1);
                    bindClassifyLists(xtreamForm.xtreamCodesClassifyRecyclerView, ProtocolFormBinderAlt.channelLoader, xtreamForm.xtreamCodesPaginationRecyclerView,
                            ProtocolFormBinderAlt.gridLayoutManager, ProtocolFormBinderAlt.pagerAdapter, xtreamForm.xtreamCodesClassifyLinearLayout, ProtocolFormBinderAlt.totalItems);
                    ProtocolFormBinderAlt.showPage(1);
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Puts a source form's classify list and its page-number row on the given adapters; the
     * classify section shows only when the source has classifies.
     */
    private static void bindClassifyLists(RecyclerView classifyList, ProtocolGroupAdapter classifies, RecyclerView pageList,
            GridLayoutManager pageLayout, PaginationAdapter pages, View classifySection, int count) {
        // The classify list gets a new vertical LinearLayoutManager on every call, while the page
        // row reuses the grid manager passed in.
        classifyList.setLayoutManager(new LinearLayoutManager(MainActivity.context, RecyclerView.VERTICAL, false));
        classifyList.setAdapter(classifies);
        pageList.setLayoutManager(pageLayout);
        pageList.setAdapter(pages);
        // A count of 0 hides the whole classify section, including the page row inside it.
        classifySection.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
