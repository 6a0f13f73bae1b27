/*
 * Callback reporting success, or failure with a message.
 */
package app.api;

public interface ResultCallback {
    void onSuccess();

    void onError(String message);
}
