package app.channel;

import android.text.TextUtils;

import app.channel.ui.ChannelPanel;
import app.compat.CompatHelper;
import app.date.FileUtils;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Keeps the "my favorite" group at index 0 of ChannelRepository.groups and stores the favorite
 * channels in one protobuf file.
 */
public abstract class ChannelFavorites {
    /**
     * Resolved once when the class loads; it may be empty, so each reader and writer checks it
     * before touching the file.
     */
    public static final String favoritesPath = FileUtils.prepareFilePath("config/favorites.dat");

    /**
     * Never returns null: an empty path, a missing file or a read or parse failure (protobuf parse
     * errors are IOExceptions) all give an empty list.
     */
    public static ArrayList loadFavorites() {
        if (TextUtils.isEmpty(favoritesPath)) return new ArrayList<>();
        File file = new File(favoritesPath);
        if (!file.exists()) return new ArrayList<>();
        try (FileInputStream inputStream = new FileInputStream(favoritesPath)) {
            ChannelData.Channels channels = ChannelData.Channels.parseFrom(inputStream);
            return new ArrayList<>(channels.getChannelsList());
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    public static void updateFavoriteGroup(boolean updateUi) {
        // Also guards the get(0) below, which would throw on an empty list.
        if (ChannelRepository.groups.isEmpty()) return;
        boolean favoriteOn = MainActivity.settings.getBoolean("favorite", Boolean.FALSE);
        // check if the first group is favorites
        String firstGroupName = ((ChannelData.Group) ChannelRepository.groups.get(0)).getName();
        if (favoriteOn) {
            // add favorites to the top of the list
            if (!firstGroupName.equals(MainActivity.instance.getString(R.string.ChannelFavorites_my_favorite))) {
                ChannelData.Group.Builder groupBuilder = ChannelData.Group.newBuilder();
                groupBuilder.setName(MainActivity.instance.getString(R.string.ChannelFavorites_my_favorite));
                groupBuilder.setOrder(0);
                // Channels in the favorites group are copies with the favorite flag cleared; the
                // flag is kept only on channels in the other groups.
                for (ChannelData.Channel channel : (ArrayList<ChannelData.Channel>) loadFavorites()) {
                    ChannelData.Channel.Builder channelBuilder = channel.toBuilder();
                    channelBuilder.clearFavorite();
                    groupBuilder.addChannels(channelBuilder.build());
                }
                ChannelRepository.groups.add(0, groupBuilder.build());
            }
            // Runs whether or not the group was just inserted, so the flags track the file.
            syncFavorites();
        } else {
            // remove favorites from the top of the list
            if (firstGroupName.equals(MainActivity.instance.getString(R.string.ChannelFavorites_my_favorite))) {
                // remove the first group
                ChannelRepository.groups.remove(0);
            }
        }
        if (!updateUi) return;
        int activeGroup = ChannelStore.getGroupIndex(1);
        boolean groupChanged = favoriteOn != firstGroupName.equals(MainActivity.instance.getString(R.string.ChannelFavorites_my_favorite));
        // Moves the stored index by one in the direction of the toggle when the group was inserted
        // or removed; e.g. 3 becomes 4 when favorites are on and 2 when off.
        if (groupChanged) MainActivity.settings.putInt(favoriteOn ? activeGroup + 1 : activeGroup - 1, "activeGroup");
        MainActivity.instance.runOnUiThread(new TaskRunner(17));
        // The panel may not be built yet, and then only the stored index and the task are updated.
        if (ChannelPanel.adapter == null || ChannelPanel.layoutManager == null) return;
        ChannelPanel.adapter.notifyDataSetChanged();
    }

    public static void saveFavorites(ArrayList arrayList) {
        // copy the channels without the favorite flag into the first group
        ArrayList newFavorites = new ArrayList<>();
        for (Object channel : arrayList) {
            ChannelData.Channel.Builder channelBuilder = ((ChannelData.Channel) channel).toBuilder();
            channelBuilder.clearFavorite();
            newFavorites.add(channelBuilder.build());
        }
        // Protobuf messages are immutable, so the group is rebuilt and set back into the list; only
        // when group 0 is the favorites group (with favorites off it is an ordinary group).
        if (!ChannelRepository.groups.isEmpty() && ((ChannelData.Group) ChannelRepository.groups.get(0)).getName().equals(MainActivity.instance.getString(R.string.ChannelFavorites_my_favorite))) {
            ChannelData.Group.Builder groupBuilder = ((ChannelData.Group) ChannelRepository.groups.get(0)).toBuilder();
            groupBuilder.clearChannels();
            groupBuilder.addAllChannels(newFavorites);
            ChannelRepository.groups.set(0, groupBuilder.build());
        }
        // save favorites to file
        ChannelData.Channels.Builder channelsBuilder = ChannelData.Channels.newBuilder();
        // The file gets the channels as passed in, with their flags; only the in-memory copies are
        // stripped.
        channelsBuilder.addAllChannels(arrayList);
        // The in-memory group is already replaced at this point, so a path or write failure leaves
        // memory and file out of step.
        if (TextUtils.isEmpty(favoritesPath)) {
            CompatHelper.showDialogWithCode(2, MainActivity.instance.getString(R.string.ChannelFavorites_path_error));
            return;
        }
        try (FileOutputStream outputStream = new FileOutputStream(favoritesPath)) {
            channelsBuilder.build().writeTo(outputStream);
        } catch (IOException e) {
            CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
        }
    }

    public static void markFavorites(ArrayList arrayList, ChannelData.Group.Builder builder) {
        for (ChannelData.Channel.Builder channel : builder.getChannelsBuilderList()) {
            // A result of -1 means the hash is not among the favorites.
            if (FileUtils.indexOfChannelByHash(arrayList, channel.getHash()) != -1) {
                // channel already in favorites, mark as favorite
                channel.setFavorite(true);
            } else {
                // Cleared rather than left alone so a channel removed from favorites loses its
                // flag.
                channel.clearFavorite();
            }
        }
    }

    /**
     * Rewrites every group from the saved favorites, because built messages cannot be edited in
     * place.
     */
    public static void syncFavorites() {
        ArrayList syncGroups = new ArrayList<>();
        ArrayList favorites = loadFavorites();
        for (int i = 0; i < ChannelRepository.groups.size(); i++) {
            ChannelData.Group.Builder groupBuilder = ((ChannelData.Group) ChannelRepository.groups.get(i)).toBuilder();
            // Groups with children are marked through their children only; a childless group at
            // index 0 passes through unmarked.
            if (groupBuilder.getChildCount() > 0) {
                for (ChannelData.Group.Builder newBuilder : groupBuilder.getChildBuilderList()) {
                    markFavorites(favorites, newBuilder);
                }
            } else if (i != 0) {
                markFavorites(favorites, groupBuilder);
            }
            syncGroups.add(i, groupBuilder.build());
        }
        // Replaced in one step after all groups are built, so a failure in the loop leaves the old
        // list intact.
        ChannelRepository.groups.clear();
        ChannelRepository.groups.addAll(syncGroups);
    }
}
