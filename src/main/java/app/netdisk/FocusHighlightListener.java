/*
 * Recolors a file row whenever its focus changes. A focused row takes the adapter's selectedColor;
 * a row losing focus falls back to the adapter's gradient when it is marked, and to transparent
 * otherwise. Mode 0 reads the mark from isActivated and also updates isSelected, while any other
 * mode reads isSelected and leaves it alone. Each change removes and re-posts message 8 on the
 * main handler, so the message arrives only ten seconds after the last focus change.
 */
package app.netdisk;

import android.view.View;
import android.widget.RelativeLayout;

import com.player.torlanex.MainActivity;

public final class FocusHighlightListener implements View.OnFocusChangeListener
{
	public FocusHighlightListener(FileListAdapter adapter, RelativeLayout layout, int mode)
	{
		this.mode = mode;
		this.adapter = adapter;
		this.layout = layout;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		switch (mode)
		{
			case 0:
			{
				MainActivity.handler.removeMessages(8);

				if (hasFocus)
				{
					layout.setBackgroundColor(adapter.selectedColor);
					layout.setSelected(true);
				}
				else if (layout.isActivated())
				{
					layout.setBackground(adapter.focusDrawable);
					layout.setSelected(true);
				}
				else
				{
					layout.setBackgroundColor(0);
					layout.setSelected(false);
				}

				MainActivity.handler.sendEmptyMessageDelayed(8, 10000L);
				return;
			}

			default:
			{
				MainActivity.handler.removeMessages(8);

				if (hasFocus)
				{
					layout.setBackgroundColor(adapter.selectedColor);
				}
				else if (layout.isSelected())
				{
					layout.setBackground(adapter.focusDrawable);
				}
				else
				{
					layout.setBackgroundColor(0);
				}

				MainActivity.handler.sendEmptyMessageDelayed(8, 10000L);
				return;
			}
		}
	}
	
	public final int mode;
	
	public final FileListAdapter adapter;
	
	public final RelativeLayout layout;
}
