package functions;

import core.FunctionBase;

/**
 * Interface for functions that take no arguments and return a value.
 *
 */
public interface ZeroArgFunction extends FunctionBase {

    /**
     * Takes no arguments; implementations may return any object, including null.
     */
    public abstract Object invoke();
}
