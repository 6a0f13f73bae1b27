package app.reflect;

/**
 * Implemented by callables that can report whether they are suspend functions.
 */
public interface Suspendable {
    boolean isSuspend();
}
