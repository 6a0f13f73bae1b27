// Stand-in for J2V8's com.eclipsesource.v8.V8Object: a JS object, here a Mozilla Rhino object of the
// runtime's scope. Values read back follow J2V8: int-valued numbers as Integer, other numbers as
// Double, strings, booleans, null, objects/arrays/functions as V8Object/V8Array/V8Function and a
// missing key as V8.getUndefined().
package com.eclipsesource.v8;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import java.util.ArrayList;
import java.util.List;

public class V8Object extends V8Value {

    protected V8Object() {
    }

    public V8Object(V8 v8) {
        super(v8);
        Context cx = v8.enter();
        try {
            this.scriptable = cx.newObject(v8.scope);
        } finally {
            Context.exit();
        }
    }

    /** Not in J2V8: wraps a Rhino object of the runtime. */
    V8Object(V8 v8, Scriptable scriptable) {
        super(v8);
        this.scriptable = scriptable;
    }

    public boolean contains(String key) {
        return ScriptableObject.hasProperty(scriptable, key);
    }

    public String[] getKeys() {
        List<String> keys = new ArrayList<>();
        for (Object id : scriptable.getIds()) keys.add(String.valueOf(id));
        return keys.toArray(new String[0]);
    }

    /**
     * Reads and writes go on after release() in this stub, whereas J2V8 throws an
     * IllegalStateException when a released handle is used.
     */
    public Object get(String key) {
        return v8.toJava(ScriptableObject.getProperty(scriptable, key));
    }

    public String getString(String key) {
        Object value = get(key);
        if (value instanceof String) return (String) value;
        throw new V8ResultUndefined("key " + key + " is not a string");
    }

    public int getInteger(String key) {
        Object value = get(key);
        if (value instanceof Number) return ((Number) value).intValue();
        throw new V8ResultUndefined("key " + key + " is not a number");
    }

    public double getDouble(String key) {
        Object value = get(key);
        if (value instanceof Number) return ((Number) value).doubleValue();
        throw new V8ResultUndefined("key " + key + " is not a number");
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        if (value instanceof Boolean) return (Boolean) value;
        throw new V8ResultUndefined("key " + key + " is not a boolean");
    }

    public V8Object getObject(String key) {
        Object value = get(key);
        if (value == null || value instanceof V8Object) return (V8Object) value;
        throw new V8ResultUndefined("key " + key + " is not an object");
    }

    public V8Array getArray(String key) {
        Object value = get(key);
        if (value == null || value instanceof V8Array) return (V8Array) value;
        throw new V8ResultUndefined("key " + key + " is not an array");
    }

    public V8Object add(String key, int value) {
        return put(key, value);
    }

    public V8Object add(String key, boolean value) {
        return put(key, value);
    }

    public V8Object add(String key, double value) {
        return put(key, value);
    }

    public V8Object add(String key, String value) {
        return put(key, value);
    }

    public V8Object add(String key, V8Value value) {
        return put(key, value);
    }

    public V8Object addUndefined(String key) {
        return put(key, V8.getUndefined());
    }

    public V8Object addNull(String key) {
        return put(key, null);
    }

    public V8Object registerJavaMethod(final JavaCallback callback, final String jsFunctionName) {
        ScriptableObject.putProperty(scriptable, jsFunctionName, new JavaFunction(jsFunctionName) {
            @Override
            Object invoke(V8Object receiver, V8Array parameters) {
                return callback.invoke(receiver, parameters);
            }
        });
        return this;
    }

    public V8Object registerJavaMethod(final JavaVoidCallback callback, final String jsFunctionName) {
        ScriptableObject.putProperty(scriptable, jsFunctionName, new JavaFunction(jsFunctionName) {
            @Override
            Object invoke(V8Object receiver, V8Array parameters) {
                callback.invoke(receiver, parameters);
                return V8.getUndefined();
            }
        });
        return this;
    }

    public Object executeFunction(String name, V8Array parameters) {
        Object fn = ScriptableObject.getProperty(scriptable, name);
        if (!(fn instanceof Function)) throw new V8ScriptExecutionException(null, 0, name + " is not a function", null, null);
        return v8.call((Function) fn, scriptable, parameters);
    }

    public Object executeJSFunction(String name, Object... parameters) {
        V8Array array = new V8Array(v8);
        for (Object p : parameters) array.push(p);
        try {
            return executeFunction(name, array);
        } finally {
            array.release();
        }
    }

    @Override
    public String toString() {
        return released ? "[Object released]" : Context.toString(scriptable);
    }

    private V8Object put(String key, Object value) {
        ScriptableObject.putProperty(scriptable, key, v8.toJs(value));
        return this;
    }

    /** The JS function made for a registered Java callback. */
    private abstract class JavaFunction extends BaseFunction {
        private final String name;

        JavaFunction(String name) {
            this.name = name;
            ScriptRuntimeHolder.setup(this, v8.scope);
        }

        abstract Object invoke(V8Object receiver, V8Array parameters);

        @Override
        public String getFunctionName() {
            return name;
        }

        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            // The parameter array and receiver stay usable after the callback returns in this
            // stub, whereas J2V8 releases both once the callback returns.
            V8Array parameters = new V8Array(v8, cx.newArray(v8.scope, args == null ? new Object[0] : args));
            V8Object receiver = thisObj == null ? v8 : (V8Object) v8.toJava(thisObj);
            return v8.toJs(invoke(receiver, parameters));
        }
    }

    /** Gives a function the scope's Function prototype. */
    private static final class ScriptRuntimeHolder {
        static void setup(BaseFunction fn, Scriptable scope) {
            fn.setParentScope(scope);
            fn.setPrototype(ScriptableObject.getFunctionPrototype(scope));
        }
    }

    /** Stand-in for J2V8's V8Object.Undefined: what V8.getUndefined() returns. */
    static final class Undefined extends V8Object {
        @Override
        public boolean isUndefined() {
            return true;
        }

        @Override
        public boolean contains(String key) {
            return false;
        }

        @Override
        public Object get(String key) {
            return this;
        }

        @Override
        public String[] getKeys() {
            return new String[0];
        }

        @Override
        public void release() {
        }

        @Override
        public String toString() {
            return "undefined";
        }
    }
}
