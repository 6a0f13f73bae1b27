package app.network;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Answers a proxy's 407 with Basic credentials from a "user:password" pair (userPass[0], [1]);
 * gives up when the same credentials were already refused.
 */
public final class ProxyAuthenticator implements Authenticator {
    public final String[] userPass;
    public final int type;

    public ProxyAuthenticator(String[] userPass, int type) {
        this.userPass = userPass;
        this.type = type;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        String credential = Credentials.basic(userPass[0], userPass.length > 1 ? userPass[1] : "");
        if (credential.equals(response.request().header("Proxy-Authorization"))) return null;
        return response.request().newBuilder().header("Proxy-Authorization", credential).build();
    }
}
