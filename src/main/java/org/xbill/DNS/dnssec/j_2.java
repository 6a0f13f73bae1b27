/*
 * Function object that picks one of three ValidatingResolver continuations by the kind in a. The
 * five-argument constructor always sets kind 2, which takes a KeyEntry and calls t with an SRRset
 * and an AtomicInteger. The six-argument constructor stores the caller's kind: 0 calls f and 1
 * calls k, each after a Void step and each with a Message and NSEC3 state.
 */
package org.xbill.DNS.dnssec;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.xbill.DNS.Message;

/**
 * Chains the next resolver step; kinds 0 and 1 follow a finished step, kind 2 takes a key entry.
 */
public final class j_2 implements Function {
	public final ValidatingResolver b;
	/**
	 * d and e change type with the constructor used, and apply casts them back by kind.
	 */
	public final Object d;
	public final SMessage c;
	public final Object e;
	public final Executor f;
	public final int a;

	public j_2(ValidatingResolver resolver, SRRset rrset, SMessage smessage,
			AtomicInteger remaining, Executor executor) {
		this.a = 2;
		this.b = resolver;
		this.d = rrset;
		this.c = smessage;
		this.e = remaining;
		this.f = executor;
	}

	/**
	 * Any kind other than 0 or 1 falls to the default branch, whose SRRset and AtomicInteger casts
	 * throw ClassCastException on a Message and NSEC3 state.
	 */
	public j_2(ValidatingResolver resolver, SMessage smessage, Message message, Nsec3ValidationState nsec3State,
			Executor executor, int kind) {
		this.a = kind;
		this.b = resolver;
		this.c = smessage;
		this.d = message;
		this.e = nsec3State;
		this.f = executor;
	}

	@Override
	public final Object apply(Object value) {
		switch (a) {
		case 0:
			return ValidatingResolver.f(b, c, (Message) d, (Nsec3ValidationState) e,
					f, (Void) value);
		case 1:
			return ValidatingResolver.k(b, c, (Message) d, (Nsec3ValidationState) e,
					f, (Void) value);
		default:
			return ValidatingResolver.t(b, (SRRset) d, c, AtomicInteger.class.cast(e),
					f, (KeyEntry) value);
		}
	}
}
