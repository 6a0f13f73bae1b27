/*
 * Keeps one public, shared array of integer attribute ids in a fixed order; the abstract class has
 * no other members.
 */
package app.theme;

// Styleable attribute ids.
public abstract class ThemeAttributes {
    public static final int[] ATTRIBUTE_IDS = new int[]{
            16842948,
            16842987,
            16842993,
            2130968802,
            2130968803,
            2130968804,
            2130968805,
            2130968806,
            2130968875,
            2130969064,
            2130969105,
            2130969116
    };
}
