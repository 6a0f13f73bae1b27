// Stand-in for J2V8's com.eclipsesource.v8.Releasable (J2V8's V8 natives cannot load on a JVM; this
// stand-in runs scripts on Mozilla Rhino).
package com.eclipsesource.v8;

public interface Releasable {
    void release();
}
