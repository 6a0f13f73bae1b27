// Stand-in for J2V8's com.eclipsesource.v8.JavaCallback: a Java method registered as a JS function
// (see V8Object.registerJavaMethod); its result is handed back to the script.
package com.eclipsesource.v8;

public interface JavaCallback {
    Object invoke(V8Object receiver, V8Array parameters);
}
