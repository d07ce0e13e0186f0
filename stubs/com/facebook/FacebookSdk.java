// Stand-in for the Facebook SDK's entry point (com.facebook.FacebookSdk), with only the members
// that App and app.events call: it keeps the application context and runs the SDK's background
// work on its executor.
package com.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class FacebookSdk {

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
     * The context the SDK reads its local caches with (the application context it was given).
     */
    public static Context ig() {
        return applicationContext;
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
