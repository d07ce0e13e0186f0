/*
 * Application subclass that runs process-wide startup. It stores itself in the static instance
 * field, then starts the analytics, attribution, ad and mediation SDKs and installs a crash
 * filter. It then forwards registered event values to MobclickAgent and runs the main setup,
 * Facebook and suggestion startup. One shared Gson and one shared OkHttpClient are held in static
 * fields for the whole process. The advertising ID is read on a background thread and stored in
 * device preferences.
 */
package com.solviren.green;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import app.ads.UnityAdBridge;
import app.core.AppSession;
import app.events.SuggestionBootstrap;
import app.model.NamedItem;
import app.utils.DeviceUtils;

import base.EventRegistry;
import strings.StringDecoder;
import logging.AdLog;
import events.EventValueListener;

import com.appsflyer.AdjustSdk;
import com.appsflyer.LogTools;
import com.appsflyer.MediationSdk;
import com.appsflyer.PublishSdk;
import com.appsflyer.events.Events;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import okhttp3.OkHttpClient;
import sdk.SdkManager;

@SuppressWarnings("unused")
public class App extends MultiDexApplication {

    /**
     * Assigned at the start of onCreate and null before that, so static callers must not run
     * before the Application is created.
     */
    public static App instance;
    private static Gson gson = new Gson();
    private static OkHttpClient sOkHttpClient = new OkHttpClient();
    /**
     * Both start empty and are never assigned in this class.
     */
    public static String UID = "";
    public static String INVITE_CODE = "";

    public static Gson getGson() {
        return gson;
    }

    public static OkHttpClient getOkHttpClient() {
        return sOkHttpClient;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first because initSDK and initMain pass instance, not this, to MediationSdk,
        // UnityAdBridge and AdvertisingIdClient.
        instance = this;
        AdLog.DEBUG = false;
        initSDK();
        // Runs after the SDKs start, so the filter wraps whatever default handler is current at
        // this point, including any one an SDK installed.
        fixGMSException();
        // Every event value reported through EventRegistry is forwarded unchanged to
        // MobclickAgent.
        EventRegistry.register(new EventValueListener() {
            @Override
            public void onEventValue(Context context, String event, Map<String, String> valueMap, int duration) {
                MobclickAgent.onEventValue(context, event, valueMap, duration);
            }
        });
        initMain();
        FacebookSdk.setApplicationContext(this);
        SuggestionBootstrap.enable();
    }

    private void initSDK() {
        LogTools.setIsDebug(false);
        Events.init( this);
        AdjustSdk.init(this, StringDecoder.decode(new byte[]{}, ""));
        PublishSdk.init(this,
                StringDecoder.decode(new byte[]{}, ""));
        MediationSdk.init(instance, StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                "", null, null );
    }

    private void initMain() {
        testGson();
        DeviceUtils.closeAndroidPDialog();
        UnityAdBridge.init(instance);
        fetchIDFA();

        SdkManager.getInstance().init(this);
    }

    /**
     * Serializes a NamedItem with a fixed name and logs an error with the JSON when it differs
     * from the expected string; a mismatch is only logged, and startup goes on.
     */
    private void testGson() {
        NamedItem model = new NamedItem();
        model.setName(StringDecoder.decode(new byte[]{}, ""));
        String json = getGson().toJson(model);
        if (!TextUtils.equals(json, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + json);
        }
    }

    /**
     * Any exception while reading or installing the handler is ignored so startup continues.
     */
    private void fixGMSException() {
        try {
            final Thread.UncaughtExceptionHandler defaultHandler =
                    Thread.getDefaultUncaughtExceptionHandler();
            handleGMSException( defaultHandler);
        } catch ( Exception e) {
        }
    }

    private void handleGMSException(  final Thread.UncaughtExceptionHandler defaultHandler) {
        // Swallows matching crashes on background threads, forwards everything else
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException( Thread t, Throwable e) {
                // A throwable that isGMSException accepts is dropped, so that thread ends quietly
                // while the process keeps running.
                if ( ! isGMSException( t, e)) {
                    defaultHandler.uncaughtException(t, e);
                }
            }
        });
    }

    private boolean isGMSException( Thread t, Throwable e) {
        // Thread id 1 is taken as the main thread, so crashes there, and null throwables, are
        // always forwarded.
        if ( null == e || t.getId() == 1) {
            return false;
        }
        // Both the top stack frame text and the message must contain fixed markers; an empty stack
        // trace or a null message never matches.
        return null != e.getStackTrace() && e.getStackTrace().length > 0
                && e.getStackTrace()[0].toString().contains(StringDecoder.decode(new byte[]{}, ""))
                && e.getMessage() != null
                && e.getMessage().contains(StringDecoder.decode(new byte[]{}, ""));
    }

    private void fetchIDFA() {
        // getAdvertisingIdInfo blocks and must not run on the main thread; on any failure nothing
        // is stored.
        new Thread() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(instance);
                    String id = info.getId();
                    // Written under AppSession.idfaKey for later reads through DeviceUtils.
                    DeviceUtils.putAndCommitKey(App.this, AppSession.idfaKey, id);
                } catch (Exception e) {
                }
            }
        }.start();
    }
}
