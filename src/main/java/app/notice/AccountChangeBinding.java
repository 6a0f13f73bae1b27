/*
 * Holds the views of the change-password layout as plain View fields, set once by the constructor
 * from the typed widgets it receives, so callers cast each field back to its widget type before
 * use.
 */
package app.notice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Binding of account_change_layout (change password). Callers cast the fields.
 */
public final class AccountChangeBinding {
    public final View root;

    public final View rootLayout;

    public final View noticeIcon;

    public final View closeLayout;

    public final View submitButton;

    public final View newPasswordInput;

    public final View oldPasswordInput;

    public final View confirmPasswordInput;

    public AccountChangeBinding(LinearLayout root, ImageView closeImage, LinearLayout closeLayout, Button submit, EditText newPassword, EditText oldPassword, EditText passPassword) {
        this.root = root;
        // rootLayout and root refer to the same LinearLayout.
        this.rootLayout = root;
        // noticeIcon holds the close image view passed in.
        this.noticeIcon = closeImage;
        this.closeLayout = closeLayout;
        this.submitButton = submit;
        this.newPasswordInput = newPassword;
        this.oldPasswordInput = oldPassword;
        this.confirmPasswordInput = passPassword;
    }
}
