/*
 * Groups unrelated device helpers: int, string and boolean values in the default shared
 * preferences, a label for the current network, proxy, VPN and installed-app checks, launching
 * another app, and a reflective tweak of a system class. The preference methods share one lazily
 * created SharedPreferences instance, taken from the first non-null context they receive; later
 * contexts are not used for it. Each preference method returns early, or returns the default, on a
 * null context instead of throwing.
 */
package app.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Properties;

import strings.StringDecoder;

public class DeviceUtils {
    /**
     * Cached on first use by any put or get method below, and kept for the life of the process
     * once set.
     */
    private static SharedPreferences sSharedPreferences = null;

    public static void putAndCommitKey(Context context, String key, int value) {
        if (context == null) {
            return;
        }

        if (sSharedPreferences == null) {
            sSharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        }

        // commit writes synchronously and blocks the calling thread until the value is stored; its
        // boolean result is discarded.
        sSharedPreferences.edit().putInt(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, String value) {
        if (context == null) {
            return;
        }

        if (sSharedPreferences == null) {
            sSharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        }

        sSharedPreferences.edit().putString(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }

        if (sSharedPreferences == null) {
            sSharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        }

        sSharedPreferences.edit().putBoolean(key, value).commit();
    }

    /**
     * Returns def on a null context or a missing key; a value stored under the key with another
     * type makes getInt throw ClassCastException.
     */
    public static int getByKey(Context context, String key, int def) {
        if (context == null) {
            return def;
        }

        if (sSharedPreferences == null) {
            sSharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        }

        return sSharedPreferences.getInt(key, def);
    }

    public static String getByKey(Context context, String key, String def) {
        if (context == null) {
            return def;
        }

        if (sSharedPreferences == null) {
            sSharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        }

        return sSharedPreferences.getString(key, def);
    }

    public static Boolean getByKey(Context context, String key, Boolean def) {
        if (context == null) {
            return def;
        }

        if (sSharedPreferences == null) {
            sSharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        }

        return sSharedPreferences.getBoolean(key, def);
    }

    /**
     * Null or empty input yields an empty string. Otherwise every match of a decoded regular
     * expression becomes a space and the outer whitespace is trimmed, so matches at both ends of
     * the text leave only the inner part.
     */
    public static String removeNotAnsii(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        } else {
            return s.replaceAll(StringDecoder.decode(new byte[]{}, ""), " ").trim();
        }
    }

    /**
     * Returns an empty string for a null context or a missing manager. Otherwise it returns one of
     * several decoded labels chosen by the active network type, or, for mobile networks, the
     * network's cleaned extra info when that is non-empty.
     */
    public static String getNetString(Context context) {
        String netString = "";
        if (context == null) {
            return netString;
        }
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context
                .getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (connectivityManager == null) {
            netString = "";
        } else {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                // Wi-Fi and mobile are checked first; any other type, and the case with no active
                // network, each get their own decoded label.
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    netString = StringDecoder.decode(new byte[]{}, "");
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String extraInfo = info.getExtraInfo();
                    if (extraInfo != null) {
                        // Cleaning may leave nothing, for example text made only of matched
                        // characters, which then falls through to the decoded mobile label below.
                        extraInfo = removeNotAnsii(extraInfo);
                    }
                    if (TextUtils.isEmpty(extraInfo)) {
                        netString = StringDecoder.decode(new byte[]{}, "");
                    } else {
                        netString = extraInfo;
                    }
                } else {
                    netString = StringDecoder.decode(new byte[]{}, "");
                }
            } else {
                netString = StringDecoder.decode(new byte[]{}, "");
            }
        }
        return netString;
    }

    /**
     * Reads four system properties named by decoded strings into host, port, host2 and port2, and
     * reports true if any one of them is set, so a single set value is already enough.
     */
    public static boolean isProxy() {
        Properties props = System.getProperties();
        String host = props.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String port = props.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String host2 = props.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String port2 = props.getProperty(StringDecoder.decode(new byte[]{}, ""));
        return (host != null || port != null) || (host2 != null || port2 != null);
    }

    /**
     * Walks every network interface and returns true on the first whose name contains or equals
     * one of three decoded strings. A SocketException while listing interfaces is logged and the
     * result is false.
     */
    public static boolean isVPN() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            while(niList.hasMoreElements()) {
                String name = niList.nextElement().getName();
                // A null name becomes an empty string so that contains and equals cannot throw.
                if (name == null) name = "";
                if(name.contains(StringDecoder.decode(new byte[]{}, ""))
                        || name.equals(StringDecoder.decode(new byte[]{}, ""))
                        || name.contains(StringDecoder.decode(new byte[]{}, "")))
                    return true;
            }
        }
        catch (SocketException e) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }
        return false;
    }

    /**
     * Each reflective step sits in its own try block, so a failure in the first does not stop the
     * second; any exception is only printed.
     */
    public static void closeAndroidPDialog(){
        try {
            Class aClass = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Calls a static no-argument method of a class named by a decoded string to obtain an
            // instance, then sets a boolean field of that instance to true. setAccessible lifts
            // the access checks so that non-public declared members can be used.
            Class cls = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            Method declaredMethod = cls.getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""));
            declaredMethod.setAccessible(true);
            Object target = declaredMethod.invoke(null);
            Field declaredField = cls.getDeclaredField(StringDecoder.decode(new byte[]{}, ""));
            declaredField.setAccessible(true);
            declaredField.setBoolean(target, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开已安装应用程序
     *
     * @param context
     * @param packageName
     */
    public static void openApp(Context context, String packageName) {
        // Uses the package's launcher intent. If none exists, or anything throws, a short toast
        // with a decoded message is shown instead of starting an activity.
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                // For one package name given by a decoded string, the launcher intent's component
                // is replaced with an explicit component, also built from decoded strings, before
                // the activity is started.
                if (packageName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    intent.setComponent(new ComponentName(
                            StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, "")
                    ));
                }
                context.startActivity(intent);

            } else {
                Toast.makeText(context,
                        StringDecoder.decode(new byte[]{}, ""),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context,
                    StringDecoder.decode(new byte[]{}, ""),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检查应用程序是否安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean checkAppInstalled(Context context, String packageName) {
        // Counts an app as installed only if it has a launcher intent, so a package without a
        // launcher activity reports false; any exception also yields false.
        try {
            PackageManager pm = context.getPackageManager();
            Intent launchIntentForPackage = pm.getLaunchIntentForPackage(packageName);
            return launchIntentForPackage != null;
        } catch (Exception e) {
            return false;
        }

    }
}
