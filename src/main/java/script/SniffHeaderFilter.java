/*
 * Copies request headers into a V8 object as name and value pairs. It skips any name equal to
 * accept or containing sec-ch-ua, range or accept-, compared case-insensitively.
 */
package script;

import com.eclipsesource.v8.V8Object;

import java.util.function.BiConsumer;

public final class SniffHeaderFilter implements BiConsumer<String, String> {
    public final V8Object target;

    public SniffHeaderFilter(V8Object target) {
        this.target = target;
    }

    @Override
    public void accept(String name, String value) {
        // The lowercased name is used only for the test; the original name and value are what get
        // stored.
        String lowerCaseName = name.toLowerCase();
        if (!lowerCaseName.equals("accept") &&
                !lowerCaseName.contains("sec-ch-ua") &&
                !lowerCaseName.contains("range") &&
                !lowerCaseName.contains("accept-")) {
            this.target.add(name, value);
        }
    }
}
