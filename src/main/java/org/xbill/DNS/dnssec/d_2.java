/*
 * Function that captures the shared state of an RRset validation (a zone map, two key lists, a
 * counts array and two atomic counters) and, when applied to a KeyEntry, passes all of it to
 * ValidatingResolver.m.
 */
package org.xbill.DNS.dnssec;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * Continues validation of an RRset with a key entry.
 */
public final class d_2 implements Function {
	public final ValidatingResolver a;
	public final SRRset b;
	public final SMessage c;
	public final Map d;
	public final List e;
	public final List f;
	/**
	 * The array and the atomic counters are held by reference, so every function built over the
	 * same objects reads and updates the same values.
	 */
	public final int[] g;
	public final AtomicInteger h;
	public final AtomicInteger i;
	public final Executor j;

	public d_2(ValidatingResolver resolver, SRRset rrset, SMessage smessage,
			Map zones, List pendingKeys, List failedKeys, int[] counts,
			AtomicInteger remaining, AtomicInteger completed, Executor executor) {
		this.a = resolver;
		this.b = rrset;
		this.c = smessage;
		this.d = zones;
		this.e = pendingKeys;
		this.f = failedKeys;
		this.g = counts;
		this.h = remaining;
		this.i = completed;
		this.j = executor;
	}

	@Override
	public final Object apply(Object input) {
		// Input that is not a KeyEntry fails this cast with ClassCastException.
		return ValidatingResolver.m(a, b, c, d, e, f, g, h,
				i, j, (KeyEntry) input);
	}
}
