/*
 * Marker interface extending FunctionBase; it declares no methods of its own.
 */
package functions;

import core.FunctionBase;

public interface ValueMarker extends FunctionBase {
}
