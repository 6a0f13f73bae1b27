package androidx.activity;

import android.view.View;

import app.dialog.ExitDialog;

/**
 * The app's merged Runnable (not an androidx.activity class). The kind picks what runs.
 */
public final class b implements Runnable {
    public final int kind;

    public final Object target;

    public b(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Exit dialog: focus its confirm button.
            case 11:
                ((ExitDialog) this.target).binding.textView.requestFocus();
                break;
            // A form field refused on save: focus it again.
            case 12:
                ((View) this.target).requestFocus();
                break;
            // Netdisk listing starts: the file list drops the rows of the previous folder.
            case 18:
                ((app.netdisk.FileListAdapter) this.target).notifyDataSetChanged();
                break;
            // Group panel: the expandable list gets GroupPanel's layout manager and group adapter.
            case 17:
                chen.you.expandable.ExpandableRecyclerView groupList = (chen.you.expandable.ExpandableRecyclerView) this.target;
                groupList.setLayoutManager(app.channel.ui.GroupPanel.layoutManager);
                groupList.setAdapter(app.channel.ui.GroupPanel.groupAdapter);
                break;
            // Date strip: the focused date row keeps the focus colour after the rebind.
            case 24:
                ((View) this.target).setBackgroundColor(android.graphics.Color.parseColor("#23A7F2"));
                break;
            default:
                break;
        }
    }
}
