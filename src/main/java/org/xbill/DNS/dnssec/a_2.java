/*
 * Consumer that adds each record it accepts to the RRset given at construction.
 */
package org.xbill.DNS.dnssec;

import java.util.function.Consumer;

import org.xbill.DNS.RRset;
import org.xbill.DNS.Record;

/**
 * Adds each received record to an RRset.
 */
public final class a_2 implements Consumer {

	public final RRset a;

	public a_2(RRset rrset) {
		this.a = rrset;
	}

	@Override
	public final void accept(Object result) {
		// Input that is not a Record throws ClassCastException.
		a.addRR(Record.class.cast(result));
	}
}
