/*
 * Moves D-pad focus between two side-by-side views of an EPG API row. Action 0 is attached to the
 * URL view and sends Left to the delete view; any other action is attached to the delete view and
 * sends Right to the URL view. Both actions handle Down on the last row the same way.
 */
package app.ui.epg;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.binding.ChannelItemBinding;

public final class EpgApiKeyListener implements View.OnKeyListener {
	public EpgApiKeyListener(EpgApiAdapter adapter, ChannelItemBinding binding, EpgApiViewHolder holder, int action) {
		this.action = action;
		this.adapter = adapter;
		this.binding = binding;
		this.holder = holder;
	}
	// Key codes: 20 = DPAD_DOWN, 21 = DPAD_LEFT, 22 = DPAD_RIGHT
	@Override
	public boolean onKey(View aView, int iKey, KeyEvent aEvent) {
		EpgApiAdapter adapter = this.adapter;
		ChannelItemBinding binding = this.binding;
		EpgApiViewHolder holder = this.holder;
		switch (action) {
			case 0: {
				adapter.getClass();
				// Action 0 is ACTION_DOWN, so only key presses are handled and the matching key-up
				// events fall through.
				if (aEvent.getAction() == 0) {
					if (iKey == 21) {
						binding.channelName.requestFocus();
						return true;
					} else if (adapter.items.size() > 1 && iKey == 20 && holder.getLayoutPosition() == adapter.items.size() - 1) {
						EpgApiAdapter.epgProgramScrollTo(1);
						return true;
					}
				}
				// Returning false lets every other key continue to the view's default navigation.
				return false;
			}
			default: {
				adapter.getClass();
				if (aEvent.getAction() == 0) {
					if (iKey == 22) {
						((TextView) binding.channelPlaying).requestFocus();
						return true;
					} else if (adapter.items.size() > 1 && iKey == 20 && holder.getLayoutPosition() == adapter.items.size() - 1) {
						EpgApiAdapter.epgProgramScrollTo(1);
						return true;
					}
				}
				return false;
			}
		}
	}
	public final int action;
	public final EpgApiAdapter adapter;
	public final ChannelItemBinding binding;
	public final EpgApiViewHolder holder;
}
