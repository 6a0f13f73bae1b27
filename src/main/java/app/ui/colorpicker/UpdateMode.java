/*
 * Lists two update modes, ALWAYS and LAST, with no behavior of their own.
 */
package app.ui.colorpicker;

public enum UpdateMode {

    ALWAYS,
    LAST
}
