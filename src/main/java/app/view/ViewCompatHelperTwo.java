/*
 * Empty final subclass of e0_2 that adds no fields or methods.
 */
package app.view;

import androidx.core.view.e0_2;

public final class ViewCompatHelperTwo extends e0_2 {
}
