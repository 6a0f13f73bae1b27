/*
 * Recolors one pagination control of a HandleProtocolDialog as it gains or loses focus, so the
 * focused control stands out from its neighbours. The kind given at construction picks one card
 * and its icon or label from the network, Xtream or Stalker binding of the owner. On focus the
 * card takes the owner's accentColor and the icon or label its whiteColor; on losing focus they
 * return to surfaceColor and textColor. The bindings and colors are read from the owner at every
 * focus change, so they must be set before the view can first take focus.
 */
package app.dialog;

import android.graphics.PorterDuff;
import android.view.View;

/**
 * One instance is attached per control, and several controls can share the same owner dialog.
 */
public final class FocusColorListener implements View.OnFocusChangeListener {
    /**
     * Fixed at construction: 0, 1, 2, 15 and 16 pick network controls, 3 to 8 Xtream controls, 9
     * to 14 Stalker controls, and any other value the network previous-page control.
     */
    public final int kind;
    /**
     * Dialog whose binding and color fields are looked up on each focus change rather than cached
     * here.
     */
    public final HandleProtocolDialog owner;

    /**
     * The dialog comes first and the kind second; the kind is not range-checked, so a value
     * outside 0 to 16 recolors the network previous-page control.
     */
    public FocusColorListener(HandleProtocolDialog dialog, int i) {
        this.kind = i;
        this.owner = dialog;
    }

