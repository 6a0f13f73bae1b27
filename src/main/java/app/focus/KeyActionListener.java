/*
 * Handles key events for one of two behaviors picked by the action code. Code 0 restarts a
 * ten-second delayed message 9 on MainActivity.handler for every key, and sends the
 * NoSwipeViewPager back to its first page on back or left. Any other code treats the target as a
 * SeekBar and steps its progress with left and right, in larger steps while a key is held.
 */
package app.focus;

import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.OneShotLayoutListener;

import app.overlay.UiTask;
import app.panel.LivePanel;

import com.player.torlanex.MainActivity;
import com.player.torlanex.common.NoSwipeViewPager;

public final class KeyActionListener implements View.OnKeyListener {

    public final int action;
    /**
     * Read only by the SeekBar branch, where it must be a SeekBar; code 0 never uses it.
     */
    public final Object target;

    public KeyActionListener(Object object, int action) {
        this.action = action;
        this.target = object;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent e) {
        switch (action) {

            
            case 0:
                // Dropping the pending message and sending it again restarts the 10000 ms delay.
                // onKey is called for both key-down and key-up, so each of them restarts it.
                MainActivity.handler.removeMessages(9);
                // Back or left moves the pager back to its first page
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    NoSwipeViewPager viewPager = ((NoSwipeViewPager) MainActivity.binding.gestureView);
                    // The one-shot layout listener is registered before setCurrentItem so it is in
                    // place for the layout that follows the page change.
                    viewPager.getViewTreeObserver().addOnGlobalLayoutListener(
							new OneShotLayoutListener(viewPager, 2)
                    );
                    ((NoSwipeViewPager) MainActivity.binding.gestureView).setCurrentItem(0);
                    MainActivity.handler.sendEmptyMessageDelayed(9, 10000);      
                    return true;
                } else 
                    MainActivity.handler.sendEmptyMessageDelayed(9, 10000);
                
                return false;

            default:
                SeekBar seekBar = ((SeekBar) target);
                // Only key-down events on an enabled bar act. UiTask(29) is posted for every such
                // key, even keys not handled below.
                if (seekBar.isEnabled() && e.getAction() == KeyEvent.ACTION_DOWN) {
                    MainActivity.handler.post(new UiTask(29));
                    switch (keyCode) {
                    
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // The step is 30000 on the first press and 150000 once the key
                            // repeats: from 100000, a held right gives 250000. setProgress clamps
                            // the result to the bar's range.
                            seekBar.setProgress(
								seekBar.getProgress() + (e.getRepeatCount() > 0 ? 150000 : 30000)
                            );
                            LivePanel.showSeekPosition(seekBar);
                            return true;

                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            seekBar.setProgress(
								seekBar.getProgress() - (e.getRepeatCount() > 0 ? 150000 : 30000)
                            );
                            LivePanel.showSeekPosition(seekBar);
                            return true;

                        default:
                            break;

                    }

                }

                // Keys are not consumed when the bar is disabled, the event is not a key-down, or
                // the key is not left or right.
                return false;

        }
		
		
    }

}
