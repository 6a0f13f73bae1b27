/*
 * BiFunction for a handle-style stage that receives the step's Void result or its Throwable and
 * passes both, with the captured resolver, message, name, type and NSEC3 state, to
 * ValidatingResolver.s.
 */
package org.xbill.DNS.dnssec;

import java.util.function.BiFunction;

import org.xbill.DNS.Name;

/**
 * Handles the outcome of a step, whether it completed or failed.
 */
public final class f_2 implements BiFunction {
	public final ValidatingResolver a;
	public final SMessage b;
	public final Name c;
	public final int d;
	public final Nsec3ValidationState e;

	public f_2(ValidatingResolver resolver, SMessage smessage, Name name, int type, Nsec3ValidationState state) {
		this.a = resolver;
		this.b = smessage;
		this.c = name;
		this.d = type;
		this.e = state;
	}

	@Override
	public final Object apply(Object input, Object failure) {
		// With handle, failure is null after normal completion and input is null after exceptional
		// completion.
		return ValidatingResolver.s(a, b, c, d, e, (Void) input, (Throwable) failure);
	}
}
