/*
 * Holds BigInteger constants and a guard rejecting candidates below 2.
 */
package app.prime;

import java.math.BigInteger;

public abstract class Primes {
    public static final BigInteger ONE = BigInteger.valueOf(1L);
    public static final BigInteger TWO = BigInteger.valueOf(2L);

    static {
        BigInteger.valueOf(3L);
    }

    public static void checkCandidate(BigInteger candidate) {
        // signum below 1 rejects zero and negatives; bitLength below 2 rejects 1, while 2 has
        // bitLength 2 and passes.
        if (candidate == null || candidate.signum() < 1 || candidate.bitLength() < 2) {
            throw new IllegalArgumentException("'candidate' must be non-null and >= 2");
        }
    }
}
