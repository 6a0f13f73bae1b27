/*
 * Routes a tap on a color tile to FontSettingsPage.showColorPicker, passing the tile, the current
 * color read from the shared UIConfig builder, and the edit text that shows that color. The
 * colorType fixed at construction picks the pair: 0 focus color, 1 selected background, 2 selected
 * color, and any other value focus background.
 */
package app.dialog;

import android.view.View;

import app.binding.NetworkFormBinding;
import com.player.torlanex.protobuf.UI;
import com.skydoves.colorpickerview.AlphaTileView;

/**
 * Click handler for color picker tile views.
 * <p>
 * Opens the color picker for the tapped tile, supporting focus background,
 * focus color, selected background, and selected color adjustments.
 * </p>
 */
public final class ColorTileClickListener implements View.OnClickListener {
	public final FontSettingsPage controller;
	public final UI.UIConfig.Builder builder;
	public final NetworkFormBinding views;
	public final int colorType;

	public ColorTileClickListener(FontSettingsPage controller, UI.UIConfig.Builder builder, NetworkFormBinding views, int colorType) {
		this.colorType = colorType;
		this.controller = controller;
		this.builder = builder;
		this.views = views;
	}

	@Override
	public final void onClick(View view) {
		// The tapped view is cast to AlphaTileView in every branch, so this listener must be set
		// only on such tiles or onClick throws ClassCastException.
		switch (colorType) {
			case 0: {
				controller.getClass();
				controller.showColorPicker((AlphaTileView) view, builder.getFocusColor(), views.sixthEditText);
				break;
			}
			case 1: {
				controller.getClass();
				controller.showColorPicker((AlphaTileView) view, builder.getSelectedBackground(), views.tenthEditText);
				break;
			}
			case 2: {
				controller.getClass();
				controller.showColorPicker((AlphaTileView) view, builder.getSelectedColor(), views.eleventhEditText);
				break;
			}
			default: {
				controller.getClass();
				controller.showColorPicker((AlphaTileView) view, builder.getFocusBackground(), views.fifthEditText);
				break;
			}
		}
	}
}
