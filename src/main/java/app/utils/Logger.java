/*
 * Logs under a fixed decoded tag. info always writes at info level, while both v overloads write
 * verbose output only while DEBUG is true, and DEBUG starts false.
 */
package app.utils;

import android.util.Log;

import strings.StringDecoder;

public class Logger {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private static boolean DEBUG;

    public static void v(String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }
}
