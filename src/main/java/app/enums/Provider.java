package app.enums;

/**
 * A source of one object, returned by get.
 */
public interface Provider {
  Object get();
}
