/*
 * Groups the views of the live info panel so callers reach them through typed final fields.
 * bind(root) looks each one up by id under root and casts those that callers need as a concrete
 * widget. It then passes them in order to the constructor, which only stores them. The fields
 * can't be reseated afterwards, so a new panel view needs a new holder.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.player.torlanex.R;

// ContentPanelHolder — binding of the live info panel (PlayerViews.seekHolder of the main screen).
public final class ContentPanelHolder {
    /**
     * This is the view given to bind, and it is the only field not found by id.
     */
    public final View root;
    public final View panelContent;
    public final LinearLayout panelLayout;
    public final View infoPanel;
    public final View menuHint;
    public final View timeShiftIndicator;
    public final View loadingBar;
    public final View loadingTrack;
    public final View backgroundView;
    public final View animationView;
    public final View progressView;
    /**
     * Fields typed as a concrete widget here are the ones bind casts. Changing a type needs the
     * matching cast in bind, or the call no longer compiles.
     */
    public final LinearLayout seekTimeLayout;
    public final SeekBar seekBar;
    public final TextView progressLabel;
    /**
     * Plain View fields such as channelNumberDivider take whatever view the layout has under that
     * id, since bind applies no cast to them.
     */
    public final TextView channelNumberText;
    public final View channelNumberDivider;
    public final TextView channelNameText;
    /**
     * channelLogo and favoriteIcon are cast to ImageView, so the layout must use an ImageView or a
     * subclass for both ids.
     */
    public final ImageView channelLogo;
    public final ImageView favoriteIcon;
    public final View liveIndicator;
    public final TextView audioChannelText;
    public final View resolutionLayout;
    public final TextView resolutionText;
    public final View bitrateLayout;
    public final TextView bitrateText;
    public final View fpsLayout;
    public final TextView fpsText;
    public final View epgLayout;
    public final TextView currentProgramText;
    public final TextView nextProgramText;
    public final TextView sourceCountText;

    /**
     * The constructor takes views already resolved, so a holder can also be built without a root
     * to search. It checks nothing and keeps nulls as given.
     */
    public ContentPanelHolder(View root, View panelContent, LinearLayout panelLayout, View infoPanel, View menuHint, View timeShiftIndicator, View loadingBar, View loadingTrack, View backgroundView, View animationView, View progressView, LinearLayout seekTimeLayout, SeekBar seekBar, TextView progressLabel, TextView channelNumberText, View channelNumberDivider, TextView channelNameText, ImageView channelLogo, ImageView favoriteIcon, View liveIndicator, TextView audioChannelText, View resolutionLayout, TextView resolutionText, View bitrateLayout, TextView bitrateText, View fpsLayout, TextView fpsText, View epgLayout, TextView currentProgramText, TextView nextProgramText, TextView sourceCountText) {
        this.root = root;
        this.panelContent = panelContent;
        this.panelLayout = panelLayout;
        this.infoPanel = infoPanel;
        this.menuHint = menuHint;
        this.timeShiftIndicator = timeShiftIndicator;
        this.loadingBar = loadingBar;
        this.loadingTrack = loadingTrack;
        this.backgroundView = backgroundView;
        this.animationView = animationView;
        this.progressView = progressView;
        this.seekTimeLayout = seekTimeLayout;
        this.seekBar = seekBar;
        this.progressLabel = progressLabel;
        this.channelNumberText = channelNumberText;
        this.channelNumberDivider = channelNumberDivider;
        this.channelNameText = channelNameText;
        this.channelLogo = channelLogo;
        this.favoriteIcon = favoriteIcon;
        this.liveIndicator = liveIndicator;
        this.audioChannelText = audioChannelText;
        this.resolutionLayout = resolutionLayout;
        this.resolutionText = resolutionText;
        this.bitrateLayout = bitrateLayout;
        this.bitrateText = bitrateText;
        this.fpsLayout = fpsLayout;
        this.fpsText = fpsText;
        this.epgLayout = epgLayout;
        this.currentProgramText = currentProgramText;
        this.nextProgramText = nextProgramText;
        this.sourceCountText = sourceCountText;
    }

    /**
     * findViewById searches root and its descendants. An id missing from the layout leaves its
     * field null with no error, while a view of another type under a cast id throws
     * ClassCastException here.
     */
    public static ContentPanelHolder bind(View root) {
        // The arguments must follow the constructor's parameter order. Neighbouring parameters
        // often share a type: loadingBar, loadingTrack, backgroundView, animationView and
        // progressView are all View. Swapping two of them still compiles and binds the wrong
        // views.
        return new ContentPanelHolder(root,
                root.findViewById(R.id.panelContent),
                (LinearLayout) root.findViewById(R.id.panelLayout),
                root.findViewById(R.id.infoPanel),
                root.findViewById(R.id.menuHint),
                root.findViewById(R.id.timeShiftIndicator),
                root.findViewById(R.id.loadingBar),
                root.findViewById(R.id.loadingTrack),
                root.findViewById(R.id.backgroundView),
                root.findViewById(R.id.animationView),
                root.findViewById(R.id.progressView),
                (LinearLayout) root.findViewById(R.id.seekTimeLayout),
                (SeekBar) root.findViewById(R.id.seekBar),
                (TextView) root.findViewById(R.id.progressLabel),
                (TextView) root.findViewById(R.id.channelNumberText),
                root.findViewById(R.id.channelNumberDivider),
                (TextView) root.findViewById(R.id.channelNameText),
                (ImageView) root.findViewById(R.id.channelLogo),
                (ImageView) root.findViewById(R.id.favoriteIcon),
                root.findViewById(R.id.liveIndicator),
                (TextView) root.findViewById(R.id.audioChannelText),
                root.findViewById(R.id.resolutionLayout),
                (TextView) root.findViewById(R.id.resolutionText),
                root.findViewById(R.id.bitrateLayout),
                (TextView) root.findViewById(R.id.bitrateText),
                root.findViewById(R.id.fpsLayout),
                (TextView) root.findViewById(R.id.fpsText),
                root.findViewById(R.id.epgLayout),
                (TextView) root.findViewById(R.id.currentProgramText),
                (TextView) root.findViewById(R.id.nextProgramText),
                (TextView) root.findViewById(R.id.sourceCountText));
    }
}
