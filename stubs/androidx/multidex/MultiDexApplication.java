package androidx.multidex;

import android.app.Application;

/**
 * Stand-in for androidx.multidex: on the JVM every class is on one class path, so there is
 * nothing to install and the Application behaves as a plain one.
 */
public class MultiDexApplication extends Application {
}
