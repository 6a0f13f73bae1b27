/*
 * A Runnable whose type code picks one job for a shared list. Type 0 zeroes the time of each
 * EpgFile in memory, 1 hands the list to EpgApiRepository, 2 and 3 push it into the adapters held
 * by EpgFileRepository, and any other code stores new channel aliases and then prunes old
 * programs. The list's element type must match the code, because each branch casts it. For
 * example, EpgFile is needed for 0 and Program.EpgChannel for the default branch, or a
 * ClassCastException is thrown.
 */
package app.api;

import store.BoxStoreHolder;
import com.player.torlanex.database.ChannelAlias;
import com.player.torlanex.database.ChannelAliasEntityInfo;
import com.player.torlanex.database.EpgFile;
import com.player.torlanex.database.Programs;
import com.player.torlanex.database.ProgramsInfo;
import com.player.torlanex.protobuf.Program;

import app.epg.EpgApiRepository;
import app.epg.EpgFileRepository;
import app.ui.epg.EpgFileAdapter;
import app.ui.epg.EpgFileInfoAdapter;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public final class ChannelSyncTask implements Runnable {
    public final int type;
    public final List channels;

    public ChannelSyncTask(List channels, int type) {
        this.type = type;
        this.channels = channels;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                // Only the objects in the list change here; nothing in this branch puts them back
                // into the box.
                for (Object obj : channels) {
                    ((EpgFile) obj).setTime(0L);
                }
                break;
            case 1:
                // The cast needs an actual ArrayList; any other List implementation fails here.
                EpgApiRepository.saveEpgApis((ArrayList) channels);
                break;
            case 2:
                EpgFileRepository.listAdapter.setItems(channels);
                break;
            case 3:
                EpgFileAdapter adapter = EpgFileRepository.listAdapter;
                List list = channels;
                adapter.setItems(list);
                EpgFileInfoAdapter adapter2 = EpgFileRepository.fileAdapter;
                // A null list still reaches setItems and updateEmptyState, but the file adapter
                // keeps its previous items.
                if (list != null) {
                    adapter2.items = list;
                    adapter2.notifyDataSetChanged();
                }
                EpgFileRepository.updateEmptyState(list);
                break;
            default:
                Box<ChannelAlias> aliasBox = BoxStoreHolder.boxStore.boxFor(ChannelAlias.class);
                ArrayList<ChannelAlias> aliases = new ArrayList<ChannelAlias>();
                // Names are matched case-insensitively against stored aliases, so a stored "News"
                // makes "news" count as existing. Two matching names in the same list are both
                // added, because the new aliases are not stored until after the loop.
                for (Program.EpgChannel channel : (List<Program.EpgChannel>) channels) {
                    String name = channel.getName();
                    Query<ChannelAlias> query = aliasBox.query(ChannelAliasEntityInfo.name.equal(name, QueryBuilder.StringOrder.CASE_INSENSITIVE)).build();
                    long count = query.count();
                    // Each per-name query is closed inside the loop so its resources are released
                    // before the next name is built.
                    query.close();
                    if (count == 0) {
                        ChannelAlias alias = new ChannelAlias();
                        alias.setName(name);
                        aliases.add(alias);
                    }
                }
                if (!aliases.isEmpty()) {
                    // All new aliases are written in one put, and only when at least one was
                    // found.
                    aliasBox.put(aliases);
                }
                // Only the pruning is guarded; a failure while storing aliases propagates out of
                // run.
                try {
                    // The product is int arithmetic: 604,800,000 fits below Integer.MAX_VALUE, so
                    // no overflow occurs before widening to long.
                    long expireTime = System.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000); // 7天的毫秒数
                    Box<Programs> programBox = BoxStoreHolder.boxStore.boxFor(Programs.class);
                    // The comparison is strict, so a program starting exactly at the cutoff is
                    // kept.
                    Query<Programs> query = programBox.query().less(ProgramsInfo.start, expireTime).build();
                    List<Programs> expiredPrograms = query.find();
                    if (!expiredPrograms.isEmpty()) {
                        programBox.remove(expiredPrograms);
                    }
                    query.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
