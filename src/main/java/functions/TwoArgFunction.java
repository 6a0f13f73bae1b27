package functions;

import core.FunctionBase;

/**
 * Interface for functions that take two arguments and return a value.
 *
 */
public interface TwoArgFunction extends FunctionBase {
    /**
     * Both arguments are untyped Object; implementations cast them as needed.
     */
    public abstract Object invoke(Object arg1, Object arg2);
}
