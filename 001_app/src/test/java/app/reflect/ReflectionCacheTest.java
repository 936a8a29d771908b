/*
 * Checks two static helpers of ReflectionCache. packArgs is called with zero to six arguments
 * mixing strings, ints, longs and booleans. It must return them as an object array in call order,
 * with primitives boxed to their wrapper types. The field and method lookups must answer null for
 * keys the cache does not hold.
 */
package app.reflect;

import static app.reflect.ReflectionCache.packArgs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ReflectionCacheTest {

    /**
     * Takes actual first, so each call reads like the packArgs call it checks.
     */
    private static void eq(Object[] actual, Object... expected) {
        assertArrayEquals(expected, actual);
    }

    @Test
    public void packArgsBoxesInOrder() {
        // No arguments gives an empty array.
        eq(packArgs());
        eq(packArgs("a"), "a");
        eq(packArgs(1), 1);
        eq(packArgs(true), true);
        eq(packArgs(2L), 2L);
        eq(packArgs("a", "b"), "a", "b");
        eq(packArgs("a", 1), "a", 1);
        eq(packArgs("a", false), "a", false);
        eq(packArgs("a", 3L), "a", 3L);
        eq(packArgs(1, "b"), 1, "b");
        eq(packArgs(4L, "b"), 4L, "b");
        eq(packArgs(1, 2), 1, 2);
        eq(packArgs(true, false), true, false);
        eq(packArgs("a", "b", "c"), "a", "b", "c");
        eq(packArgs("a", 5, "c"), "a", 5, "c");
        eq(packArgs("a", 6L, "c"), "a", 6L, "c");
        eq(packArgs("a", "b", "c", "d"), "a", "b", "c", "d");
        eq(packArgs("a", 7L, 8L, "d"), "a", 7L, 8L, "d");
        eq(packArgs(true, false, true, 9), true, false, true, 9);
        eq(packArgs("a", "b", "c", "d", "e", "f"), "a", "b", "c", "d", "e", "f");
    }

    @Test
    public void lookupsOfAnEntryTheTableDoesNotHoldAnswerNull() {
        assertNull(ReflectionCache.getField(-1L, 0L));
        assertNull(ReflectionCache.getMethod(0L, 1L));
    }
}
