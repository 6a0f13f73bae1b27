/*
 * Routes D-pad keys (19/20 up/down, 21/22 left/right) from several screens, with the mode choosing
 * the screen. Mode 0 moves through the program and channel views and schedules handler message 8
 * ten seconds ahead. Mode 1 turns up/down into a scroll of the channel list. Modes 2 to 4 move
 * focus left or right among the pay panel's two radio buttons and its close button. Modes 5 and 6
 * act on the player controls: mode 5 seeks the video, and mode 6 moves focus between control bar
 * views, each restarting handler message 2 five seconds ahead.
 */
package app.channel.ui;

import app.about.AboutPanels;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.binding.PlayerViews;
import app.callback.ChannelActions;
import app.channel.ChannelStore;

import com.player.torlanex.MainActivity;
import com.player.torlanex.media.VideoView;

public final class RemoteKeyListener implements android.view.View.OnKeyListener {

    public final int mode;

    public RemoteKeyListener(int n) {
        this.mode = n;
    }

    @Override
    public final boolean onKey(View view, int n, KeyEvent keyEvent) {
        int n2 = this.mode;
        switch (n2) {
            default: {
                // Unknown modes consume nothing.
                keyEvent.getAction();
                break;
            }
            case 6: {
                // Message 2 is cancelled on every key and scheduled again five seconds later on
                // most paths, so key activity keeps pushing it back.
                MainActivity.handler.removeMessages(2);
                if (keyEvent.getAction() == 0) {
                    if (n != 19 && n != 20) {
                        if (n != 21) {
                            if (n == 22) {
                                ((TextView)((PlayerViews)MainActivity.binding.parentHolder).viewPagerHolder).requestFocus();
                                MainActivity.handler.sendEmptyMessageDelayed(2, 5000L);
                                return true;
                            }
                        } else {
                            ((TextView)((PlayerViews)MainActivity.binding.parentHolder).subtitleHolder).requestFocus();
                            MainActivity.handler.sendEmptyMessageDelayed(2, 5000L);
                            return true;
                        }
                    } else {
                        ((SeekBar)((PlayerViews)MainActivity.binding.parentHolder).seekHolder).requestFocus();
                        // Up/down return before message 2 is scheduled again.
                        return true;
                    }
                }
                MainActivity.handler.sendEmptyMessageDelayed(2, 5000L);
                return false;
            }
            case 5: {
                MainActivity.handler.removeMessages(2);
                if (keyEvent.getAction() == 0) {
                    // One minute per press, five minutes while the key is held down.
                    int n3 = 60000;
                    if (n == 19 || n == 20) {
                        ((LinearLayout)((PlayerViews)MainActivity.binding.parentHolder).bottomBar).requestFocus();
                        return true;
                    }
                    if (n == 21) {
                        // Example: at 45,000 ms a single left press gives 45,000 - 60,000 =
                        // -15,000, which is clamped to 0.
                        long l = (long)((VideoView)MainActivity.binding.videoHolder).getCurrentPosition()
                                - (keyEvent.getRepeatCount() > 0 ? 300000 : n3);
                        long l2 = l < 0L ? 0L : l;
                        ProgressBar progressBar = (SeekBar)((PlayerViews)MainActivity.binding.parentHolder).seekHolder;
                        // Narrowed to int because the seek bar and seekTo take int milliseconds;
                        // the seek bar is moved at once rather than waiting for playback to
                        // report.
                        int n4 = (int)l2;
                        progressBar.setProgress(n4);
                        ((VideoView)MainActivity.binding.videoHolder).seekTo(n4);
                        MainActivity.handler.sendEmptyMessageDelayed(2, 5000L);
                        return true;
                    }
                    if (n == 22) {
                        long l = ((VideoView)MainActivity.binding.videoHolder).getDuration();
                        long l2 = (long)((VideoView)MainActivity.binding.videoHolder).getCurrentPosition()
                                + (keyEvent.getRepeatCount() > 0 ? 300000 : n3);
                        // Example: at 3,500,000 ms with duration 3,540,000, one right press gives
                        // 3,560,000, which is clamped to the duration.
                        long l3 = l2 <= l ? l2 : l;
                        ProgressBar progressBar = (SeekBar)((PlayerViews)MainActivity.binding.parentHolder).seekHolder;
                        int n4 = (int)l3;
                        progressBar.setProgress(n4);
                        ((VideoView)MainActivity.binding.videoHolder).seekTo(n4);
                        MainActivity.handler.sendEmptyMessageDelayed(2, 5000L);
                        return true;
                    }
                }
                // Release events and other keys fall through here and are not consumed.
                MainActivity.handler.sendEmptyMessageDelayed(2, 5000L);
                return false;
            }
            case 4: {
                // Modes 2 to 4 act only on key-down and fall to the final false for any other key
                // or action.
                if (keyEvent.getAction() != 0) break;
                if (n == 21) {
                    ((LinearLayout)AboutPanels.payPanel.closeButton).requestFocus();
                    return true;
                }
                if (n != 22) break;
                ((RadioButton)AboutPanels.payPanel.alipayButton).requestFocus();
                return true;
            }
            case 3: {
                if (keyEvent.getAction() != 0) break;
                if (n == 21) {
                    ((RadioButton)AboutPanels.payPanel.weChatButton).requestFocus();
                    return true;
                }
                if (n != 22) break;
                ((LinearLayout)AboutPanels.payPanel.closeButton).requestFocus();
                return true;
            }
            case 2: {
                if (keyEvent.getAction() != 0) break;
                if (n == 21) {
                    ((RadioButton)AboutPanels.payPanel.alipayButton).requestFocus();
                    return true;
                }
                if (n != 22) break;
                ((RadioButton)AboutPanels.payPanel.weChatButton).requestFocus();
                return true;
            }
            case 1: {
                // Consumed only for an up or down key-down; the scroll target is the current
                // channel when both group indices match, else item 0.
                boolean bl2 = keyEvent.getAction() == 0 && (n == 19 || n == 20);
                if (bl2) {
                    int n4 = ChannelStore.getGroupIndex(1) == ChannelStore.getGroupIndex(0) ? ChannelStore.getChannelIndex() : 0;
                    ChannelPanel.scrollToItem(n4, new androidx.media3.extractor.amr.a_2(22));
                }
                return bl2;
            }
            case 0: {
                // Message 8 is cancelled on every key and scheduled again ten seconds later on
                // every path.
                MainActivity.handler.removeMessages(8);
                if (keyEvent.getAction() == 0) {
                    if (n == 21) {
                        if (ProgramPanel.isPanelShown()) {
                            // Left with the program panel shown updates the playback date when its
                            // list is visible, else focuses the date; without the panel it focuses
                            // the channel list.
                            if (ProgramPanel.isRecyclerVisible()) {
                                ChannelActions.updatePlaybackDate();
                            } else {
                                ChannelActions.focusDate();
                            }
                        } else {
                            ChannelActions.focusChannel();
                        }
                        MainActivity.handler.sendEmptyMessageDelayed(8, 10000L);
                        return true;
                    }
                    if (n == 22) {
                        // The key code variable is reused to hold whether the program panel is
                        // shown.
                        n = ProgramPanel.isPanelShown() ? 1 : 0;
                        if (n != 0) {
                            ProgramPanel.closePanel();
                        }
                        // The model setting decides what a right press leads to: 1 refreshes the
                        // groups, anything else focuses the channel list.
                        if (MainActivity.settings.getInt(1, "model") == 1) {
                            ChannelActions.refreshGroups();
                        } else {
                            ChannelActions.focusChannel();
                        }
                    }
                }
                MainActivity.handler.sendEmptyMessageDelayed(8, 10000L);
                // A right press still returns false, so the key event is not consumed.
                return false;
            }
        }
        return false;
    }
}
