package org.xbill.DNS.dnssec;

import java.util.concurrent.Executor;
import java.util.function.Function;

import org.xbill.DNS.Message;

/**
 * Continues with a response; the payload is an executor (kind 0) or an SMessage (other kinds).
 */
public final class i_2 implements Function {
	public final ValidatingResolver b;
	public final Message c;
	public final Object d;
	public final int a;

	public i_2(ValidatingResolver resolver, Message message, Object payload, int kind) {
		this.a = kind;
		this.b = resolver;
		this.c = message;
		this.d = payload;
	}

	@Override
	public final Object apply(Object value) {
		// Kind 0 reads d as an Executor and the value as an SMessage; other kinds read d as an
		// SMessage and expect Void.
		switch (a) {
		case 0:
			return ValidatingResolver.h(b, c, (Executor) d, (SMessage) value);
		default:
			return ValidatingResolver.p(b, c, (SMessage) d, (Void) value);
		}
	}
}
