// Stand-in for J2V8's com.eclipsesource.v8.V8ResultUndefined: thrown when a typed read (getString,
// getInteger, ...) finds a value of another type.
package com.eclipsesource.v8;

public class V8ResultUndefined extends RuntimeException {
    public V8ResultUndefined(String message) {
        super(message);
    }
}
