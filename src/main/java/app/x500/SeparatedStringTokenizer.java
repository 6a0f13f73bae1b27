/*
 * Splits a string on a separator, treating double quotes and backslash escapes as protecting it.
 * Each nextToken returns the text up to the next unprotected separator, with quotes and
 * backslashes kept, then returns null once exhausted.
 */
package app.x500;

public final class SeparatedStringTokenizer {
    public final String source;
    public final char separator;
    public int position;

    public SeparatedStringTokenizer(String source, char separator) {
        // These characters drive quoting and escaping, so a separator equal to one would never be
        // matched.
        if (separator == '"' || separator == '\\') {
            throw new IllegalArgumentException("reserved separator character");
        }
        this.source = source;
        this.separator = separator;
        // Starting at -1 makes the first token begin at 0; an empty source starts at its length,
        // so nextToken returns null immediately.
        this.position = source.length() < 1 ? 0 : -1;
    }

    public final String nextToken() {
        if (position >= source.length()) {
            return null;
        }
        int startPos = position + 1;
        boolean inEscape = false;
        boolean inQuotes = false;

        while (true) {
            position++;
            if (position < source.length()) {
                char c = source.charAt(position);
                // The character after a backslash is skipped even if it is a quote or separator.
                if (inEscape) {
                    inEscape = false;
                    continue;
                }
                if (c == '"') {
                    inQuotes = !inQuotes;
                    continue;
                }
                if (inQuotes && c != '\\') {
                    continue;
                }
                if (c == '\\') {
                    inEscape = true;
                    continue;
                }
                if (c == separator) {
                    break;
                }
                continue;
            } else if (inEscape || inQuotes) {
                throw new IllegalArgumentException("badly formatted directory string");
            }
            break;
        }
        // For "a," this yields "a", then "", then null.
        return source.substring(startPos, position);
    }
}
