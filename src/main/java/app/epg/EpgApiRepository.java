package app.epg;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ListViews;
import app.date.FileUtils;
import app.ui.epg.EpgApiAdapter;
import com.player.torlanex.protobuf.Program;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The EPG API list, kept in {@code config/epg_api.dat} (a {@link Program.EpgApiList}), and the
 * views of its dialog. The views are set by EpgApiDialog and cleared when it closes.
 */
public abstract class EpgApiRepository {
    public static EpgApiAdapter adapter;
    public static ListViews listView;
    public static RecyclerView recyclerView;
    public static LinearLayoutManager layoutManager;

    public static ArrayList<Program.EpgApi> loadEpgApis() {
        ArrayList<Program.EpgApi> list = new ArrayList<>();
        String path = FileUtils.prepareFilePath("config/epg_api.dat");
        if (TextUtils.isEmpty(path)) return list;
        try (FileInputStream inputStream = new FileInputStream(path)) {
            list.addAll(Program.EpgApiList.parseFrom(inputStream).getEpgApiListList());
        } catch (IOException ignored) {
            // No file yet: no EPG API.
        }
        return list;
    }

    public static void saveEpgApis(ArrayList list) {
        String path = FileUtils.prepareFilePath("config/epg_api.dat");
        if (TextUtils.isEmpty(path)) return;
        Program.EpgApiList.Builder builder = Program.EpgApiList.newBuilder();
        for (Object item : list) {
            builder.addEpgApiList((Program.EpgApi) item);
        }
        try (FileOutputStream outputStream = new FileOutputStream(path)) {
            builder.build().writeTo(outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Index of the EPG API with {@code url} (case ignored), -1 when there is none. */
    public static int indexOfUrl(String url) {
        List<Program.EpgApi> list = loadEpgApis();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUrl().equalsIgnoreCase(url)) return i;
        }
        return -1;
    }

    /** Shows the list, or the empty placeholder when {@code list} is empty. */
    public static void updateVisibility(List list) {
        ListViews views = listView;
        if (views == null) return;
        views.component3.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        views.component.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
