/*
 * Abstract DataHolder base that fixes variant at 0 for every subclass.
 */
package app.auth;

public abstract class BaseHolder extends DataHolder {
    protected BaseHolder() {
        super(0);
    }
}
