/*
 * Checks Log's static enabled flag: it is on after loading, isDisabled is its opposite, and the
 * finally block turns it back on so later tests see it enabled.
 */
package com.intellij.logging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LogTest {

    @Test
    public void enabledAfterLoadUntilDisabled() {
        assertTrue(Log.isEnabled());
        assertFalse(Log.isDisabled());
        Log.setEnabled(false);
        try {
            assertFalse(Log.isEnabled());
            assertTrue(Log.isDisabled());
        } finally {
            Log.setEnabled(true);
        }
    }
}
