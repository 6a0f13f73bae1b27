/*
 * Downloads and stores the programme guide for one EPG source as an OkHttp callback. A transport
 * failure or a non-success status goes straight to the TaskCallback's onError. Otherwise saveXmltv
 * reads the body in one XmlPullParser pass: it collects channel display names and programmes,
 * renames each programme's channel to its display name, and drops any programme whose channel and
 * start already exist for the same pid. It then writes the rest to ObjectBox and stamps the
 * EpgFile record. Finally it hands the channel names to a ChannelSyncTask on the UI thread.
 */
package app.epg;

import android.util.Xml;

import com.player.torlanex.MainActivity;
import com.player.torlanex.database.EpgFile;
import com.player.torlanex.database.Programs;
import com.player.torlanex.database.ProgramsInfo;
import com.player.torlanex.protobuf.Program;

import app.api.ChannelSyncTask;
import app.callback.TaskCallback;

import io.objectbox.Box;
import io.objectbox.query.Query;

import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Receives the XMLTV file of one EPG file record: parses its channels and programmes, stores the
 * programmes not yet stored for that record in the Programs box, marks the record's update time,
 * and reports the newly stored programmes through onItems.
 */
public final class EpgDownloadCallback implements Callback {
    public final String url;
    public final TaskCallback callback;
    public final AtomicReference<Request> headers;
    public final List<Programs> programList;
    public final AtomicReference<Request> params;
    public final SimpleDateFormat dateFormat;
    public final int timeOffset;
    public final Box<Programs> programs;
    public final long position;
    public final List<Programs> saveProgramsList;

