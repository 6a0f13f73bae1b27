package app.callback2;

/**
 * Interface of FieldElement (the BouncyCastle ECConstants role under the app's name); no members are used.
 */
public interface ToastUtils {
}
