/*
 * Holds no state; both constructors do nothing and ignore the int.
 */
package okio;

public final class u0_2 {
    public u0_2() {
    }

    public u0_2(int i) {
    }
}
