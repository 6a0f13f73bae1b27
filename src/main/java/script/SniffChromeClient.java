/*
 * Reads each page console message and then keeps WebChromeClient's default handling.
 */
package script;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public final class SniffChromeClient extends WebChromeClient {
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        consoleMessage.message();
        return super.onConsoleMessage(consoleMessage);
    }
}
