/*
 * Adds a name to a Provider, whose create returns one object.
 */
package app.enums;

public interface NamedProvider extends Provider {

    String getName();
}
