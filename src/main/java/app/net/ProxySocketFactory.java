/*
 * Hands out sockets that all use the fixed proxy field, which is Proxy.NO_PROXY here, so they
 * connect directly. Each connecting createSocket overload turns its host and port into
 * InetSocketAddress values and delegates to connect. connect creates the socket, binds it to the
 * local address when one is given, then connects within timeoutMillis. The no-argument
 * createSocket returns a socket that is not yet connected.
 */
package app.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

import javax.net.SocketFactory;

import org.slf4j.LoggerFactory;
import org.slf4j.Logger;

public final class ProxySocketFactory extends SocketFactory {
	public static final Logger log = LoggerFactory.getLogger(ProxySocketFactory.class);
	// Opens a socket through the proxy, optionally bound to a local address first
	public final Socket connect(InetSocketAddress endpoint, InetSocketAddress localAddr) throws IOException {
		Socket socket = new Socket(proxy);
		try {
			if (localAddr != null) {
				socket.bind(localAddr);
			}
			log.debug("Connecting to {}", endpoint);
			// Throws SocketTimeoutException if the connection is not established within 5000 ms.
			socket.connect(endpoint, timeoutMillis);
		} catch (IOException | RuntimeException e) {
			// A failed bind or connect leaves an open socket, so it is closed here. A close error
			// is attached as suppressed so the caller still sees the original failure.
			try {
				socket.close();
			} catch (IOException closeError) {
				e.addSuppressed(closeError);
			}
			throw e;
		}
		return socket;
	}
	@Override
	public Socket createSocket() {
		return new Socket(proxy);
	}
	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return connect(new InetSocketAddress(host, port), null);
	}
	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return connect(new InetSocketAddress(host, port), new InetSocketAddress(localHost, localPort));
	}
	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return connect(new InetSocketAddress(host, port), null);
	}
	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return connect(new InetSocketAddress(address, port), new InetSocketAddress(localAddress, localPort));
	}
	/**
	 * Both fields are assigned during construction, so connect and createSocket can rely on them
	 * even though they are declared last.
	 */
	public final Proxy proxy = Proxy.NO_PROXY;
	public final int timeoutMillis = 5000;
}
