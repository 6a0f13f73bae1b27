/*
 * Holds direct references to the views of a channel row, so callers can read or update them
 * without looking them up again. Three constructors accept different widget classes for the same
 * fields. That is why most fields are typed as plain View and only channelName is a TextView, and
 * code that needs type-specific methods must cast to the class its constructor stored. bind
 * resolves eight IDs in a fixed order and builds an instance through the ConstraintLayout
 * constructor, throwing as soon as one ID cannot be found.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.compat.CompatHelper;

import com.player.torlanex.R;
import com.player.torlanex.animation.LineLoadingView;

// Shared by several layouts; what each field holds depends on the constructor used.
public final class ChannelItemBinding {
    /**
     * Top of the bound tree; with the third constructor this is a TextView rather than a
     * container.
     */
    public final View root;

    public final View channelLike;
    public final View channelLogo;
    /**
     * Declared as TextView, so every constructor must pass a TextView or a subclass; the
     * RadioButton given by the second constructor fits because RadioButton extends TextView.
     */
    public final TextView channelName;
    public final View channelNumber;
    public final View channelNumberLayout;
    public final View channelPlaying;
    public final View channelProgram;

    /**
     * Used by bind. Parameter order here differs from the other two constructors, so arguments
     * must be matched by position against this list.
     */
    public ChannelItemBinding(
            ConstraintLayout root,
            ImageView channelLike,
            ImageView channelLogo,
            TextView channelName,
            TextView channelNumber,
            RelativeLayout channelNumberLayout,
            LineLoadingView channelPlaying,
            TextView channelProgram
    ) {
        this.root = root;

        this.channelLike = channelLike;
        this.channelLogo = channelLogo;
        this.channelName = channelName;
        this.channelNumber = channelNumber;
        this.channelNumberLayout = channelNumberLayout;
        this.channelPlaying = channelPlaying;
        this.channelProgram = channelProgram;
    }
    /**
     * Takes different classes for the same fields, for example a RadioGroup as channelNumberLayout
     * and a RadioButton as channelPlaying, so a cast on these fields is only valid when this
     * constructor built the instance.
     */
    public ChannelItemBinding(
            LinearLayout root,
            RadioButton channelName,
            LinearLayout channelNumber,
            ImageView channelLike,
            LinearLayout channelProgram,
            RadioGroup channelNumberLayout,
            ImageView channelLogo,
            RadioButton channelPlaying
    ) {
        this.root = root;
        this.channelName = channelName;
        this.channelNumber = channelNumber;
        this.channelProgram = channelProgram;
        this.channelLike = channelLike;
        this.channelLogo = channelLogo;
        this.channelNumberLayout = channelNumberLayout;
        this.channelPlaying = channelPlaying;
    }

    /**
     * The ID is recorded in id before each lookup, and a null result breaks out of the labelled
     * block. Because of that order, id still holds the missing view's ID after the block, and that
     * ID becomes the readable name in the exception.
     */
    public static ChannelItemBinding bind(View rootView) {
        int id;
        missingId:
        {
            // This view must be present for binding to succeed, but the instance is built from
            // rootView itself rather than from this lookup's result.
            id = R.id.channelConstraintLayout;
            ConstraintLayout channelConstraintLayout = CompatHelper.findViewInChildren(rootView, id);
            if (channelConstraintLayout == null) break missingId;
            id = R.id.channelLike;
            ImageView channelLike = CompatHelper.findViewInChildren(rootView, id);
            if (channelLike == null) break missingId;
            id = R.id.channelLogo;
            ImageView channelLogo = CompatHelper.findViewInChildren(rootView, id);
            if (channelLogo == null) break missingId;
            id = R.id.channelName;
            TextView channelName = CompatHelper.findViewInChildren(rootView, id);
            if (channelName == null) break missingId;
            id = R.id.channelNumber;
            TextView channelNumber = CompatHelper.findViewInChildren(rootView, id);
            if (channelNumber == null) break missingId;
            id = R.id.channelNumberLayout;
            RelativeLayout channelNumberLayout = CompatHelper.findViewInChildren(rootView, id);
            if (channelNumberLayout == null) break missingId;
            id = R.id.channelPlaying;
            LineLoadingView channelPlaying = CompatHelper.findViewInChildren(rootView, id);
            if (channelPlaying == null) break missingId;
            id = R.id.channelProgram;
            TextView channelProgram = CompatHelper.findViewInChildren(rootView, id);
            if (channelProgram == null) break missingId;
            // The cast requires rootView to be a ConstraintLayout; otherwise a ClassCastException
            // is thrown here, after every lookup has already succeeded.
            return new ChannelItemBinding((ConstraintLayout) rootView, channelLike, channelLogo, channelName, channelNumber, channelNumberLayout, channelPlaying, channelProgram);
        }
        // Worked case: if only channelLogo is absent, id equals R.id.channelLogo here, and
        // getResourceName yields a name of the form package:id/channelLogo, which ends the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The first argument is not stored.
    public ChannelItemBinding(
            LinearLayout layout,
            TextView channelName,
            TextView channelNumber,
            TextView channelProgram,
            TextView root,
            RadioButton channelLike,
            LinearLayout channelLogo,
            TextView channelNumberLayout,
            TextView channelPlaying
    ) {
        // Each field takes the parameter of the same name, so root ends up holding a TextView and
        // channelLogo a LinearLayout.
        this.channelName = channelName;
        this.channelNumber = channelNumber;
        this.channelProgram = channelProgram;
        this.root = root;
        this.channelLike = channelLike;
        this.channelLogo = channelLogo;
        this.channelNumberLayout = channelNumberLayout;
        this.channelPlaying = channelPlaying;
    }
}
