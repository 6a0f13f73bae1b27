/*
 * Wraps a given list as a BaseItem; the list is stored, not copied.
 */
package app.focus;

import app.model.BaseItem;

import java.util.ArrayList;
import java.util.List;

public final class ItemListHolder extends BaseItem {
	public final List items;
	
	public ItemListHolder(ArrayList list) {
		items = list;
	}
	
}
