/*
 * Holds no state; both constructors do nothing and ignore the int.
 */
package okio;

public final class t_2 {
    public t_2() {
    }

    public t_2(int i) {
    }
}
