/*
 * Function object that carries the arguments for one of two ValidatingResolver continuations and
 * passes them on, together with the incoming value, when it is applied. The constructor that was
 * used fixes the kind in a. Kind 0 carries an SRRset and an AtomicInteger and expects a KeyEntry.
 * Kind 1 carries a Name and a Message and expects a Void.
 */
package org.xbill.DNS.dnssec;

import java.io.Serializable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.xbill.DNS.Message;
import org.xbill.DNS.Name;

/**
 * Continues validation with a key entry (kind 0) or after a finished step (kind 1).
 */
public final class c_2 implements Function {
	public final ValidatingResolver b;
	/**
	 * Holds the SRRset for kind 0 or the Name for kind 1; g likewise holds the counter or the
	 * Message.
	 */
	public final Serializable f;
	public final SMessage c;
	public final Object g;
	public final Nsec3ValidationState d;
	public final Executor e;
	public final int a;

	public c_2(ValidatingResolver resolver, SRRset rrset, SMessage smessage, AtomicInteger remaining,
			Nsec3ValidationState nsec3State, Executor executor) {
		this.a = 0;
		this.b = resolver;
		this.f = rrset;
		this.c = smessage;
		this.g = remaining;
		this.d = nsec3State;
		this.e = executor;
	}

	public c_2(ValidatingResolver resolver, SMessage smessage, Name name, Nsec3ValidationState nsec3State,
			Message message, Executor executor) {
		this.a = 1;
		this.b = resolver;
		this.c = smessage;
		this.f = name;
		this.d = nsec3State;
		this.g = message;
		this.e = executor;
	}

	@Override
	public final Object apply(Object value) {
		// Any kind other than 0 takes the second path; the casts throw ClassCastException if the
		// value does not match the kind.
		switch (a) {
		case 0:
			return ValidatingResolver.a(b, (SRRset) f, c,
					AtomicInteger.class.cast(g), d, e, (KeyEntry) value);
		default:
			return ValidatingResolver.r(b, c, (Name) f, d,
					Message.class.cast(g), e, (Void) value);
		}
	}
}
