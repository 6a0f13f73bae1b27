/*
 * Extends s_2 with a single method, getToolbar, which returns a u_2.
 */
package app.toolbar;

import androidx.appcompat.widget.u_2;
import androidx.lifecycle.s_2;

public interface ToolbarProvider extends s_2 {
    u_2 getToolbar();
}
