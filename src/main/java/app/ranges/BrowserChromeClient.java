package app.ranges;

/**
 * Key helper of the crypto:// playlist lines (AppHelper.encryptCryptoUrl / decryptCryptoUrl): the AES-256
 * key is the 32 hex digits of the password's MD5; its characters 8..24 are the IV.
 */
public final class BrowserChromeClient {

    public static String deriveKey(String password) {
        return HashUtils.md5(password);
    }
}
