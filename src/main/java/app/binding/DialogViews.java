/*
 * Keeps every view of one dialog layout in final public fields, set once by a single constructor.
 * The holder has no behavior, so callers read the fields directly to fill text, toggle the
 * progress bar or collect the four inputs.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

// DialogViews — holds the bound views of a dialog layout.
public final class DialogViews {
    public final LinearLayout headerLayout;
    public final LinearLayout bodyLayout;
    public final LinearLayout footerLayout;
    public final TextView titleText;
    public final TextView messageText;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final LinearLayout buttonRow;
    public final TextView hintText;
    public final ProgressBar progressBar;
    public final CardView cardView;
    public final ImageView iconView;
    /**
     * firstInput through thirdInput and extraInput are separate EditText fields; the constructor
     * receives extraInput last, after progressBar, not beside the other three.
     */
    public final EditText firstInput;
    public final EditText secondInput;
    public final EditText thirdInput;
    public final EditText extraInput;


    /**
     * Parameter order differs from field order, and many parameters share a type (four
     * LinearLayouts, four EditTexts, three TextViews), so arguments must be passed in exactly this
     * order or they bind to the wrong field without any compile error.
     */
    public DialogViews(LinearLayout headerLayout, ImageView iconView, LinearLayout bodyLayout, TextView titleText, LinearLayout footerLayout,
                       TextView messageText, EditText firstInput, EditText secondInput, EditText thirdInput, LinearLayout buttonRow,
                       TextView hintText, Button primaryButton, CardView cardView, Button secondaryButton, ProgressBar progressBar, EditText extraInput){
        this.headerLayout = headerLayout;
        this.iconView = iconView;
        this.bodyLayout = bodyLayout;
        this.titleText = titleText;
        this.footerLayout = footerLayout;
        this.messageText = messageText;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.buttonRow = buttonRow;
        this.hintText = hintText;
        this.primaryButton = primaryButton;
        this.cardView = cardView;
        this.secondaryButton = secondaryButton;
        this.progressBar = progressBar;
        this.extraInput = extraInput;
    }
}
