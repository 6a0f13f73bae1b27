/*
 * Function that waits for a Boolean result and then calls ValidatingResolver.i with the captured
 * resolver, message, SMessage, map, two lists and executor.
 */
package org.xbill.DNS.dnssec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Function;

import org.xbill.DNS.Message;

/**
 * Continues with a message once a boolean result is known.
 */
public final class g_2 implements Function {
	public final ValidatingResolver a;
	public final Message b;
	public final SMessage c;
	/**
	 * These are declared as interfaces, but the constructor only accepts HashMap and ArrayList,
	 * which is why the downcasts in apply succeed.
	 */
	public final Map d;
	public final List e;
	public final List f;
	public final Executor g;

	public g_2(ValidatingResolver resolver, Message message, SMessage smessage, HashMap map, ArrayList firstList,
			ArrayList secondList, Executor executor) {
		this.a = resolver;
		this.b = message;
		this.c = smessage;
		this.d = map;
		this.e = firstList;
		this.f = secondList;
		this.g = executor;
	}

	@Override
	public final Object apply(Object input) {
		
		final Boolean cacheMsg; 
		// Input that is not a Boolean throws ClassCastException here.
		cacheMsg = (Boolean) input;
		
		return ValidatingResolver.i(a, b, c, (HashMap) d, (ArrayList) e, (ArrayList) f, g, cacheMsg);
		
	}
}
