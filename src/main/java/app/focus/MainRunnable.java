/*
 * Deferred UI action: each instance stores an action code, an int argument and a target object,
 * and run() casts the target to the type that code expects before acting. Code 0 selects a channel
 * group, 1 scrolls a channel panel, 2 updates the title and loading views, 3 smooth-scrolls a
 * dialog's list, and any other code selects a player track. The target's type must match the code,
 * or run() fails with a ClassCastException.
 */
package app.focus;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.player.torlanex.MainActivity;
import com.player.torlanex.media.VideoView;

import app.dialog.ProtocolDialogFragment;
import app.channel.ui.ChannelPanel;
import app.epg2.ChannelAdapter2;
import app.callback.ViewCallback;
import app.compat.CompatHelper;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class MainRunnable implements Runnable {
  public final int action;
  public final int arg;
  public final Object target;

  /**
   * Both constructors set the same three fields; they differ only in parameter order.
   */
  public MainRunnable(int arg, Object target, int action) {
    this.action = action;
    this.arg = arg;
    this.target = target;
  }

  public MainRunnable(Object target, int arg, int action) {
    this.action = action;
    this.target = target;
    this.arg = arg;
  }

  @Override
  public void run() {
    switch (action) {
      case 0:
        ((ChannelAdapter2) target).selectGroup(arg);
        return;
      case 1:
        ChannelPanel.scrollToItem(arg, (ViewCallback) target);
        return;
      case 2:
        // Only arg 8 shows the loading view; other values leave its visibility as it is.
        if (arg == 8) {
          MainActivity.binding.loadingView.setVisibility(View.VISIBLE);
        }
        MainActivity.binding.titleText.setVisibility((target == null ? View.GONE : View.VISIBLE));
        MainActivity.binding.titleText.setText((String) target);
        return;
      case 3:
        RecyclerView recyclerView = (RecyclerView) ((ProtocolDialogFragment) target).viewBinding.recyclerView;
        // Scrolls only when layout is not suppressed and a layout manager is set.
        if (!recyclerView.isLayoutSuppressed()) {
          RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
          if (layoutManager != null) {
            layoutManager.smoothScrollToPosition(recyclerView, null, arg);
          }
        }
        return;
      default:
        // Nothing happens when unwrapIjkPlayer returns null.
        IjkMediaPlayer ijkMediaPlayer = CompatHelper.unwrapIjkPlayer(((VideoView) target).mediaPlayer);
        if (ijkMediaPlayer != null) {
          ijkMediaPlayer.selectTrack(arg);
        }
    }
  }
}
