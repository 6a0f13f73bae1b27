package androidx.appcompat.app;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ChannelItemBinding;
import app.binding.MainLayoutBinding;
import app.callback.ChannelBuilderCallback;
import app.channel.UiTask;
import app.channel.edit.ChannelPager;
import app.channel.edit.ProtocolFormBinder;
import app.channel.edit.ProtocolFormBinderAlt;
import app.channel.edit.ProtocolUtils2;
import app.channel.ui.AdapterRefreshTask;
import app.channel.ui.NetdiskManager;
import app.channel.ui.ProgramPanel;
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
    public final Object first;
    public final Object second;
    public final int kind;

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
                binding.channelProgram.setTag(((ChannelData.Channel.Builder) second).getHash());
                break;
            }
            case 18: {
                ChannelItemBinding binding = (ChannelItemBinding) first;
                ((TextView) binding.channelProgram).setText(((JSONObject) second).getString("title"));
                break;
            }
            case 19: {
                PathAdapter.pathList = (List) second;
                ((PathAdapter) first).notifyDataSetChanged();
                break;
            }
            case 20: {
                ((Action) second).perform();
                break;
            }
            case 21: {
                FileListAdapter adapter = (FileListAdapter) first;
                RecyclerView recyclerView = (RecyclerView) second;
                new AdapterRefreshTask(adapter, new ArrayList<>(NetdiskManager.cachedItems), adapter.viewMode, recyclerView, 0, recyclerView.hasFocus()).run();
                break;
            }
            case 22: {
                // After layout, the last item wider than the list is shown by its end.
                LinearLayoutManager layoutManager = (LinearLayoutManager) first;
                RecyclerView recyclerView = (RecyclerView) second;
                int position = layoutManager.getItemCount() - 1;
                View view = layoutManager.findViewByPosition(position);
                if (view != null) {
                    int offset = view.getWidth() - recyclerView.getWidth();
                    layoutManager.scrollToPositionWithOffset(position, offset > 0 ? -offset : 0);
                }
                break;
            }
            case 23: {
                String date = (String) second;
                EpgProgramLoader.dispatchEpgQuery((ChannelData.Channel.Builder) first, new ChannelBuilderCallback() {
                    @Override
                    public void onBuild(JSONObject data, ChannelData.Channel.Builder channel) {
                    }

                    @Override
                    public void onUpdate(JSONObject data, ChannelData.Channel.Builder channel) {
                    }

                    @Override
                    public void onArrayList(JSONArray playList) {
                        ProgramPanel.scrollToNow(playList, date);
                    }

                    @Override
                    public void onError(String errMsg) {
                        MainActivity.instance.runOnUiThread(new UiTask(errMsg, 10));
                    }
                }, date, null);
                break;
            }
            case 25: {
                ChannelPager.channels = new ArrayList<>(((ChannelData.Protocol) first).getClassifysList());
                ChannelPager.channelCount = ChannelPager.channels.size();
                ChannelPager.pageCount = Math.max(1, (ChannelPager.channelCount + 31) / 32);
                MainActivity.instance.runOnUiThread(() -> ChannelPager.setPage(1));
                break;
            }
            case 26: {
                List protocolList = (List) first;
                if (ProtocolUtils2.classifyAdapter != null) {
                    ProtocolUtils2.classifyAdapter.items = protocolList;
                    ProtocolUtils2.classifyAdapter.notifyDataSetChanged();
                }
                if (ProtocolUtils2.protocolCache != null) {
                    ProtocolUtils2.protocolCache.items = protocolList;
                    ProtocolUtils2.protocolCache.notifyDataSetChanged();
                }
                break;
            }
            case 27: {
                ProtocolFormBinder.allChannels = new ArrayList<>(((ChannelData.Protocol) first).getClassifysList());
                ProtocolFormBinder.totalItems = ProtocolFormBinder.allChannels.size();
                ProtocolFormBinder.totalPages = Math.max(1, (ProtocolFormBinder.totalItems + 31) / 32);
                MainActivity.instance.runOnUiThread(() -> ProtocolFormBinder.showPage(1));
                break;
            }
            case 28: {
                ProtocolFormBinderAlt.allChannels = new ArrayList<>(((ChannelData.Protocol) first).getClassifysList());
                ProtocolFormBinderAlt.totalItems = ProtocolFormBinderAlt.allChannels.size();
                ProtocolFormBinderAlt.totalPages = Math.max(1, (ProtocolFormBinderAlt.totalItems + 31) / 32);
                MainActivity.instance.runOnUiThread(() -> ProtocolFormBinderAlt.showPage(1));
                break;
            }
            default:
                break;
        }
    }
}
