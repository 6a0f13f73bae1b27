package androidx.emoji2.text;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * Project code under a library name, one role per type (only the roles written so far):
 * 3 an OkHttp resolver that sends every name to the channel's host (value: that host name or address).
 */
public final class s_2 implements Dns {
    public final Object value;
    public final int type;

    public s_2(Object value, int type) {
        this.value = value;
        this.type = type;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Arrays.asList(InetAddress.getAllByName((String) value));
    }
}
