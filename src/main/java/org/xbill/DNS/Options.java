package org.xbill.DNS;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Global options.
 */
public final class Options {

	/**
	 * Null means no options at all; keys, and values given with '=', are stored lowercased.
	 */
	private static Map<String, String> table;

	static {
		try {
			// If reading system properties is denied, class loading still succeeds and table stays
			// null.
			refresh();
		} catch (SecurityException ignored) {
		}
	}

	private Options() {
	}

	/**
	 * Checks if an option is defined
	 *
	 * @param option Option to be checked
	 */
	public static boolean check(final String option) {
		if (table == null) {
			return false;
		}

		// Lookup is case-insensitive because the key is lowercased; a null option throws
		// NullPointerException.
		return (table.get(option.toLowerCase()) != null);
	}

	/**
	 * Clears all options
	 */
	public static void clear() {
		// Sets null rather than emptying the map; every reader treats null as no options.
		table = null;
	}

	/**
	 * Gets the value of an option as an integer.
	 *
	 * @param option Option to get the value of
	 * @return The value of the option, or -1 if the value is not a positive integer or the option has no value.
	 */
	public static int intValue(final String option) {
		final String s = value(option);
		if (s != null) {
			try {
				// Zero, negatives and non-numbers all yield -1, so "0" and "abc" give the same
				// answer.
				final int i = Integer.parseInt(s);
				if (i > 0) {

					return i;
				}
			} catch (final NumberFormatException ignored) {
			}
		}

		return -1;
	}

	/**
	 * Is multiline output enabled?
	 */
	public static boolean multiline() {
		if (table == null) {
			return false;
		}

		return (table.get("multiline") != null);
	}

	/**
	 * Refreshes the options set by reloading them from the dnsjava.options system property.
	 */
	public static void refresh() {
		// Adds to existing entries without clearing them; options removed from the property stay
		// set.
		final String s = System.getProperty("dnsjava.options");
		if (s != null) {

			// StringTokenizer skips empty tokens, so "a,,b" sets only a and b.
			final StringTokenizer st = new StringTokenizer(s, ",");
			while (st.hasMoreTokens()) {
				final String token = st.nextToken();
				// Splits at the first '=' only: "a=b=c" gives option "a", value "b=c"; "a=" gives
				// an empty value.
				final int index = token.indexOf('=');
				if (index == -1) {
					set(token);
				} else {
					final String option = token.substring(0, index);
					final String value = token.substring(index + 1);
					set(option, value);
				}
			}
		}
	}

	/**
	 * Sets an option.
	 *
	 * @param option The option to set.
	 */
	public static void set(final String option) {

		if (table == null) {
			table = new HashMap<>();
		}

		table.put(option.toLowerCase(), "true");
	}

	/**
	 * Removes an option.
	 *
	 * @param option The option to remove.
	 */
	public static void unset(final String option) {

		if (table == null) {
			return;
		}

		table.remove(option.toLowerCase());
	}

	/**
	 * Gets the value of an option.
	 *
	 * @param option The option to get the value of.
	 * @return The value of the option, or null if the option has no value.
	 */
	public static String value(final String option) {

		if (table == null) {
			return null;
		}

		final String ret = table.get(option.toLowerCase());

		return ret;
	}

	/**
	 * Sets an option to a value.
	 *
	 * @param option The option to set.
	 * @param value The value of the option.
	 */
	public static void set(final String option, final String value) {

		if (table == null) {
			table = new HashMap<>();
		}

		// The value is lowercased too, so case in values is lost; a null value throws
		// NullPointerException.
		table.put(option.toLowerCase(), value.toLowerCase());
	}

}
