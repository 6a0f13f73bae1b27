// Stand-in for J2V8's com.eclipsesource.v8.V8Value: a handle to a JS value of a runtime. Here the value
// is a Mozilla Rhino object.
package com.eclipsesource.v8;

import org.mozilla.javascript.Scriptable;

public abstract class V8Value implements Releasable {
    protected V8 v8;
    protected Scriptable scriptable;
    protected boolean released;

    protected V8Value() {
    }

    protected V8Value(V8 v8) {
        this.v8 = v8;
    }

    public V8 getRuntime() {
        return v8;
    }

    public boolean isUndefined() {
        return false;
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public void release() {
        released = true;
    }

    /** Not in J2V8: the Rhino object behind this handle. */
    Scriptable getScriptable() {
        return scriptable;
    }
}
