/*
 * Checks NetdiskManager.sortList against the size sort set in the shared protocol reference.
 * sorted installs a protocol asking for field "size" in the given order, sorts three items and
 * returns their names joined by spaces.
 */
package app.channel.ui;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.AppTestRunner;
import com.player.torlanex.protobuf.ChannelData;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Netdisk listing sort by size: ASC gives folders first, then small to large; DESC the reverse. */
@RunWith(AppTestRunner.class)
public class NetdiskSortTest {

    private static JSONObject item(String name, boolean folder, long size) {
        JSONObject item = new JSONObject();
        item.put("name", name);
        item.put("folder", folder);
        item.put("size", size);
        return item;
    }

    private static String sorted(String order) {
        // protocolRef is static, so each call replaces the sort setting left by the previous one.
        NetdiskManager.protocolRef.set(ChannelData.Protocol.newBuilder()
                .setNetdisk(ChannelData.Netdisk.newBuilder().setField("size").setValue(order)).build());
        // The input order (big file, folder, small file) matches neither expected result, so an
        // unsorted list fails both tests.
        ArrayList<JSONObject> list = new ArrayList<>();
        list.add(item("big.mp4", false, 300));
        list.add(item("movies", true, 0));
        list.add(item("small.mp4", false, 10));
        NetdiskManager.sortList(list);
        StringBuilder names = new StringBuilder();
        for (JSONObject object : list) names.append(object.getString("name")).append(' ');
        return names.toString().trim();
    }

    @Test
    public void ascendingListsFoldersThenSmallFirst() {
        assertEquals("movies small.mp4 big.mp4", sorted("ASC"));
    }

    @Test
    public void descendingIsTheReverse() {
        assertEquals("big.mp4 small.mp4 movies", sorted("DESC"));
    }
}
