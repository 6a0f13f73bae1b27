/*
 * Callback with one method that writes to the given OutputSink and may throw IOException.
 */
package app.callback3;

import java.io.IOException;

import app.io.OutputSink;

public interface StreamWriterCallback {
    void writeTo(OutputSink outputSink) throws IOException;
}
