/*
 * Holds the views of two player layouts in eighteen final public fields. Fields whose content
 * differs between the layouts are typed View, ViewGroup or Object, so each of the two constructors
 * can fill them with its own widget or nested holder. The first constructor takes plain Android
 * widgets. The second takes cards plus nested holders, a video view, a subtitle view and another
 * PlayerViews instance.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.z_2;
import androidx.cardview.widget.CardView;
import androidx.media3.ui.SubtitleView;

import com.player.torlanex.common.NoSwipeViewPager;
import com.player.torlanex.media.VideoView;

// PlayerViews — holds the bound views of the player layouts.
public final class PlayerViews{
    public final CardView bottomCard;
    public final RelativeLayout rootLayout;
    public final LinearLayout controlsLayout;
    public final CardView topCard;
    public final TextView titleText;
    public final TextView timeText;
    public final LinearLayout bottomBar;
    /**
     * playerContainer is a ViewGroup so that it accepts either a LinearLayout or a CardView.
     */
    public final ViewGroup playerContainer;
    public final View loadingView;
    public final View gestureView;
    public final ViewGroup pagerContainer2;
    public final View videoHolder;
    /**
     * seekHolder is an Object because it gets a SeekBar from the first constructor and a
     * ContentPanelHolder from the second, so code reading it must test the type before casting.
     */
    public final Object seekHolder;
    public final View overlayView;
    /**
     * sheetHolder, viewPagerHolder, parentHolder and subtitleHolder are Objects for the same
     * reason; for example, subtitleHolder is a TextView in one layout and a CaptionViews holder in
     * the other.
     */
    public final Object sheetHolder;
    public final Object viewPagerHolder;
    public final Object parentHolder;
    public final Object subtitleHolder;

    /**
     * Binds the widget-only layout, where most holder fields, such as videoHolder and
     * parentHolder, are simple TextViews.
     */
    public PlayerViews(RelativeLayout rootLayout, LinearLayout controlsLayout, TextView titleText,
                       LinearLayout bottomBar, CardView topCard, LinearLayout playerContainer, ImageView loadingView,
                       LinearLayout pagerContainer2, TextView timeText, TextView subtitleHolder, CardView bottomCard,
                       TextView overlayView, TextView videoHolder, TextView viewPagerHolder, SeekBar seekHolder,
                       TextView gestureView, LinearLayout sheetHolder, TextView parentHolder){
        this.rootLayout = rootLayout;
        this.controlsLayout = controlsLayout;
        this.titleText = titleText;
        this.bottomBar = bottomBar;
        this.topCard = topCard;
        this.playerContainer = playerContainer;
        this.loadingView = loadingView;
        this.pagerContainer2 = pagerContainer2;
        this.timeText = timeText;
        this.subtitleHolder = subtitleHolder;
        this.bottomCard = bottomCard;
        this.overlayView = overlayView;
        this.videoHolder = videoHolder;
        this.viewPagerHolder=viewPagerHolder;
        this.seekHolder = seekHolder;
        this.gestureView=gestureView;
        this.sheetHolder=sheetHolder;
        this.parentHolder = parentHolder;
    }

    /**
     * Binds the nested layout. parentHolder receives another PlayerViews here, so instances can
     * form a chain that callers walk through that field.
     */
    public PlayerViews(RelativeLayout rootLayout, LinearLayout controlsLayout, CardView topCard, CardView bottomCard, CardView playerContainer,
                       CaptionViews subtitleHolder, SubtitleView overlayView, VideoView videoHolder, MainLayoutBinding viewPagerHolder,
                       ContentPanelHolder seekHolder, LinearLayout bottomBar, TextView titleText, CardView loadingView,
                       CardView pagerContainer2, TextView timeText, NoSwipeViewPager gestureView,
                       z_2 sheetHolder, PlayerViews parentHolder){
        this.rootLayout = rootLayout;
        this.controlsLayout = controlsLayout;
        this.topCard = topCard;
        this.bottomCard = bottomCard;
        this.playerContainer= playerContainer ;
        this.subtitleHolder = subtitleHolder;
        this.overlayView = overlayView ;
        this.videoHolder = videoHolder ;
        this.viewPagerHolder = viewPagerHolder ;
        this.seekHolder = seekHolder ;
        this.bottomBar = bottomBar ;
        this.titleText = titleText ;
        this.loadingView = loadingView ;
        this.pagerContainer2 = pagerContainer2 ;
        this.timeText = timeText ;
        this.gestureView= gestureView ;
        this.sheetHolder= sheetHolder ;
        this.parentHolder= parentHolder ;
    }

}
