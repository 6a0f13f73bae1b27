/*
 * A ViewPager that ignores touch swipes and key paging until canSwipe is true; it starts as false.
 * When attached, it clears the private first-layout flag by reflection and selects its current
 * item again.
 */
package com.player.torlanex.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class NoSwipeViewPager extends ViewPager {

	@Override
	public final boolean executeKeyEvent(KeyEvent e) {
		// When canSwipe is false, this returns false without calling super, so arrow keys never
		// turn pages.
		return canSwipe && super.executeKeyEvent(e);
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			// If ViewPager has no field "mFirstLayout", the exception is only logged and the pager keeps
			// working.
			Field field = ViewPager.class.getDeclaredField("mFirstLayout");
			field.setAccessible(true);
			field.set(this, false);
			setCurrentItem(getCurrentItem());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		// With canSwipe false, the pager neither intercepts nor consumes touches, so they pass to
		// its children and parents.
		return canSwipe && super.onInterceptTouchEvent(ev);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		return canSwipe && super.onTouchEvent(ev);
	}

	public void setCanSwipe(boolean value) {
		this.canSwipe = value;
	}

	public NoSwipeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The field is public, so setting it directly has the same effect as setCanSwipe.
	 */
	public boolean canSwipe = false;
}
