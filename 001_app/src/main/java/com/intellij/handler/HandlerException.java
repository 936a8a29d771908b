/*
 * Checked exception whose integer code is a static field shared by all instances and read or
 * replaced through static accessors.
 */
package com.intellij.handler;

public class HandlerException extends Exception {

    private static int code;

    static {
        // The field starts at zero, so class initialization sets it to 28.
        if (HandlerException.getCode() == 0) {
            HandlerException.setCode(28);
        }
    }

    public HandlerException() {

    }

    public HandlerException(final Throwable throwable) {
        super(throwable);
    }

    public static void setCode(final int value) {
        HandlerException.code = value;
    }

    public static int getCode() {
        return HandlerException.code;
    }

    // Returns 117 while no code is set, otherwise 0.
    public static int resolveCode() {
        if (HandlerException.getCode() == 0) {
            return 117;
        }
        return 0;
    }
}
