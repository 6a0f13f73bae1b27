package functions;

import core.FunctionBase;

/**
 * Interface for functions that take three arguments and return a value.
 *
 */
public interface ThreeArgFunction extends FunctionBase {
    /**
     * All three arguments are plain Object; implementations handle any type checking.
     */
    public abstract Object invoke(Object arg1, Object arg2, Object arg3);
}
