package com.appsflyer;

/**
 * Stand-in for the in-house SDK's log switch.
 */
public class LogTools {
    static boolean debug;

    public static void setIsDebug(boolean isDebug) {
        debug = isDebug;
    }
}
