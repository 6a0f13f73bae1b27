package app.enums;

/**
 * A source of one object, returned by create.
 */
public interface Provider {
  Object create();
}
