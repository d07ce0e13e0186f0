/*
 * Static helpers that act through the shared activity held in AppSession: they show toasts, launch
 * intents and create shortcuts on the UI thread, and gather device facts such as identifiers, a
 * signing-certificate digest, build and locale details, and root, VPN and proxy checks. Several
 * entry points take raw JSON, parse it with Gson into DownloadInfo or Label on the calling thread,
 * then post the work to the UI thread. getDeviceId layers three sources: the Adjust adid, a value
 * stored under AppSession.idfaKey, and the Android ID. Many methods need AppSession.activity set
 * before they are called.
 */
package com.solviren.green;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.google.gson.Gson;
import com.ut.device.UTDevice;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONObject;

import app.core.AppSession;
import app.model.DownloadInfo;
import app.model.Label;
import app.utils.DeviceUtils;
import app.utils.RootDetector;
import app.utils.ShareIntents;
import strings.StringDecoder;

public class AppHelper {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Posts to the UI thread so callers on any thread can use it, since a Toast needs a Looper
     * thread.
     */
    public static void showToast(final String s) {
        AppSession.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppSession.activity, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Parses on the calling thread and hands the final DownloadInfo to the Runnable; an empty
     * string makes Gson return null, and the resulting exception inside run is swallowed like any
     * other launch failure.
     */
    public static void openDeepLink(String rawData) {
        final DownloadInfo info = AppSession.gson.fromJson(rawData, DownloadInfo.class);
        AppSession.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // When the target package is this app, it never launches itself: with no url
                    // it shares the package, otherwise it opens the url with an action taken from
                    // StringDecoder.
                    if (TextUtils.equals(info.getFilePath(), AppSession.activity.getPackageName())) {
                        if (TextUtils.isEmpty(info.getUrl())) {
                            Intent shareIntent = ShareIntents.createShareIntent(AppSession.activity, info.getFilePath(), false);
                            if (shareIntent != null) AppSession.activity.startActivity(shareIntent);
                        } else AppSession.activity.startActivity(new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(info.getUrl())));
                    } else {
                        // A null launch intent means the package is not installed or has no
                        // launcher activity, so the same share-or-url fallback is used.
                        Intent app = AppSession.activity.getPackageManager().getLaunchIntentForPackage(info.getFilePath());
                        if (app == null) {
                            if (TextUtils.isEmpty(info.getUrl())) {
                                Intent shareIntent = ShareIntents.createShareIntent(AppSession.activity, info.getFilePath(), false);
                                if (shareIntent != null) AppSession.activity.startActivity(shareIntent);
                            } else AppSession.activity.startActivity(new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(info.getUrl())));
                        } else AppSession.activity.startActivity(app);
                    }
                } catch (Exception ignore) {}
            }
        });

    }

    public static boolean isRoot() {
        return RootDetector.isRooted();
    }

    public static boolean isVPN() {
        return DeviceUtils.isVPN();
    }

    public static boolean isProxy() {
        return DeviceUtils.isProxy();
    }

    /**
     * Can block for about 6 s in the worst case: getAdjustAdid waits up to 3 s (30 × 100 ms), then
     * waitForAdjustAdid waits up to another 3 s, before falling back to the Android ID; keep it
     * off the UI thread.
     */
    public static String getDeviceId() {
        String id = getAdjustAdid();
        if (!TextUtils.isEmpty(id)) return id;
        String waited = waitForAdjustAdid();
        if (!TextUtils.isEmpty(waited)) return waited;
        return getAndroidId();
    }

    // Polls the stored value up to 30 times, 100 ms apart
    public static String waitForAdjustAdid() {
        int maxWait = 30;
        int waited = 0;
        while (waited < maxWait) {
            try {
                String stored = getStoredAdid();
                if (!TextUtils.isEmpty(stored)) return stored;
                Thread.sleep(100);
                waited++;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return getStoredAdid();
            }
        }
        // Returns an empty string, not null, after all 30 attempts, so callers test the result
        // with TextUtils.isEmpty.
        return "";
    }

    /**
     * Puts the Adjust adid, which may be empty after its 3 s wait, and the Android ID under two
     * keys from StringDecoder; any exception while building yields null rather than partial JSON.
     */
    public static String buildDeviceIdsJson() {
        try {
            String adjust = getAdjustAdid();
            String fallback = getDeviceIdFallback();
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(new byte[]{}, ""), adjust);
            obj.put(StringDecoder.decode(new byte[]{}, ""), fallback);
            return obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Polls Adjust up to 30 times, 100 ms apart
    public static String getAdjustAdid() {
        int maxWait = 30;
        int waited = 0;
        while (waited < maxWait) {
            try {
                String adid = Adjust.getAdid();
                if (!TextUtils.isEmpty(adid)) return adid;
                Thread.sleep(100);
                waited++;
            } catch (InterruptedException e) {
                e.printStackTrace();
                // On interrupt, returns whatever Adjust holds right now, which may still be empty.
                return Adjust.getAdid();
            }
        }
        return "";
    }


    public static String getDeviceIdFallback() {
        return getAndroidId();
    }

    public static String getAndroidId() {
        try {
            // The settings key comes from StringDecoder; an empty value and any exception both map
            // to a fixed StringDecoder value, so the method never returns null from these paths.
            String aid = Settings.Secure.getString(AppSession.activity.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            return TextUtils.isEmpty(aid) ? StringDecoder.decode(new byte[]{}, "") : aid;
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    /**
     * Uses App.instance rather than the activity, so this read works without AppSession.activity;
     * "" is the default when nothing is stored.
     */
    private static String getStoredAdid() {
        return DeviceUtils.getByKey(App.instance, AppSession.idfaKey, "");
    }


    public static String getUtdid() {
        return UTDevice.getUtdid(AppSession.activity);
    }

    /**
     * Returns "" when no activity is set; otherwise parses the first signing certificate with
     * CertificateFactory, digests its encoded bytes with MessageDigest and Base64-encodes the
     * digest on one line (NO_WRAP). Null comes back only when the digest algorithm or the
     * certificate encoding fails.
     */
    public static String getSignatureHash() {
        Context context = AppSession.activity;
        if (context == null) return "";
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only the first entry of the signatures array is hashed; any further signers are ignored.
        byte[] cert = pi.signatures[0].toByteArray();
        ByteArrayInputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        try {
            return Base64.encodeToString(MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, "")).digest(c.getEncoded()), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String getVersionName() { return StringDecoder.decode(new byte[]{}, ""); }

    public static boolean isConfigured() { return true; }

    public static int getVersionCode() { return 5; }

    /**
     * Because isConfigured always returns true, this returns false and matchesFixedPair is never
     * reached.
     */
    public static boolean isDebug() {
        if (isConfigured()) return false;
        if (matchesFixedPair()) return true;
        return false;
    }

    public static String getChannel() {
        return "";
    }

    public static String getOsVersion() {
        return "";
    }

    public static boolean matchesFixedPair() {
        return TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    public static int getSdkVersion() { return Build.VERSION.SDK_INT; }

    /**
     * Locale.toString gives the language and country joined by an underscore, for example en_US.
     */
    public static String getLocaleString() { return AppSession.activity.getResources().getConfiguration().locale.toString(); }

    public static String getManufacturer() { return DeviceUtils.removeNotAnsii(Build.MANUFACTURER); }

    public static String getModel() { return DeviceUtils.removeNotAnsii(Build.MODEL); }

    public static String getNetworkType() { return DeviceUtils.getNetString(AppSession.activity); }

    /**
     * Uses a new Gson instead of AppSession.gson; label is captured by the Runnable, so the fields
     * are read later on the UI thread.
     */
    public static void addShortcutFromJson(String rawData) {
        Label label = new Gson().fromJson(rawData, Label.class);
        AppSession.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The shortcut is looked up by label.title but created under label.description;
                // the second exists call discards its result.
                if (!ShortcutHelper.exists(AppSession.activity, StringDecoder.decode(new byte[]{}, ""), label.title)) {
                    ShortcutHelper.create(AppSession.activity, label.description, StringDecoder.decode(new byte[]{}, ""));
                    ShortcutHelper.exists(AppSession.activity, null, label.description);
                }
            }
        });
    }

    /**
     * Tries a share intent for the package name in rawData first; when that is null it opens a
     * StringDecoder prefix joined with rawData. Any launch failure, such as no handling app, is
     * swallowed.
     */
    public static void openStore(String rawData) {
        try {
            Intent shareIntent = ShareIntents.createShareIntent(AppSession.activity, rawData, false);
            if (shareIntent != null) {
                AppSession.activity.startActivity(shareIntent);
            } else {
                AppSession.activity.startActivity(new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(StringDecoder.decode(new byte[]{}, "") + rawData)));
            }
        } catch (Exception ignore) {}
    }

    /**
     * Builds the body from the feedback text, then labeled lines: the subject only when non-empty,
     * invite code, device make and model, OS release, package, version and locale. The version
     * falls back to "" when the package lookup fails.
     */
    public static void sendFeedbackEmail(Context context, String emailAddress, int subjectRes, String feedbackText, String inviteCode, String subject) {
        String version;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            version = "";
        }

        String appName = context.getString(R.string.app_name);
        String body = feedbackText + "\n\n";
        if (!TextUtils.isEmpty(subject))
            body += StringDecoder.decode(new byte[]{}, "") + subject;
        body += StringDecoder.decode(new byte[]{}, "") + inviteCode;
        body += StringDecoder.decode(new byte[]{}, "") + Build.MANUFACTURER + " " + Build.MODEL;
        body += StringDecoder.decode(new byte[]{}, "") + Build.VERSION.RELEASE;
        body += StringDecoder.decode(new byte[]{}, "") + context.getPackageName();
        body += StringDecoder.decode(new byte[]{}, "") + version;
        body += StringDecoder.decode(new byte[]{}, "") + context.getResources().getConfiguration().locale.toString() + "\n\n";

        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        // Address, subject (app name plus version) and body are each passed through Uri.encode, so
        // spaces, newlines and reserved characters survive inside the single URI string.
        intent.setData(Uri.parse(StringDecoder.decode(new byte[]{}, "") + Uri.encode(emailAddress) +
                StringDecoder.decode(new byte[]{}, "") + Uri.encode(appName + " " + version) +
                StringDecoder.decode(new byte[]{}, "") + Uri.encode(body)));
        // Checking resolveActivity first avoids an ActivityNotFoundException; with no mail handler
        // a toast is shown instead of the chooser.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, StringDecoder.decode(new byte[]{}, "")));
        } else {
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }

    public static void createShortcut(String name, String data) {
        ShortcutHelper.create(AppSession.activity, name, data);
    }

    /**
     * Unlike openStore, this runs on the calling thread and has no catch, so an unresolvable url
     * throws to the caller.
     */
    public static void openUrl(String url) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(url));
        AppSession.activity.startActivity(intent);
    }

    public static Boolean isAppInstalled(String uri) {
        return DeviceUtils.checkAppInstalled(AppSession.activity, uri);
    }

    /**
     * Posted to the UI thread, so installation checks and launching happen there, not on the
     * caller's thread.
     */
    public static void openApp(final String uri) {
        AppSession.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.openApp(AppSession.activity, uri);
            }
        });
    }

}
