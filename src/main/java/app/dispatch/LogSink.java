/*
 * When mode is 0, writes a GroupBinding's text to the shared Dispatcher logger at error level,
 * attaching its cause when one exists; any other mode prints it to standard output.
 */
package app.dispatch;

import app.messages.GroupBinding;

public final class LogSink {
    public final int mode;

    public LogSink(int mode) {
        this.mode = mode;
    }

    public final void log(GroupBinding data) {
        switch (this.mode) {
            case 0:
                if (data.cause == null) {
                    Dispatcher.logger.error(data.toString());
                } else {
                    Dispatcher.logger.error(data.toString(), (Throwable) data.cause);
                }
                return;
            default:
                System.out.println(data);
                return;
        }
    }
}
