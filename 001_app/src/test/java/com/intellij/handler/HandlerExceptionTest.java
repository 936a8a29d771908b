/*
 * Checks HandlerException's static code: it is 28 once loaded and resolves to 0 while set, and to
 * 117 only after it is set to 0. The finally block restores 28 so other tests see the loaded
 * value.
 */
package com.intellij.handler;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HandlerExceptionTest {

    @Test
    public void codeIs28AfterLoadAndResolvesTo117OnlyWhenCleared() {
        assertEquals(28, HandlerException.getCode());
        assertEquals(0, HandlerException.resolveCode());
        HandlerException.setCode(0);
        try {
            assertEquals(117, HandlerException.resolveCode());
        } finally {
            HandlerException.setCode(28);
        }
    }
}
