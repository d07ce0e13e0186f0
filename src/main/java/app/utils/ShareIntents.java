/*
 * Builds a view-style intent whose URI is storeUrlPrefix followed by a target string, after an
 * optional network check. createShareIntent calls isNetworkAvailable when asked, builds the target
 * from the given package, this app's shortened package and an invite code, and then pins the
 * intent to an activity of targetPackage when one can handle it.
 */
package app.utils;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.solviren.green.App;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import strings.StringDecoder;

public class ShareIntents {
    static private String targetPackage = StringDecoder.decode(new byte[]{}, "");

    public static String storeUrlPrefix = StringDecoder.decode(new byte[]{}, "");
    private static final String fallbackText = StringDecoder.decode(new byte[]{}, "");

    protected static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Stays null if the digest algorithm named by the decoded string is unavailable, because the
     * static block only prints that exception.
     */
    protected static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(StringDecoder.decode(new byte[]{}, ""));

        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null ) return false;

            if (!networkInfo.isAvailable()){
                return false;
            }

            // Passing the active-network check is not enough here: if the only CONNECTED network
            // is a VPN, the result is false even though the active network was available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // a connected network that is not a VPN counts as available
                Network[] networks = connectivityManager.getAllNetworks();
                for (Network net : networks) {
                    networkInfo = connectivityManager.getNetworkInfo(net);
                    if (networkInfo != null &&
                            (!(networkInfo.getType() == ConnectivityManager.TYPE_VPN)) &&
                            networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }

                return false;

            } else {
                NetworkInfo[] networks = connectivityManager.getAllNetworkInfo();
                if (networks == null) {
                    return false;
                }

                for (NetworkInfo info : networks) {
                    if (info.isConnected()) {
                        return true;
                    }
                }

                return false;
            }
        }
    }

    /**
     * @param context               context of the activity/app
     * @param targetPackageBase     the package of the target app
     * @param requireNetwork        return null when no network is available
     * @return the intent, or null when a network is required but missing
     */
    public static Intent createShareIntent(Context context, String targetPackageBase, boolean requireNetwork) {
        if (requireNetwork && !isNetworkAvailable(context)) {
            return null;
        }

        String ownPackage      = context.getPackageName();
        // Drops the first four characters when the package name is longer than four, then turns
        // dots into underscores; for example, com.example.app becomes example.app and then
        // example_app.
        if (ownPackage.length() > 4) {
            ownPackage = ownPackage.substring(4, ownPackage.length());
        }
        ownPackage = ownPackage.replace('.', '_');

        // An empty target, or this app's own package, yields the plain own package name with no
        // suffix and no invite code.
        if (TextUtils.isEmpty(targetPackageBase) || TextUtils.equals(targetPackageBase, context.getPackageName())) {
            targetPackageBase = context.getPackageName();
        } else {
            // For another package, the result is the target, a decoded separator and the shortened
            // own package. When App.INVITE_CODE is non-empty, another decoded separator and the
            // code follow.
            targetPackageBase = targetPackageBase + StringDecoder.decode(new byte[]{}, "") + ownPackage;

            final String inviteCode = App.INVITE_CODE;
            if (!TextUtils.isEmpty(inviteCode)) {
                targetPackageBase += StringDecoder.decode(new byte[]{}, "") + inviteCode;
            }
        }

        Intent shareIntent = new Intent(StringDecoder.decode(new byte[]{}, ""),
                Uri.parse(storeUrlPrefix + targetPackageBase));
        // NEW_TASK lets the intent be started from a non-activity context, while CLEAR_TOP and
        // RESET_TASK_IF_NEEDED bring the handling task to a fresh state.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // prefer the activity of the target package when it can handle the intent
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> appsList = pm.queryIntentActivities(shareIntent, 0);

        // Matches against the static targetPackage field, not the targetPackageBase argument. The
        // first matching activity wins; with no match the intent stays implicit and the system
        // picks a handler.
        for(ResolveInfo info : appsList){
            if(TextUtils.equals(info.activityInfo.applicationInfo.packageName, targetPackage)){
                ActivityInfo activity = info.activityInfo;
                shareIntent.setComponent(new ComponentName(activity.applicationInfo.packageName, activity.name));
                break;
            }
        }

        return shareIntent;
    }
}
