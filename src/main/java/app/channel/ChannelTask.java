/*
 * Runs one of three background jobs on untyped arguments stored by its constructors, chosen by
 * mode. The jobs are parsing an M3U file into groups, refreshing a protocol adapter and scrolling
 * to a row, and saving an edited protocol list. The constructor taking a Protocol and its Builder
 * always selects mode 2, and the other two store the mode they are given. Arguments are only cast
 * inside run(), so each caller must pass the types its mode expects, or a ClassCastException
 * follows.
 */
package app.channel;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.TrackProtocolAdapter;
import app.channel.edit.ProtocolUtils;
import app.channel.edit.SaveCallback;
import app.playlist.PlaylistParser;
import app.date.FileUtils;

import com.player.torlanex.protobuf.ChannelData;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


// The mode selects which task run() performs on the stored arguments.
public final class ChannelTask implements Runnable
{
    /**
     * The field types depend on mode. Mode 0 uses String, File and CopyOnWriteArrayList; mode 1
     * uses adapter, List and LinearLayoutManager. Mode 2 uses Protocol, Builder and ArrayList.
     */
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int position;

    public ChannelTask(int position, ChannelData.Protocol first, ChannelData.Protocol.Builder second, ArrayList third)
    {
        this.mode = 2;
        this.position = position;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public ChannelTask(Object first, Serializable second, Object third, int position, int mode)
    {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.position = position;
    }

    public ChannelTask(final Serializable first, final Object second, final int position, final Object third, final int mode)
    {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.position = position;
        this.third = third;
    }

    @Override
    public final void run()
    {
        switch (mode)
        {
            case 0:
                try
                {
                    // The text after the last "." is cut from first: "lists/tv.m3u" gives
                    // "lists/tv". A name with no "." makes substring throw, and the catch below
                    // only logs it.
                    String configPath = ((String) first).substring(0, ((String) first).lastIndexOf("."));
                    ChannelData.Config.Builder configBuilder = ChannelData.Config.newBuilder();
                    List groups = PlaylistParser.parseM3u((File) second, new ArrayList<>(), configPath, configBuilder, position, null);
                    // Parsed groups are appended to the shared list third only when at least one
                    // was found.
                    if (!groups.isEmpty())
                        ((CopyOnWriteArrayList) third).addAll(groups);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            // The adapter's list is swapped and redrawn, then the row at position is scrolled to
            // offset 0, the top of the visible area.
            case 1:
                ((TrackProtocolAdapter) first).items = (List) second;
                ((TrackProtocolAdapter) first).notifyDataSetChanged();
                ((LinearLayoutManager) third).scrollToPositionWithOffset(position, 0);
                break;
            case 2:
                if (position != -1)
                {
                    // When an existing entry's file key (type 3) changes, the file saved under the
                    // old key is deleted so it is not left behind.
                    String oldKey = ProtocolUtils.protocolFileKey((ChannelData.Protocol) first, 3);
                    String newKey = ProtocolUtils.protocolFileKey(((ChannelData.Protocol.Builder) second).build(), 3);
                    if (!TextUtils.isEmpty(oldKey) && !oldKey.equals(newKey))
                    {
                        String oldPath = FileUtils.prepareFilePath("network/" + oldKey + ".dat");
                        if (!TextUtils.isEmpty(oldPath))
                        {
                            File oldFile = new File(oldPath);
                            if (oldFile.exists())
                                oldFile.delete();
                        }
                    }
                }
                // -1 (a new entry) is saved at the last index, but SaveCallback receives the unmapped
                // position.
                int idx = (position == -1) ? ((List) third).size() - 1 : position;
                // Example: with five entries and position -1, idx is 4.
                ProtocolUtils.saveGroupToFile(((List) third), idx, new SaveCallback((ArrayList) third, position));
                break;
        }
    }
}
