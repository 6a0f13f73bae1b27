/*
 * Consumer that takes a Boolean result and hands it to ValidatingResolver.j together with the
 * captured map, two lists, SMessage and NSEC3 state; it returns nothing.
 */
package org.xbill.DNS.dnssec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Hands a boolean result back to the resolver.
 */
public final class h_2 implements Consumer {

	public final ValidatingResolver a;
	public final Map b;
	public final List c;
	public final List d;
	public final SMessage e;
	public final Nsec3ValidationState f;

	public h_2(ValidatingResolver resolver, HashMap map, ArrayList firstList, ArrayList secondList, SMessage smessage,
			Nsec3ValidationState nsec3State) {
		this.a = resolver;
		this.b = map;
		this.c = firstList;
		this.d = secondList;
		this.e = smessage;
		this.f = nsec3State;
	}

	@Override
	public final void accept(Object result) {
		
		Boolean bool;
		bool = Boolean.class.cast(result);
		
		// These downcasts depend on the constructor accepting only a HashMap and ArrayLists.
		ValidatingResolver.j(a, (HashMap) b, (ArrayList) c, (ArrayList) d, e, f, bool);
	}
}
