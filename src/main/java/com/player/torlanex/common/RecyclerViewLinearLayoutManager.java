/*
 * A LinearLayoutManager whose layout pass prints any exception from the parent's onLayoutChildren
 * instead of letting it crash the app. That pass is then left as far as it got.
 */
package com.player.torlanex.common;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewLinearLayoutManager extends LinearLayoutManager {

	@Override
	public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		try {
			super.onLayoutChildren(recycler, state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public RecyclerViewLinearLayoutManager(int orientation) {
		super(null, orientation, false);
	}
}
