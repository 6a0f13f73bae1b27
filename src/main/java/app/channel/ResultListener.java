/*
 * Callback pair that reports either a string result or an error message.
 */
package app.channel;

public interface ResultListener {
    void onSuccess2(String str);

    void onError(String str);
}
