/*
 * Combines suspend reporting from Suspendable with the BaseFunction contract.
 */
package app.reflect;

import app.functions.BaseFunction;

public interface SuspendableCallable extends Suspendable, BaseFunction {}
