// Stand-in for J2V8's com.eclipsesource.v8.JavaVoidCallback: a Java method registered as a JS function
// that returns undefined to the script.
package com.eclipsesource.v8;

public interface JavaVoidCallback {
    void invoke(V8Object receiver, V8Array parameters);
}
