package org.xbill.DNS.dnssec;

import java.util.function.Function;

import org.xbill.DNS.Message;

/**
 * Passes a result on to one of three resolver steps, chosen by kind.
 */
public final class e implements Function {
	public final Object b;
	public final int a;

	public e(Object state, int kind) {
		this.a = kind;
		this.b = state;
	}

	@Override
	public final Object apply(Object message) {
		// Kind picks both the step and how b is cast: 0 resolver, 1 FindKeyState, anything else
		// Message.
		switch (a) {
		case 0:
			return ValidatingResolver.c(ValidatingResolver.class.cast(b), (SMessage) message);
		case 1:
			return ValidatingResolver.q(FindKeyState.class.cast(b), (Void) message);
		default:
			return ValidatingResolver.g(Message.class.cast(b), (Message) message);
		}
	}
}
