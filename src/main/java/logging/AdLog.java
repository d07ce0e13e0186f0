package logging;

import android.util.Log;

public class AdLog {
    /**
     * Off by default. Set it to true to pass messages to Log.v.
     */
    public static boolean DEBUG;

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }
}
