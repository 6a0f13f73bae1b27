package app.ui.listeners;

/**
 * Attribute ids of a styleable declaration.
 */
public abstract class ThemeAttrs {

  /**
   * Indices into this array are attribute positions, so keep the order.
   */
  public static final int[] THEME_ATTRS = {2130968695, 2130968696, 2130968941, 2130968942, 2130968944,
      2130968945, 2130968946, 2130968947, 2130968948};

}
