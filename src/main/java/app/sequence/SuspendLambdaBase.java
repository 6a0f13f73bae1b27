/*
 * Abstract base declaring create(Object, Completion); both constructors do nothing.
 */
package app.sequence;

import h5.Completion;

public abstract class SuspendLambdaBase {
    public SuspendLambdaBase() {}

    public abstract kotlin.coroutines.intrinsics.a_2 create(Object obj, Completion completion);

    public SuspendLambdaBase(int i) {}
}
