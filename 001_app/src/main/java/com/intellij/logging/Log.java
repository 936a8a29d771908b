/*
 * Holds process-wide logging settings: a replaceable public factory, initially a SimpleFactory,
 * and an enabled flag switched on at class load.
 */
package com.intellij.logging;

public final class Log {

    public static LogFactory FACTORY = new SimpleFactory();
    private static boolean enabled;

    static {
        Log.setEnabled(true);
    }

    public static void setEnabled(boolean value) {
        Log.enabled = value;
    }

    public static boolean isEnabled() {
        return Log.enabled;
    }

    public static boolean isDisabled() {
        return !isEnabled();
    }
}
