package org.xbill.DNS.dnssec;

import java.util.concurrent.Executor;
import java.util.function.Function;

import org.xbill.DNS.Message;

/**
 * Continues a key search with a received SMessage, through one of two steps chosen by kind.
 */
public final class k_2 implements Function {
	public final ValidatingResolver b;
	public final Message c;
	public final FindKeyState d;
	public final Executor e;
	public final int a;

	public k_2(ValidatingResolver resolver, Message query, FindKeyState findKeyState, Executor executor, int kind) {
		this.a = kind;
		this.b = resolver;
		this.c = query;
		this.d = findKeyState;
		this.e = executor;
	}

	@Override
	public final Object apply(Object value) {
		// Both steps take the same arguments; kind alone decides, and any kind other than 0 goes
		// to n.
		switch (a) {
		case 0:
			return ValidatingResolver.d(b, c, d, e, (SMessage) value);
		default:
			return ValidatingResolver.n(b, c, d, e, (SMessage) value);
		}
	}
}
