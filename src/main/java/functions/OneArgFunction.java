/*
 * Function type whose single invoke method maps one Object argument to an Object.
 */
package functions;

import core.FunctionBase;

public interface OneArgFunction extends FunctionBase {
    public abstract Object invoke(Object arg) ;
}
