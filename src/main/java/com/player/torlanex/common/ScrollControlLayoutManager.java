/*
 * A horizontal LinearLayoutManager that overrides Y to move a position by one step in a focus
 * direction. The position goes to q0 only when it is within bounds. It also wraps e0 so an
 * IndexOutOfBoundsException is printed instead of thrown.
 */
package com.player.torlanex.common;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.j1_2;
import androidx.recyclerview.widget.r1_2;
import androidx.recyclerview.widget.x1_2;

public class ScrollControlLayoutManager extends LinearLayoutManager {

	@Override
	public final void Y(int focus) {
		int itemCount = D();
		int currentFocusPosition = j1_2.I(C());
		int visiblePosition = M0();
		// LEFT and UP subtract one and RIGHT and DOWN add one. Any other direction leaves the
		// position unchanged.
		switch (focus) {
			case View.FOCUS_LEFT:
			case View.FOCUS_UP:
				currentFocusPosition--;
				break;

			case View.FOCUS_RIGHT:
			case View.FOCUS_DOWN:
				currentFocusPosition++;
				break;
		}

		// For example, with 10 items, position 4 and FOCUS_RIGHT give 5. That value reaches q0
		// only if M0() returned less than 5.
		if (currentFocusPosition >= 0 && currentFocusPosition < itemCount && currentFocusPosition > visiblePosition) {
			q0(currentFocusPosition);
		}
	}

	@Override
	public final void e0(r1_2 recycler, x1_2 state) {
		try {
			super.e0(recycler, state);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	protected ScrollControlLayoutManager() {
		super(HORIZONTAL);
	}
}
