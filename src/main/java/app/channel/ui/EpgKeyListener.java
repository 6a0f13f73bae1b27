/*
 * Handles D-pad keys for the left panel's search row, program list and password field. Only
 * key-down events (action 0) are handled; codes 19/20 are up/down, 21/22 left/right and 82 menu.
 * Modes 0 and 1 move focus within the search row and turn up/down into a scroll of the channel
 * list. Mode 2 and higher send up/down to the program list or password field and turn left/right
 * into EPG panel moves chosen by the globalEPG setting, then schedule handler message 8 ten
 * seconds later.
 */
package app.channel.ui;

import android.view.KeyEvent;
import android.view.View;

import app.binding.MainLayoutBinding;
import app.callback.ChannelActions;
import app.channel.ChannelStore;

import com.player.torlanex.MainActivity;

public final class EpgKeyListener implements android.view.View.OnKeyListener {

    /**
     * 0 and 1 are the search-row views, 2 the program list, anything else the password field.
     */
    public final int mode;
    public final MainLayoutBinding panel;

    public EpgKeyListener(MainLayoutBinding mainLayoutBinding, int n) {
        this.mode = n;
        this.panel = mainLayoutBinding;
    }

    @Override
    public final boolean onKey(View view, int n, KeyEvent keyEvent) {
        int n2;
        // The key code parameter n is reused as the scroll target below.
        int n3 = this.mode;
        MainLayoutBinding mainLayoutBinding = this.panel;
        if (n3 != 0) {
            if (n3 != 1) {
                if (n3 != 2) {
                    if (keyEvent.getAction() != 0) return false;
                    // Read on every key press, so a change to the setting takes effect on the next
                    // press.
                    n2 = MainActivity.settings.getInt(1, "globalEPG");
                    if (n == 19 || n == 20) {
                        // Up and down are consumed here and leave the EPG message unscheduled.
                        mainLayoutBinding.passwordInput.requestFocus();
                        return true;
                    }
                    if (n == 21) {
                        // With globalEPG 1 the program panel is closed before the groups are
                        // refreshed; with other values it stays as it is.
                        if (ProgramPanel.isPanelShown() && n2 == 1) {
                            ProgramPanel.closePanel();
                        }
                        ChannelActions.refreshGroups();
                    } else {
                        if (n != 22) {
                            return false;
                        }
                        // globalEPG 0 refreshes groups, 1 opens the program panel or, if it is
                        // already shown, focuses the date, and any other value focuses the date.
                        if (n2 == 0) {
                            ChannelActions.refreshGroups();
                        } else if (n2 == 1) {
                            if (ProgramPanel.isPanelShown()) {
                                ChannelActions.focusDate();
                            } else {
                                ProgramPanel.openPanel(new org.apache.commons.net.ftp.a_2(8));
                            }
                        } else {
                            ChannelActions.focusDate();
                        }
                    }
                    // Message 8 is scheduled only after a left or right move; other listeners
                    // cancel it with removeMessages(8).
                    MainActivity.handler.sendEmptyMessageDelayed(8, 10000L);
                    return true;
                } else {
                    if (keyEvent.getAction() != 0) return false;
                    n2 = MainActivity.settings.getInt(1, "globalEPG");
                    if (n == 19 || n == 20) {
                        // Same EPG left/right handling as the password-field mode, but up and down
                        // go to the program list.
                        mainLayoutBinding.programList.requestFocus();
                        return true;
                    }
                    if (n != 21) {
                        if (n != 22) return false;
                        if (n2 == 0) {
                            ChannelActions.refreshGroups();
                        } else if (n2 == 1) {
                            if (ProgramPanel.isPanelShown()) {
                                ChannelActions.focusDate();
                            } else {
                                ProgramPanel.openPanel(new org.apache.commons.net.ftp.a_2(8));
                            }
                        } else {
                            ChannelActions.focusDate();
                        }
                    } else {
                        if (ProgramPanel.isPanelShown() && n2 == 1) {
                            ProgramPanel.closePanel();
                        }
                        ChannelActions.refreshGroups();
                    }
                    MainActivity.handler.sendEmptyMessageDelayed(8, 10000L);
                    return true;
                }
            } else {
                if (keyEvent.getAction() != 0) return false;
                if (n == 19 || n == 20) {
                    // Scrolls to getChannelIndex() only when getGroupIndex(1) equals
                    // getGroupIndex(0); otherwise to item 0.
                    if (ChannelStore.getGroupIndex(1) == ChannelStore.getGroupIndex(0)) {
                        n = ChannelStore.getChannelIndex();
                    } else {
                        n = 0;
                    }
                    ChannelPanel.scrollToItem(n, new androidx.media3.extractor.amr.a_2(23));
                } else if (n != 22) {
                    // Menu is consumed with no action; other keys are passed on.
                    if (n != 82) return false;
                } else {
                    // Right goes to the clear button only while it is visible, which
                    // SearchTextWatcher allows only when there is search text; otherwise to the
                    // option card.
                    n2 = mainLayoutBinding.clearButton.getVisibility() == 0 ? 1 : 0;
                    if (n2 != 0) {
                        mainLayoutBinding.clearButton.requestFocus();
                    } else {
                        mainLayoutBinding.optionCard.requestFocus();
                    }
                }
                return true;
            }
        } else {
            if (keyEvent.getAction() != 0) return false;
            if (n == 19 || n == 20) {
                if (ChannelStore.getGroupIndex(1) == ChannelStore.getGroupIndex(0)) {
                    n = ChannelStore.getChannelIndex();
                } else {
                    n = 0;
                }
                ChannelPanel.scrollToItem(n, new androidx.media3.extractor.amr.a_2(25));
                return true;
            } else if (n == 21) {
                // Left mirrors mode 1: the clear button when visible, else the search input.
                n2 = mainLayoutBinding.clearButton.getVisibility() == 0 ? 1 : 0;
                if (n2 != 0) {
                    mainLayoutBinding.clearButton.requestFocus();
                } else {
                    mainLayoutBinding.searchInput.requestFocus();
                }
                return true;
            } else {
                return false;
            }
        }
    }
}
