/*
 * Holds one java.util.logging logger named okio.Okio, shared by the package.
 */
package okio;

import java.util.logging.Logger;

/**
 * An okio logger.
 */
public abstract class h0_2 {
    public static final Logger a = Logger.getLogger("okio.Okio");
}
