// Stand-in for J2V8's com.eclipsesource.v8.V8Array: a JS array, here a Mozilla Rhino array of the
// runtime's scope. Reads follow V8Object's conversions.
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class V8Array extends V8Object {

    public V8Array(V8 v8) {
        super(v8, newArray(v8));
    }

    /** Not in J2V8: wraps a Rhino array of the runtime. */
    V8Array(V8 v8, Scriptable array) {
        super(v8, array);
    }

    private static Scriptable newArray(V8 v8) {
        Context cx = v8.enter();
        try {
            return cx.newArray(v8.scope, 0);
        } finally {
            Context.exit();
        }
    }

    public int length() {
        Object length = ScriptableObject.getProperty(scriptable, "length");
        return length instanceof Number ? ((Number) length).intValue() : 0;
    }

    public Object get(int index) {
        return v8.toJava(ScriptableObject.getProperty(scriptable, index));
    }

    public String getString(int index) {
        Object value = get(index);
        if (value instanceof String) return (String) value;
        throw new V8ResultUndefined("index " + index + " is not a string");
    }

    public int getInteger(int index) {
        Object value = get(index);
        if (value instanceof Number) return ((Number) value).intValue();
        throw new V8ResultUndefined("index " + index + " is not a number");
    }

    public double getDouble(int index) {
        Object value = get(index);
        if (value instanceof Number) return ((Number) value).doubleValue();
        throw new V8ResultUndefined("index " + index + " is not a number");
    }

    public boolean getBoolean(int index) {
        Object value = get(index);
        if (value instanceof Boolean) return (Boolean) value;
        throw new V8ResultUndefined("index " + index + " is not a boolean");
    }

    public V8Object getObject(int index) {
        Object value = get(index);
        if (value == null || value instanceof V8Object) return (V8Object) value;
        throw new V8ResultUndefined("index " + index + " is not an object");
    }

    public V8Array getArray(int index) {
        Object value = get(index);
        if (value == null || value instanceof V8Array) return (V8Array) value;
        throw new V8ResultUndefined("index " + index + " is not an array");
    }

    public V8Array push(int value) {
        return append(value);
    }

    public V8Array push(boolean value) {
        return append(value);
    }

    public V8Array push(double value) {
        return append(value);
    }

    public V8Array push(String value) {
        return append(value);
    }

    public V8Array push(V8Value value) {
        return append(value);
    }

    public V8Array push(Object value) {
        return append(value);
    }

    public V8Array pushNull() {
        return append(null);
    }

    public V8Array pushUndefined() {
        return append(V8.getUndefined());
    }

    /**
     * Any other Java object is wrapped by Rhino's javaToJS in this stub, whereas J2V8's push
     * accepts only numbers, strings, booleans, null and V8 values and throws
     * IllegalArgumentException for other types.
     */
    private V8Array append(Object value) {
        ScriptableObject.putProperty(scriptable, length(), v8.toJs(value));
        return this;
    }
}