    public EpgDownloadCallback(String url, TaskCallback callback, AtomicReference<Request> headers, List<Programs> programList,
                               AtomicReference<Request> params, SimpleDateFormat dateFormat, int timeOffset,
                               Box<Programs> programs, long position, List<Programs> saveProgramsList) {
        this.url = url;
        this.callback = callback;
        this.headers = headers;
        this.programList = programList;
        this.params = params;
        this.dateFormat = dateFormat;
        this.timeOffset = timeOffset;
        this.programs = programs;
        this.position = position;
        this.saveProgramsList = saveProgramsList;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onError(e.getLocalizedMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The try-with-resources closes the body on every path, including the early return and a
        // thrown exception.
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                callback.onError(response.code() + " " + response.message());
                return;
            }
            saveXmltv(body.byteStream(), dateFormat, timeOffset, programs, position, programList, saveProgramsList);
            // onItems receives a copy, so later appends to the shared saveProgramsList do not
            // reach the receiver's list.
            callback.onItems(new ArrayList<>(saveProgramsList));
            callback.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e.getLocalizedMessage());
        }
    }

    /**
     * Reads an XMLTV document (plain or gzip) into programList, keyed by the channel's first
     * display-name (its id when it has none), times moved by timeOffset hours; then stores those
     * not already stored for record position into saveProgramsList and the box.
     */
    public static void saveXmltv(InputStream input, SimpleDateFormat dateFormat, int timeOffset, Box<Programs> programs,
                                 long position, List<Programs> programList, List<Programs> saveProgramsList) throws Exception {
        InputStream in = new BufferedInputStream(input);
        // Marking before reading the first two bytes and resetting afterwards lets the gzip check
        // consume nothing. Gzip data starts with 0x1f 0x8b, and an empty stream reads -1 and stays
        // plain.
        in.mark(2);
        int b1 = in.read();
        int b2 = in.read();
        in.reset();
        if (b1 == 0x1f && b2 == 0x8b) {
            in = new GZIPInputStream(in);
        }
        // This converts hours to milliseconds with a long literal so the product cannot overflow
        // int; an offset of 8 adds 28,800,000 ms to every start and stop.
        long offset = timeOffset * 3600000L;
        // Taken once, so every programme's atime and the EpgFile time below share the same value.
        long now = System.currentTimeMillis();
        Map<String, String> names = new LinkedHashMap<>();
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding leaves the parser to detect it from the document itself.
        parser.setInput(in, null);
        String channelId = null;
        Programs program = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "channel":
                    // The current channel id ties the following display-name to this channel, and
                    // clearing program stops a title inside a channel element from landing on the
                    // last programme.
                    channelId = parser.getAttributeValue(null, "id");
                    program = null;
                    break;
                case "display-name":
                    // Only the first display-name per id is kept, including across repeated
                    // channel elements with the same id; nextText reads the text and moves to the
                    // end tag.
                    if (channelId != null && !names.containsKey(channelId)) {
                        names.put(channelId, parser.nextText().trim());
                    }
                    break;
                case "programme":
                    // Clearing channelId keeps display-name tags inside a programme from being
                    // taken as channel names.
                    channelId = null;
                    program = null;
                    String channel = parser.getAttributeValue(null, "channel");
                    String start = parser.getAttributeValue(null, "start");
                    String stop = parser.getAttributeValue(null, "stop");
                    // A programme missing any of these attributes is skipped, and program stays
                    // null, so its title is ignored.
                    if (channel == null || start == null || stop == null) {
                        break;
                    }
                    try {
                        program = new Programs();
                        program.setChannel(channel);
                        program.setStart(dateFormat.parse(start.trim()).getTime() + offset);
                        program.setStop(dateFormat.parse(stop.trim()).getTime() + offset);
                        program.setPid(position);
                        program.setAtime(now);
                        programList.add(program);
                    } catch (Exception e) {
                        program = null;
                    }
                    break;
                case "title":
                    // Only the first title of a programme is kept.
                    if (program != null && program.getTitle() == null) {
                        program.setTitle(parser.nextText().trim());
                    }
                    break;
                default:
                    break;
            }
        }
        // Renaming runs after the whole document is read, so channel elements placed after their
        // programmes still apply. An empty or missing name leaves the raw channel id in place.
        for (Programs item : programList) {
            String name = names.get(item.getChannel());
            if (name != null && !name.isEmpty()) {
                item.setChannel(name);
            }
            // A programme without a title gets an empty string, never null.
            if (item.getTitle() == null) {
                item.setTitle("");
            }
        }
        // The key is the renamed channel plus a newline plus the start time. Because add returns
        // false for a key already present, this skips programmes already in the box for this pid
        // and also repeats within the same file: two programmes on one channel with equal starts
        // keep only the first.
        Set<String> stored = new HashSet<>();
        Query<Programs> query = programs.query(ProgramsInfo.pid.equal(position)).build();
        for (Programs item : query.find()) {
            stored.add(item.getChannel() + "\n" + item.getStart());
        }
        // The query is closed before the writes that follow.
        query.close();
        for (Programs item : programList) {
            if (stored.add(item.getChannel() + "\n" + item.getStart())) {
                saveProgramsList.add(item);
            }
        }
        if (!saveProgramsList.isEmpty()) {
            programs.put(saveProgramsList);
        }
        // The EpgFile id is the same position used as pid; if no such record exists, no time is
        // stamped.
        Box<EpgFile> files = programs.getStore().boxFor(EpgFile.class);
        EpgFile file = files.get(position);
        if (file != null) {
            file.setTime(now);
            files.put(file);
        }
        List<Program.EpgChannel> channels = new ArrayList<>();
        // The LinkedHashMap keeps document order; ids that had no display-name never entered
        // names, and empty names are skipped.
        for (String name : new LinkedHashMap<>(names).values()) {
            if (!name.isEmpty()) {
                channels.add(Program.EpgChannel.newBuilder().setName(name).build());
            }
        }
        if (!channels.isEmpty() && MainActivity.instance != null) {
            MainActivity.instance.runOnUiThread(new ChannelSyncTask(channels, 4));
        }
    }
}
