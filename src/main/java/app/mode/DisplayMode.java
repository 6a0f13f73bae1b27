/*
 * Names three display modes, ALWAYS, LAST and FADE, with no fields or behavior.
 */
package app.mode;

public enum DisplayMode { ALWAYS, LAST, FADE }
