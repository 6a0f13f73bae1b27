package app.focus;

import androidx.recyclerview.widget.b2_2;

import app.binding.CaptionViews;

public final class MenuItemViewHolder
    extends b2_2 {
  /**
   * The holder's item view is this binding's container layout.
   */
  public final CaptionViews binding;
  public MenuItemViewHolder(CaptionViews capsuleBinding) {
    super(capsuleBinding.containerLayout);
    this.binding = capsuleBinding;
  }
}
