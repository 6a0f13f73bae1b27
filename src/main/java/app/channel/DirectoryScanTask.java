/*
 * Turns a playlist file, or a directory of playlist files, into channel groups appended to
 * ChannelRepository.localGroups. Mode 0 parses the given File as an M3U playlist titled after the
 * file name. Any other mode lists the directory and hands each playlist file to a ChannelTask on a
 * six-thread pool. It then waits for all of them and adds the results, sorted by order, as
 * children of one group named after the directory.
 */
package app.channel;

import android.text.TextUtils;

import com.player.torlanex.protobuf.ChannelData;


import app.date.FileUtils;
import app.compat.CompatHelper;
import app.playlist.PlaylistParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class DirectoryScanTask implements Runnable {
    public final int order;

    public final int mode;

    public final File directory;

    /**
     * sortOrder is passed to the parser in mode 0 and becomes the directory group's order
     * otherwise.
     */
    public DirectoryScanTask(File directory, int sortOrder, int action) {
        this.mode = action;
        this.directory = directory;
        this.order = sortOrder;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    ChannelData.Config.Builder optionBuilder = ChannelData.Config.newBuilder();
                    List<ChannelData.Group> scannedGroups = new ArrayList<>();
                    String title = FileUtils.getNameWithoutExtension(directory);
                    // In mode 0, directory holds a single playlist file. Any exception is printed
                    // and nothing is added.
                    scannedGroups = PlaylistParser.parseM3u(directory, scannedGroups, title, optionBuilder, order, null);
                    if (!scannedGroups.isEmpty()) {
                        ChannelRepository.localGroups.addAll(scannedGroups);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                File[] files = directory.listFiles();
                // listFiles returns null for a non-directory or on a read error, so an empty or
                // unreadable directory adds no group.
                if (files == null || files.length == 0) return;
                ChannelData.Group.Builder scannedGroup = ChannelData.Group.newBuilder();
                scannedGroup.setName(directory.getName());
                scannedGroup.setOrder(order);
                CopyOnWriteArrayList<ChannelData.Group> groups = new CopyOnWriteArrayList<>();
                ExecutorService executorService = Executors.newFixedThreadPool(6);
                // The base order for files in this directory is 10,000,000. It rises by one per
                // queued file, so earlier-listed files get smaller values.
                int scanOrder = 10 * (int) Math.pow(10, 6);
                for (File file : files) {
                    if (!file.isFile()) continue;
                    String filename = file.getName();
                    // A file named like "5.order" sets the directory group's order to 5. A prefix
                    // that is not a number is ignored, and the file's contents are never read.
                    if (filename.endsWith(".order")) {
                        String orderText = filename.substring(0, filename.length() - 6);
                        try {
                            scannedGroup.setOrder(Long.parseLong(orderText));
                        } catch (NumberFormatException ignored) {
                        }
                    } else if (!TextUtils.isEmpty(FileUtils.getNameWithoutExtension(file)) && filename.toLowerCase().endsWith(".txt") || filename.toLowerCase().endsWith(".m3u")) {
                        executorService.execute(new ChannelTask(filename, file, scanOrder++, groups, 0));
                    }
                }
                // shutdown lets the queued tasks finish, and awaitTermination with Long.MAX_VALUE
                // blocks this thread until they have. This means groups is complete before
                // sorting. The CopyOnWriteArrayList lets pool threads add results concurrently.
                executorService.shutdown();
                try {
                    executorService.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
                    if (!groups.isEmpty()) {
                        List<ChannelData.Group> sortGroups = new ArrayList<>(groups);
                        // Child groups are sorted by their order through SortKeyFunction kind 1.
                        // The directory group is added only if at least one file produced a group.
                        Collections.sort(sortGroups, Comparator.comparingLong(new SortKeyFunction(1)));
                        scannedGroup.addAllChild(sortGroups);
                        ChannelRepository.localGroups.add(scannedGroup.build());
                    }
                } catch (Exception e) {
                    CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
                }
                break;
        }
    }
}
