package org.xbill.DNS.dnssec;

/**
 * Runs ValidatingResolver.e with a message and a flag.
 */
public final class l_2 implements Runnable {
	public final SMessage b;
	public final boolean c;

	public l_2(SMessage message, boolean flag) {
		this.b = message;
		this.c = flag;
	}

	@Override
	public final void run() {
		// Static call; this runnable holds no resolver reference, only the message and flag.
		ValidatingResolver.e(b, c);
	}
}
