/*
 * Holds process-wide static state: the current activity and its class, one shared Gson instance, a
 * single result listener and a set of key strings decoded when the class loads. init must run
 * before activity or activityClass is read, because until then both stay null. setListener
 * replaces any earlier listener, since only one is kept.
 */
package app.core;

import android.app.Activity;

import app.callback.ResultListener;
import strings.StringDecoder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AppSession {
    public static Activity activity;
    public static Gson gson;
    public static ResultListener listener;

    public static final String facebookUidKey = StringDecoder.decode(new byte[]{}, "");
    public static final String adwordsReferrerKey = StringDecoder.decode(new byte[]{}, "");
    public static final String launcherTypeKey = StringDecoder.decode(new byte[]{}, "");
    public static final String firebaseTokenKey = StringDecoder.decode(new byte[]{}, "");
    public static final String idfaKey = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_REPORT_ERROR = StringDecoder.decode(new byte[]{}, "");
    public static final String uid = StringDecoder.decode(new byte[]{}, "");
    public static Class activityClass = null;

    static{
        // Built once when the class loads, so every caller shares one Gson with default settings.
        gson = new GsonBuilder().create();
    }

    /**
     * The activity field is assigned before getClass runs, so a null argument leaves activity null
     * and then throws on the getClass call.
     */
    public static void init(Activity activity){
        AppSession.activity = activity;
        AppSession.activityClass = activity.getClass();
    }

    public static void setListener(ResultListener listener) {
        AppSession.listener = listener;
    }

}
