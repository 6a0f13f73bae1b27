// Stand-in for J2V8's com.eclipsesource.v8.V8Function: a JS function, here a Mozilla Rhino function.
package com.eclipsesource.v8;

import org.mozilla.javascript.Function;

public class V8Function extends V8Object {

    /** Not in J2V8: wraps a Rhino function of the runtime. */
    V8Function(V8 v8, Function function) {
        super(v8, function);
    }

    public Object call(V8Object receiver, V8Array parameters) {
        Object thisObj = receiver == null || receiver.isUndefined() ? v8.scope : receiver.getScriptable();
        return v8.call((Function) scriptable, (org.mozilla.javascript.Scriptable) thisObj, parameters);
    }
}
