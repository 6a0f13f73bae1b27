package com.player.torlanex.common;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.r1_2;
import androidx.recyclerview.widget.x1_2;

public class RecyclerViewLinearLayoutManager extends LinearLayoutManager {

	/**
	 * Any exception from the layout pass is logged and swallowed rather than rethrown.
	 */
	@Override
	public final void e0(r1_2 recycler, x1_2 state) {
		try {
			super.e0(recycler, state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public RecyclerViewLinearLayoutManager(int orientation) {
		super(orientation);
	}
}
