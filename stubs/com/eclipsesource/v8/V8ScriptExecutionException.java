// Stand-in for J2V8's com.eclipsesource.v8.V8ScriptExecutionException: thrown by the execute* calls
// when the script fails (here: when Rhino reports a script error).
package com.eclipsesource.v8;

public class V8ScriptExecutionException extends RuntimeException {
    private final String fileName;
    private final int lineNumber;
    private final String jsMessage;
    private final String jsStackTrace;

    public V8ScriptExecutionException(String fileName, int lineNumber, String jsMessage, String jsStackTrace, Throwable cause) {
        super((fileName == null ? "" : fileName) + ":" + lineNumber + ": " + jsMessage, cause);
        this.fileName = fileName;
        this.lineNumber = lineNumber;
        this.jsMessage = jsMessage;
        this.jsStackTrace = jsStackTrace;
    }

    public String getFileName() {
        return fileName;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public String getJSMessage() {
        return jsMessage;
    }

    public String getJSStackTrace() {
        return jsStackTrace;
    }
}
