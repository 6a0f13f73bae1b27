package crypto;

/**
 * Exception raised by cipher operations.
 */
public final class CipherException extends Exception {

  /**
   * Carries either a message or an underlying exception as its cause.
   */
  public CipherException(String str) {
    super(str);
  }

  public CipherException(Exception ex) {
    super(ex);
  }
}
