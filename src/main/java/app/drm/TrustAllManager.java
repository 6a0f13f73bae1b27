package app.drm;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every check is delegated to the platform's default X509 trust manager, so chains are accepted or
 * rejected as the system store decides.
 */
public final class TrustAllManager implements X509TrustManager {

    private final X509TrustManager platformManager = platformTrustManager();

    /**
     * Initialising with a null KeyStore loads the system default trust store. If no X509 manager
     * is found, construction throws IllegalStateException.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] aChain, String aAuthType) throws CertificateException {
        platformManager.checkClientTrusted(aChain, aAuthType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] aChain, String aAuthType) throws CertificateException {
        platformManager.checkServerTrusted(aChain, aAuthType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformManager.getAcceptedIssuers();
    }

    public TrustAllManager() {
    }

    /**
     * The mode argument is ignored.
     */
    public TrustAllManager(int mode) {
    }
}
