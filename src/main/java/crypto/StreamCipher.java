package crypto;

/**
 * Minimal interface for any stream cipher
 */
public interface StreamCipher {
  /**
   * Only init declares CipherException; the other methods throw no checked exceptions.
   */
  public void init(byte[] params) throws CipherException;
  public void processByte(byte _byte);
  public void update(byte[] bytes);
  public void update(byte[] bytes, int offset, int length);
  public byte[] finish();
}
