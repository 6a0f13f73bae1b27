package app.focus;

import android.view.View;

import app.binding.IconTextRowBinding;

/**
 * Despite its name, the group row (option_item) of the settings page (OptionMenuAdapter).
 * The binding field starts null; the constructor never sets it.
 */
public final class ChildViewHolder extends chen.you.expandable.GroupViewHolder {
	public IconTextRowBinding binding;
	
	public ChildViewHolder(View itemView) {
		super(itemView);
		
	}
	
}
