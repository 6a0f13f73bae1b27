/*
 * View holder keeping a CaptionViews binding, whose iconLayout serves as the item view.
 */
package app.focus;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.CaptionViews;

public final class MenuItemViewHolder
    extends RecyclerView.ViewHolder {
  public final CaptionViews binding;
  public MenuItemViewHolder(CaptionViews capsuleBinding) {
    super(capsuleBinding.iconLayout);
    this.binding = capsuleBinding;
  }
}
