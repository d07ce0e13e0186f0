// Stand-in for the Facebook SDK's entry point (com.facebook.FacebookSdk), with only the members
// that App and app.events call: it keeps the application context, reads the app id from the
// manifest, and runs the SDK's background work on its executor.
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class FacebookSdk {

    private static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";

    private static volatile Context applicationContext;
    private static Executor executor;

    private FacebookSdk() {
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * The Facebook app id that the manifest gives under the SDK's meta-data key, or null.
     */
    public static String getApplicationId() {
        try {
            Bundle metaData = applicationContext.getPackageManager().getApplicationInfo(
                    applicationContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(APPLICATION_ID_PROPERTY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Runs each task after its caller returns, in order, on the main looper (there is no SDK
     * thread pool here, and a host like Robolectric runs such tasks when it idles the looper).
     */
    public static synchronized Executor getExecutor() {
        if (executor == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            executor = new Executor() {
                @Override
                public void execute(Runnable task) {
                    handler.post(task);
                }
            };
        }
        return executor;
    }
}
