// Stand-in for J2V8's com.eclipsesource.v8.V8, the JS runtime (J2V8's Android V8 natives cannot load on
// a JVM). It runs scripts for real on Mozilla Rhino (org.mozilla:rhino, ES6 language level,
// interpreted): this object is the runtime's global scope; execute*Script evaluate source text;
// script errors come out as V8ScriptExecutionException.
package com.eclipsesource.v8;

import org.mozilla.javascript.ConsString;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.WrappedException;

public class V8 extends V8Object {
    private static final V8Object UNDEFINED = new V8Object.Undefined();

    final ScriptableObject scope;

    private V8() {
        this.v8 = this;
        Context cx = enter();
        try {
            this.scope = cx.initStandardObjects();
            this.scriptable = scope;
        } finally {
            Context.exit();
        }
    }

    public static V8 createV8Runtime() {
        return new V8();
    }

    public static V8 createV8Runtime(String globalAlias) {
        V8 v8 = new V8();
        if (globalAlias != null) ScriptableObject.putProperty(v8.scope, globalAlias, v8.scope);
        return v8;
    }

    public static V8Object getUndefined() {
        return UNDEFINED;
    }

    public Object executeScript(String script) {
        return executeScript(script, null, 0);
    }

    public Object executeScript(String script, String scriptName, int lineNumber) {
        Context cx = enter();
        try {
            return toJava(cx.evaluateString(scope, script, scriptName == null ? "script" : scriptName, lineNumber + 1, null));
        } catch (RhinoException e) {
            throw scriptException(e);
        } finally {
            Context.exit();
        }
    }

    public void executeVoidScript(String script) {
        executeScript(script);
    }

    public String executeStringScript(String script) {
        Object result = executeScript(script);
        if (result instanceof String) return (String) result;
        throw new V8ResultUndefined("script result is not a string");
    }

    public int executeIntegerScript(String script) {
        Object result = executeScript(script);
        if (result instanceof Number) return ((Number) result).intValue();
        throw new V8ResultUndefined("script result is not a number");
    }

    public boolean executeBooleanScript(String script) {
        Object result = executeScript(script);
        if (result instanceof Boolean) return (Boolean) result;
        throw new V8ResultUndefined("script result is not a boolean");
    }

    public V8Object executeObjectScript(String script) {
        Object result = executeScript(script);
        if (result == null || result instanceof V8Object) return (V8Object) result;
        throw new V8ResultUndefined("script result is not an object");
    }

    public V8Array executeArrayScript(String script) {
        Object result = executeScript(script);
        if (result == null || result instanceof V8Array) return (V8Array) result;
        throw new V8ResultUndefined("script result is not an array");
    }

    @Override
    public void release() {
        release(true);
    }

    /**
     * The flag is ignored and nothing is freed in this stub, whereas J2V8 releases the native
     * runtime and, with the flag set, throws IllegalStateException when handles made in it are
     * still unreleased.
     */
    public void release(boolean reportMemoryLeaks) {
        released = true;
    }

    /** Not in J2V8: enters a Rhino context for the calling thread (leave with Context.exit()). */
    Context enter() {
        // Any thread may enter the runtime here, whereas J2V8 binds a runtime to the thread that
        // holds its locker and throws an Error on access from another thread.
        Context cx = Context.enter();
        cx.setLanguageVersion(Context.VERSION_ES6);
        cx.setOptimizationLevel(-1);
        return cx;
    }

    /** Not in J2V8: calls a JS function with the values of a parameter array. */
    Object call(Function fn, Scriptable thisObj, V8Array parameters) {
        Context cx = enter();
        try {
            int n = parameters == null ? 0 : parameters.length();
            Object[] args = new Object[n];
            for (int i = 0; i < n; i++) args[i] = ScriptableObject.getProperty(parameters.getScriptable(), i);
            return toJava(fn.call(cx, scope, thisObj, args));
        } catch (RhinoException e) {
            throw scriptException(e);
        } finally {
            Context.exit();
        }
    }

    /** Not in J2V8: a Rhino value as J2V8 hands it to Java. */
    Object toJava(Object value) {
        if (value == null) return null;
        if (value == org.mozilla.javascript.Undefined.instance || value == Scriptable.NOT_FOUND) return UNDEFINED;
        if (value instanceof Boolean || value instanceof String) return value;
        if (value instanceof ConsString || value instanceof CharSequence) return value.toString();
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE && !(d == 0 && 1 / d < 0)) return (int) d;
            return d;
        }
        if (value instanceof org.mozilla.javascript.Wrapper) return ((org.mozilla.javascript.Wrapper) value).unwrap();
        if (value == scope) return this;
        if (value instanceof NativeArray) return new V8Array(this, (Scriptable) value);
        if (value instanceof Function) return new V8Function(this, (Function) value);
        if (value instanceof Scriptable) return new V8Object(this, (Scriptable) value);
        return value;
    }

    /** Not in J2V8: a Java value as a Rhino value of this runtime. */
    Object toJs(Object value) {
        if (value == null) return null;
        if (value instanceof V8Value) {
            V8Value v = (V8Value) value;
            return v.isUndefined() ? org.mozilla.javascript.Undefined.instance : v.getScriptable();
        }
        if (value instanceof Integer || value instanceof Double || value instanceof Boolean || value instanceof String) return value;
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof CharSequence) return value.toString();
        return Context.javaToJS(value, scope);
    }

    private static V8ScriptExecutionException scriptException(RhinoException e) {
        Throwable cause = e instanceof WrappedException ? ((WrappedException) e).getWrappedException() : e;
        return new V8ScriptExecutionException(e.sourceName(), e.lineNumber(), e.details(), e.getScriptStackTrace(), cause);
    }
}
