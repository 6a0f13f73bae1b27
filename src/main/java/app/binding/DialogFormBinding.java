/*
 * Bundles the views of a form-style dialog into one holder: a caller that has already located the
 * views passes them to the constructor, and later code reads them through the public final fields.
 * Nothing here inflates a layout or searches for views, so the caller decides which view fills
 * each slot.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Every field is final and set once in the constructor, so a holder keeps the same views for its
 * whole lifetime.
 */
public final class DialogFormBinding {
    public final LinearLayout rootView;

    public final SwitchCompat enableSwitch;

    public final Spinner modeSpinner;

    public final TableRow rowContainer;

    public final EditText nameInput;

    public final SwitchCompat autoUpdateSwitch;

    public final EditText urlInput;

    public final EditText portInput;

    public final Spinner categorySpinner;

    public final EditText hostInput;

    public final EditText userInput;

    public final EditText passwordInput;

    public final EditText extraInput;

    public final EditText notesInput;

    public final Button submitButton;

    /**
     * Stores each argument that has a field of the same name, without null checks, so a null view
     * only surfaces where that field is first used; neighbouring EditText parameters such as
     * nameInput, urlInput and portInput share a type, so swapping them at a call site still
     * compiles.
     */
    public DialogFormBinding(LinearLayout rootView, Button button, SwitchCompat enableSwitch, Spinner modeSpinner, TableRow rowContainer, EditText nameInput, SwitchCompat autoUpdateSwitch, EditText urlInput, EditText portInput, Spinner categorySpinner, EditText hostInput, LinearLayout layout, EditText userInput, EditText passwordInput, EditText extraInput, EditText notesInput, Button submitButton, TextView textView) {
        this.rootView = rootView;
        this.enableSwitch = enableSwitch;
        this.modeSpinner = modeSpinner;
        this.rowContainer = rowContainer;
        this.nameInput = nameInput;
        this.autoUpdateSwitch = autoUpdateSwitch;
        this.urlInput = urlInput;
        this.portInput = portInput;
        this.categorySpinner = categorySpinner;
        this.hostInput = hostInput;
        this.userInput = userInput;
        this.passwordInput = passwordInput;
        this.extraInput = extraInput;
        this.notesInput = notesInput;
        this.submitButton = submitButton;
    }
}
