/*
 * Direction of a cipher operation: encrypting or decrypting data.
 */
package crypto;

public enum CipherMode {
  ENCRYPT,
  DECRYPT
}
