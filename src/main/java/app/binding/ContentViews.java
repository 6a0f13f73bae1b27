/*
 * Holds nine bound views of a content screen in final public fields with broad view types, so one
 * holder serves three layouts whose widgets differ. Each of the three constructors takes one
 * layout's concrete widgets and sets every field exactly once.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

// ContentViews — holds the bound views of several content layouts.
public final class ContentViews {
    public final TextView statusText;
    public final LinearLayout headerLayout;
    /**
     * bodyContainer is a ViewGroup because it receives a Spinner from the first constructor but a
     * LinearLayout from the other two.
     */
    public final ViewGroup bodyContainer;
    public final TextView titleText;
    public final TextView subtitleText;
    /**
     * iconView, actionButton, closeButton and dividerView are plain View because their widget
     * class varies by constructor; actionButton, for example, is an EditText, a Button or an
     * ImageView, so cast only after checking the type.
     */
    public final View iconView;
    public final View actionButton;
    public final View closeButton;

    public final View dividerView;

    /**
     * Binds the ConstraintLayout-rooted variant. Its parameters include four EditTexts and three
     * Spinners, so a swapped argument still compiles and silently lands in the wrong field.
     */
    public ContentViews(ConstraintLayout rootLayout, EditText titleText, TableRow headerLayout, Button button, Spinner bodyContainer, EditText subtitleText,
                        RadioButton radioButton, RadioButton radioButton2, RadioGroup dividerView, EditText actionButton,
                        Button button2, Spinner iconView, LinearLayout layout, Spinner closeButton, TextView textView, EditText statusText
    ){
        this.titleText = titleText;
        this.headerLayout = headerLayout;
        this.bodyContainer = bodyContainer;
        this.subtitleText = subtitleText;
        this.dividerView = dividerView;
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.closeButton = closeButton;
        this.statusText = statusText;
    }

    /**
     * Binds a variant where each stored field gets a concrete widget, for example actionButton is
     * a real Button and iconView a TextView.
     */
    public ContentViews(LinearLayout headerLayout, LinearLayout bodyContainer, ImageView dividerView, EditText titleText, EditText subtitleText,
                        Button actionButton, TextView iconView, TextView closeButton, TextView statusText
    ){
        this.headerLayout = headerLayout;
        this.bodyContainer = bodyContainer;
        this.dividerView = dividerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionButton =actionButton;
        this.iconView = iconView;
        this.closeButton = closeButton;
        this.statusText = statusText;
    }


    public ContentViews(RelativeLayout rootLayout, TextView iconView, TextView closeButton, TextView statusText, LinearLayout headerLayout, ImageView dividerView,
                        TextView titleText, TextView subtitleText, LinearLayout bodyContainer, ImageView actionButton
    ){
        this.iconView = iconView;
        this.closeButton = closeButton;
        this.statusText = statusText;
        this.headerLayout = headerLayout;
        this.dividerView = dividerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bodyContainer = bodyContainer;
        this.actionButton = actionButton;
    }
}
