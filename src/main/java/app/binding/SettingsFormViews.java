/*
 * Holds eleven views of a settings form in final public fields, typed broadly enough to serve two
 * layouts. Each constructor sets every field exactly once from its own layout's widgets, and
 * callers read the fields directly.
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
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

// SettingsFormViews — holds the bound views of the settings form layouts.
public final class SettingsFormViews {
    public final LinearLayout rootLayout;
    public final View avatarView;
    public final ViewGroup contentContainer;
    /**
     * progressView is a ViewGroup because it is a Spinner in the first layout and a LinearLayout
     * in the second.
     */
    public final ViewGroup progressView;
    public final View errorText;
    public final EditText nameInput;
    public final EditText emailInput;
    public final EditText passwordInput;
    /**
     * toolbarLayout is typed TextView so it can hold an EditText from the first constructor or a
     * Button from the second.
     */
    public final TextView toolbarLayout;
    public final LinearLayout footerLayout;
    public final View separatorView;

    /**
     * rootLayout and footerLayout are LinearLayout fields, yet they receive a TableRow and a
     * RadioGroup here, both LinearLayout subclasses. The five Spinner parameters are easy to swap,
     * since any order of them compiles.
     */
    public SettingsFormViews(ConstraintLayout layout, EditText nameInput, TableRow rootLayout, Button button, Spinner contentContainer, EditText emailInput,
                             RadioButton radioButton, RadioButton radioButton2, RadioGroup footerLayout, EditText passwordInput, Button button2,
                             Spinner progressView, LinearLayout linearLayout, Spinner avatarView, Spinner separatorView, TextView textView, Spinner errorText, EditText toolbarLayout){


        this.nameInput = nameInput;
        this.rootLayout = rootLayout;
        this.contentContainer = contentContainer;
        this.emailInput = emailInput;
        this.footerLayout = footerLayout;
        this.passwordInput = passwordInput;
        this.progressView = progressView;
        this.avatarView = avatarView;
        this.separatorView = separatorView;
        this.errorText = errorText;
        this.toolbarLayout = toolbarLayout;
    }

    /**
     * Binds the second form layout, where avatarView is an ImageView and separatorView and
     * errorText are TextViews.
     */
    public SettingsFormViews(LinearLayout rootLayout, ImageView avatarView, LinearLayout contentContainer, LinearLayout footerLayout, TextView separatorView,
                             EditText nameInput, EditText emailInput, EditText passwordInput, Button toolbarLayout, LinearLayout progressView,
                             TextView errorText){
        this.rootLayout = rootLayout;
        this.avatarView = avatarView;
        this.contentContainer = contentContainer;
        this.footerLayout = footerLayout;
        this.separatorView = separatorView;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.toolbarLayout = toolbarLayout;
        this.progressView = progressView;
        this.errorText = errorText;
    }
}
