/*
 * Adapts a list of values to a spinner using the platform simple_spinner_item layout, styling each
 * row after the superclass builds or recycles it. The closed spinner uses the caller's textColor,
 * dropdown rows are white, and both use the sp_12 dimension as a pixel text size.
 */
package app.callback;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.player.torlanex.R;

import app.callback2.ViewUtils;

import java.util.List;

public final class TextSpinnerAdapter extends ArrayAdapter{
	public final int textColor;

	public TextSpinnerAdapter(Context context, List values, int textColor) {
		super(context, android.R.layout.simple_spinner_item, values);
		this.textColor = textColor;
	} 

	@Override
	public View getDropDownView(int position, View view, ViewGroup parent) {
		// The cast relies on the built-in layout's root being a TextView.
		view = super.getDropDownView(position, view, parent);
		((TextView) view).setTextColor(Color.WHITE);
		((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(R.dimen.sp_12));
		return view;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = super.getView(position, view, parent);
		((TextView) view).setTextColor(textColor);
		((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(R.dimen.sp_12));
		return view;
	}
	
}