    /**
     * z is true when the view gains focus; every branch sets the card background and its
     * foreground together and then returns, so no case falls through into the next.
     */
    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        switch (this.kind) {
            // Kind 0: network next-page card and arrow icon; SRC_IN paints the filter color over
            // every opaque pixel of the icon while keeping its shape.
            case 0:
                HandleProtocolDialog handleProtocolDialog = this.owner;
                handleProtocolDialog.networkBinding.nextPageCard.setCardBackgroundColor(z ? handleProtocolDialog.accentColor : handleProtocolDialog.surfaceColor);
                handleProtocolDialog.networkBinding.nextPageImage.setColorFilter(z ? handleProtocolDialog.whiteColor : handleProtocolDialog.textColor, PorterDuff.Mode.SRC_IN);
                return;
            // Kind 1: network previous-page ellipsis card and icon, with the same accent-and-white
            // or surface-and-text pair.
            case 1:
                HandleProtocolDialog handleProtocolDialog2 = this.owner;
                handleProtocolDialog2.networkBinding.prevPageEllipsisCard.setCardBackgroundColor(z ? handleProtocolDialog2.accentColor : handleProtocolDialog2.surfaceColor);
                handleProtocolDialog2.networkBinding.prevPageEllipsisImage.setColorFilter(z ? handleProtocolDialog2.whiteColor : handleProtocolDialog2.textColor, PorterDuff.Mode.SRC_IN);
                return;
            // Kind 2: network next-page ellipsis card and icon.
            case 2:
                HandleProtocolDialog handleProtocolDialog3 = this.owner;
                handleProtocolDialog3.networkBinding.nextPageEllipsisCard.setCardBackgroundColor(z ? handleProtocolDialog3.accentColor : handleProtocolDialog3.surfaceColor);
                handleProtocolDialog3.networkBinding.nextPageEllipsisImage.setColorFilter(z ? handleProtocolDialog3.whiteColor : handleProtocolDialog3.textColor, PorterDuff.Mode.SRC_IN);
                return;
            // Kind 3: Xtream first-page card; its foreground is a text view, so setTextColor is
            // used in place of a color filter.
            case 3:
                HandleProtocolDialog handleProtocolDialog4 = this.owner;
                handleProtocolDialog4.xtreamBinding.firstPageCardView.setCardBackgroundColor(z ? handleProtocolDialog4.accentColor : handleProtocolDialog4.surfaceColor);
                handleProtocolDialog4.xtreamBinding.firstPageTextView.setTextColor(z ? handleProtocolDialog4.whiteColor : handleProtocolDialog4.textColor);
                return;
            // Kind 4: Xtream last-page card and its text label.
            case 4:
                HandleProtocolDialog handleProtocolDialog5 = this.owner;
                handleProtocolDialog5.xtreamBinding.lastPageCardView.setCardBackgroundColor(z ? handleProtocolDialog5.accentColor : handleProtocolDialog5.surfaceColor);
                handleProtocolDialog5.xtreamBinding.lastPageTextView.setTextColor(z ? handleProtocolDialog5.whiteColor : handleProtocolDialog5.textColor);
                return;
            // Kind 5: Xtream previous-page card and icon; for example gaining focus paints the
            // card accentColor and the icon whiteColor, and losing it restores surfaceColor and
            // textColor.
            case 5:
                HandleProtocolDialog handleProtocolDialog6 = this.owner;
                handleProtocolDialog6.xtreamBinding.prevPageCardView.setCardBackgroundColor(z ? handleProtocolDialog6.accentColor : handleProtocolDialog6.surfaceColor);
                handleProtocolDialog6.xtreamBinding.prevPageImageView.setColorFilter(z ? handleProtocolDialog6.whiteColor : handleProtocolDialog6.textColor, PorterDuff.Mode.SRC_IN);
                return;
            // Kind 6: Xtream next-page card and icon.
            case 6:
                HandleProtocolDialog handleProtocolDialog7 = this.owner;
                handleProtocolDialog7.xtreamBinding.nextPageCardView.setCardBackgroundColor(z ? handleProtocolDialog7.accentColor : handleProtocolDialog7.surfaceColor);
                handleProtocolDialog7.xtreamBinding.nextPageImageView.setColorFilter(z ? handleProtocolDialog7.whiteColor : handleProtocolDialog7.textColor, PorterDuff.Mode.SRC_IN);
                return;
            // Kind 7: Xtream previous-page ellipsis card and icon.
            case 7:
                HandleProtocolDialog handleProtocolDialog8 = this.owner;
                handleProtocolDialog8.xtreamBinding.prevPageEllipsisCardView.setCardBackgroundColor(z ? handleProtocolDialog8.accentColor : handleProtocolDialog8.surfaceColor);
                handleProtocolDialog8.xtreamBinding.prevPageEllipsisImageView.setColorFilter(z ? handleProtocolDialog8.whiteColor : handleProtocolDialog8.textColor, PorterDuff.Mode.SRC_IN);
                return;
            // Kind 8: Xtream next-page ellipsis card and icon.
            case 8:
                HandleProtocolDialog handleProtocolDialog9 = this.owner;
                handleProtocolDialog9.xtreamBinding.nextPageEllipsisCardView.setCardBackgroundColor(z ? handleProtocolDialog9.accentColor : handleProtocolDialog9.surfaceColor);
                handleProtocolDialog9.xtreamBinding.nextPageEllipsisImageView.setColorFilter(z ? handleProtocolDialog9.whiteColor : handleProtocolDialog9.textColor, PorterDuff.Mode.SRC_IN);
                return;
            // Kinds 9 to 14 repeat the layout of kinds 3 to 8 on the Stalker binding, starting
            // with the text-labelled first-page card.
            case 9:
                HandleProtocolDialog handleProtocolDialog10 = this.owner;
                handleProtocolDialog10.stalkerBinding.firstPageCardView.setCardBackgroundColor(z ? handleProtocolDialog10.accentColor : handleProtocolDialog10.surfaceColor);
                handleProtocolDialog10.stalkerBinding.firstPageTextView.setTextColor(z ? handleProtocolDialog10.whiteColor : handleProtocolDialog10.textColor);
                return;
            // Kind 10: Stalker last-page card and text label.
            case 10:
                HandleProtocolDialog handleProtocolDialog11 = this.owner;
                handleProtocolDialog11.stalkerBinding.lastPageCardView.setCardBackgroundColor(z ? handleProtocolDialog11.accentColor : handleProtocolDialog11.surfaceColor);
                handleProtocolDialog11.stalkerBinding.lastPageTextView.setTextColor(z ? handleProtocolDialog11.whiteColor : handleProtocolDialog11.textColor);
                return;
            // Kind 11: Stalker previous-page card and icon.
            case 11:
                HandleProtocolDialog handleProtocolDialog12 = this.owner;
                handleProtocolDialog12.stalkerBinding.prevPageCardView.setCardBackgroundColor(z ? handleProtocolDialog12.accentColor : handleProtocolDialog12.surfaceColor);
                handleProtocolDialog12.stalkerBinding.prevPageImageView.setColorFilter(z ? handleProtocolDialog12.whiteColor : handleProtocolDialog12.textColor, PorterDuff.Mode.SRC_IN);
                return;
            // Kind 12: Stalker next-page card and icon.
            case 12:
                HandleProtocolDialog handleProtocolDialog13 = this.owner;
                handleProtocolDialog13.stalkerBinding.nextPageCardView.setCardBackgroundColor(z ? handleProtocolDialog13.accentColor : handleProtocolDialog13.surfaceColor);
                handleProtocolDialog13.stalkerBinding.nextPageImageView.setColorFilter(z ? handleProtocolDialog13.whiteColor : handleProtocolDialog13.textColor, PorterDuff.Mode.SRC_IN);
                return;
            // Kind 13: Stalker previous-page ellipsis card and icon.
            case 13:
                HandleProtocolDialog handleProtocolDialog14 = this.owner;
                handleProtocolDialog14.stalkerBinding.prevPageEllipsisCardView.setCardBackgroundColor(z ? handleProtocolDialog14.accentColor : handleProtocolDialog14.surfaceColor);
                handleProtocolDialog14.stalkerBinding.prevPageEllipsisImageView.setColorFilter(z ? handleProtocolDialog14.whiteColor : handleProtocolDialog14.textColor, PorterDuff.Mode.SRC_IN);
                return;
            // Kind 14: Stalker next-page ellipsis card and icon.
            case 14:
                HandleProtocolDialog handleProtocolDialog15 = this.owner;
                handleProtocolDialog15.stalkerBinding.nextPageEllipsisCardView.setCardBackgroundColor(z ? handleProtocolDialog15.accentColor : handleProtocolDialog15.surfaceColor);
                handleProtocolDialog15.stalkerBinding.nextPageEllipsisImageView.setColorFilter(z ? handleProtocolDialog15.whiteColor : handleProtocolDialog15.textColor, PorterDuff.Mode.SRC_IN);
                return;
            // Kinds 15 and 16 complete the network set with its text-labelled first-page and
            // last-page cards, which is why they use setTextColor.
            case 15:
                HandleProtocolDialog handleProtocolDialog16 = this.owner;
                handleProtocolDialog16.networkBinding.firstPageCard.setCardBackgroundColor(z ? handleProtocolDialog16.accentColor : handleProtocolDialog16.surfaceColor);
                handleProtocolDialog16.networkBinding.firstPageText.setTextColor(z ? handleProtocolDialog16.whiteColor : handleProtocolDialog16.textColor);
                return;
            case 16:
                HandleProtocolDialog handleProtocolDialog17 = this.owner;
                handleProtocolDialog17.networkBinding.lastPageCard.setCardBackgroundColor(z ? handleProtocolDialog17.accentColor : handleProtocolDialog17.surfaceColor);
                handleProtocolDialog17.networkBinding.lastPageText.setTextColor(z ? handleProtocolDialog17.whiteColor : handleProtocolDialog17.textColor);
                return;
            // Any kind outside 0 to 16, for example 17 or a negative value, lands here and
            // recolors the network previous-page card and icon.
            default:
                HandleProtocolDialog handleProtocolDialog18 = this.owner;
                handleProtocolDialog18.networkBinding.prevPageCard.setCardBackgroundColor(z ? handleProtocolDialog18.accentColor : handleProtocolDialog18.surfaceColor);
                handleProtocolDialog18.networkBinding.prevPageImage.setColorFilter(z ? handleProtocolDialog18.whiteColor : handleProtocolDialog18.textColor, PorterDuff.Mode.SRC_IN);
                return;
        }
    }
}
