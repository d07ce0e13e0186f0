/*
 * Hosts the Unity player as this activity's only content view and bridges it to native services.
 * Lifecycle callbacks are forwarded to the player and also announced to the game through
 * UnitySendMessage. Public green_ methods give the game device info, analytics, ads, billing,
 * store links, vibration and string encryption. Every message to the game passes the static
 * directorInitSuccess gate, which green_hideSplashPage opens, so sends made before then are
 * dropped. Most green_ calls that touch ads, billing, intents or views post to the UI thread,
 * while plain getters answer on the caller's thread. BillingListener callbacks relay purchase
 * results back to the game as messages.
 */
package com.solviren.green;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AdjustSdk;
import com.appsflyer.MediationSdk;
import com.appsflyer.billing.BillingConstants;
import com.appsflyer.billing.BillingListener;
import com.appsflyer.billing.BillingSdk;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import app.core.AppSession;
import app.callback.ResultListener;
import app.utils.ShareIntents;
import app.utils.AnalyticsHelper;
import app.utils.DeviceUtils;
import app.utils.VibrationUtils;
import app.model.StringArrays;
import app.crypto.EncryptedPrefs;
import app.ads.CacheLoader;
import app.ads.UnityAdBridge;
import app.ads.NativeAdBridge;
import app.ads.RewardAdBridge;
import strings.StringDecoder;
import adunit.AdManager;
import app.adview.AdViewRegistry;
import app.splash.SplashPage;
import app.admodule.BannerAdModule;
import app.admodule.VideoAdModule;
import app.events.SuggestionBootstrap;

public class UnityPlayerActivity extends Activity implements BillingListener {
    

    /**
     * Gate checked by UnitySendMessage. It is false until green_hideSplashPage sets it, and
     * nothing here clears it, so once set it stays true for the rest of the process, including
     * when the activity is recreated.
     */
    public static boolean directorInitSuccess;
    protected UnityPlayer mUnityPlayer;
    /**
     * Log tag for most log calls in this class; a few calls below decode their own tag instead.
     */
    private String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Built in initNetWork and unregistered in onDestroy. Android throws IllegalArgumentException
     * from unregisterReceiver if this receiver was never registered on this context.
     */
    public NetworkChangedReceiver networkChangedReceiver;

    /**
     * Created in initAd and replaced by resetAdConfig. green_isPreLoadVideoAdSuccess null-checks
     * it, but green_preLoadVideoAd and green_showVideoAd dereference it directly, so they require
     * onCreate to have run.
     */
    private VideoAdModule videoAdModule;
    /**
     * Stays null until the first green_showBannerAdView. Hiding destroys the module but keeps the
     * reference; only resetAdConfig sets it back to null.
     */
    private BannerAdModule bannerAdModule;
    /**
     * Remembers whether the game asked for a banner, so resetAdConfig can rebuild one that was
     * visible.
     */
    private boolean isShowingBanner = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate and setContentView. Doing it later makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        // Reads and clears the first-launch flag here. As a result, calculateOnResume in the first
        // onResume normally finds the flag false and logs nothing.
        calculateLauncherPage();

        // Covers startup before the Unity view exists. Only green_hideSplashPage dismisses this
        // page; the 10-second timer below does not.
        SplashPage.show(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""));

        // Must come before initNetWork, which calls AppSession.setListener, and before
        // AppSession.uid is read below.
        AppSession.init(this);

        initAccountCheck();

        // Handles a push payload on the launching intent; later intents arrive through
        // onNewIntent.
        receiverPushMessage(getIntent());

        initNetWork();

        // The player fills the whole window and takes focus, so key and touch events reach it.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // Restores the UID that green_sendUID persisted in an earlier session; it is an empty
        // string when none was saved.
        App.UID = DeviceUtils.getByKey(this, AppSession.uid, "");

        initAd();

        // Attached only after mUnityPlayer exists, because the controller receives the player
        // view.
        SplashController.getInstance()
                .attach(this, mUnityPlayer);

        // Fallback that hides the SplashController after 10000 ms (10 s) even if the game never
        // reports ready. It neither sets directorInitSuccess nor dismisses SplashPage.
        mUnityPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashController.getInstance().hide();
            }
        }, 10000);

        statisticsOsArch();

        // Registers this activity as the billing listener, so the onBilling callbacks below fire
        // here.
        BillingSdk.init(this, this);
    }

    /**
     * Mediation is initialised before the ad bridges, and RewardAdBridge.init runs before
     * rewardTag is read for the video module. The module is created but not loaded here, unlike in
     * resetAdConfig.
     */
    private void initAd() {

        MediationSdk.initSdk(this);
        NativeAdBridge.init(this);
        RewardAdBridge.init(this);
        UnityAdBridge.init(this);

        videoAdModule = new VideoAdModule(this, RewardAdBridge.rewardTag);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so any later getIntent call sees the newest one, not the
        // launching one.
        setIntent(intent);
        receiverPushMessage(intent);
    }

    /**
     * Chooses one of three decoded labels: a default, one for API 21+ devices that report any
     * 64-bit ABI, and one used if that check throws. It appends Build.MODEL when the model is
     * non-empty and sends the result as a single analytics parameter. The SDK guard exists because
     * SUPPORTED_64_BIT_ABIS only exists from API 21.
     */
    private void statisticsOsArch() {
        String baseInfo = StringDecoder.decode(new byte[]{}, "");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                baseInfo = StringDecoder.decode(new byte[]{}, "");
            }
        } catch (Exception e) {
            baseInfo = StringDecoder.decode(new byte[]{}, "");
        }

        if (!TextUtils.isEmpty(Build.MODEL)) {
            baseInfo = baseInfo + "" + Build.MODEL;
        }
        AnalyticsHelper.onEvent(this, StringDecoder.decode(new byte[]{}, ""), baseInfo);
    }


    private void receiverPushMessage(Intent intent) {
        // getStringExtra returns null when the extra is absent, so intents without a push payload
        // do nothing.
        String pushMessage = intent.getStringExtra(StringDecoder.decode(new byte[]{}, ""));
        if (pushMessage != null) {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + pushMessage);
            // Parked here so that onResume can tell the game a push arrived.
            PendingMessage.setMessage(pushMessage);
        }
    }

    private void initNetWork() {
        networkChangedReceiver = new NetworkChangedReceiver(this);
        // Every AppSession result is forwarded to the game, so it is subject to the
        // directorInitSuccess gate and is dropped if sent before the game is ready.
        AppSession.setListener(new ResultListener() {
            @Override
            public void onResult(String result) {
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), result);
            }
        });
        InstallReferrerTracker.getInstance().init(this);
    }

    @Override
    protected void onDestroy() {
        // The game is told about destruction while the player is still running, before quit tears
        // it down.
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        this.mUnityPlayer.quit();
        super.onDestroy();

        // Null-checked so a failure before initNetWork does not turn onDestroy into a
        // NullPointerException.
        if (networkChangedReceiver != null) {
            unregisterReceiver(networkChangedReceiver);
        }

        BillingSdk.onDestroyed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On pause the game is notified before the player pauses. On resume it is notified only
        // after the player resumes, so the game is running in both cases.
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));

        this.mUnityPlayer.pause();


        AdjustSdk.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdjustSdk.onResume();
        this.mUnityPlayer.resume();
        // Sent after resume() so that the game is running when it receives the message.
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));

        MobclickAgent.onResume(this);
        calculateOnResume();

        // If a push payload was stored, the game receives the text "true" (the value of
        // hasPending), not the payload itself, and the payload is then cleared. If
        // directorInitSuccess is still false, the send is skipped but recycle still clears it.
        if (PendingMessage.hasPending()) {
            UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), String.valueOf(PendingMessage.hasPending()));
            PendingMessage.recycle();
        }

        BillingSdk.onResume(this);
        // Runs on every resume, after billing has had its own resume callback.
        SuggestionBootstrap.onActivityResumed(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Notifies the game before the player starts; on stop, below, the notification likewise
        // precedes stopping the player.
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        this.mUnityPlayer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        this.mUnityPlayer.stop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical level is passed on as a low-memory signal; every other trim level is
        // ignored by the player.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            this.mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events, which carry repeated keys or a character string, go straight to
        // the player. Other key events take normal dispatch, which reaches onKeyDown and onKeyUp
        // below, and those also inject them into the player.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return this.mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns the player's verdict, so a key the player ignores is reported as unhandled and
        // falls back to default handling.
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    /**
     * The flag defaults to true, so a fresh install logs the first-launch event and commits false.
     * Every later onCreate logs a different decoded event instead.
     */
    public void calculateLauncherPage() {
        boolean isFirstLauncher = DeviceUtils.getByKey(this, AppSession.launcherTypeKey, true);
        if (isFirstLauncher) {
            AnalyticsHelper.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
            DeviceUtils.putAndCommitKey(this, AppSession.launcherTypeKey, false);
        } else {
            AnalyticsHelper.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Uses the same flag as calculateLauncherPage but logs only while it is still true. Because
     * onCreate has already cleared it, this fires only if that earlier write did not persist.
     */
    public void calculateOnResume() {
        boolean isFirstLauncher = DeviceUtils.getByKey(this, AppSession.launcherTypeKey, true);
        if (isFirstLauncher) {
            AnalyticsHelper.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
            DeviceUtils.putAndCommitKey(this, AppSession.launcherTypeKey, false);
        }
    }


    /**
     * 把生命周期发送给 Unity
     *
     * @param state 周期名
     */
    public void unityOnLifecycle(String state) {
        // UnitySendMessage adds the fixed target object. Under Unity's (object, method, message)
        // order, the decoded first argument here picks the game-side method and state becomes the
        // message.
        UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), state);
    }

    private void initAccountCheck() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 重建视频与横幅广告模块
     */
    public void resetAdConfig() {
        // The old video module is recycled before a new one is built and loaded at once with the
        // reward tag.
        if (videoAdModule != null) {
            videoAdModule.recycle();
            videoAdModule = null;
        }
        videoAdModule = new VideoAdModule(this, RewardAdBridge.rewardTag);
        videoAdModule.load(RewardAdBridge.rewardTag);

        // The banner is destroyed and nulled, and the registry is emptied. If the game had a
        // banner showing, green_showBannerAdView then posts a fresh one to the UI thread.
        if (bannerAdModule != null) {
            bannerAdModule.onDestroy();
            bannerAdModule = null;
        }

        AdViewRegistry.getInstance().removeAll();

        if (isShowingBanner) {
            green_showBannerAdView();
        }

    }
    




    public boolean green_isNetworkAvailable() {
        return ShareIntents.isNetworkAvailable(this);
    }

    public int green_ver_code() {
        return AppHelper.getVersionCode();
    }

    /**
     * Starts from a decoded base name and appends a decoded suffix only when BillingConstants
     * reports this package as a billing test package.
     */
    public String green_pg() {
        String pg = StringDecoder.decode(new byte[]{}, "");
        boolean isDebugSign = BillingConstants.isBillingTestPackName(this);

        if (isDebugSign) {
            pg += StringDecoder.decode(new byte[]{}, "");
        }

        return pg;
    }

    public boolean green_debug() {
        return AppHelper.isDebug();
    }

    public String green_lang() {
        return AppHelper.getLocaleString();
    }

    public String green_ver() {
        Log.e(TAG, AppHelper.getVersionName());
        return AppHelper.getVersionName();
    }

    public String green_dev_fac() {
        return AppHelper.getManufacturer();
    }

    public String green_channel() {
        return AppHelper.getChannel();
    }

    public int green_sdk_int() {
        return AppHelper.getSdkVersion();
    }

    public String green_dev_model() {
        return AppHelper.getModel();
    }

    public String green_network() {
        return AppHelper.getNetworkType();
    }

    public boolean green_isRoot() {
        return AppHelper.isRoot();
    }

    public String green_os_ver() {
        return AppHelper.getOsVersion();
    }

    public boolean green_isProxy() {
        return AppHelper.isProxy();
    }

    public boolean green_isVPN() {
        return AppHelper.isVPN();
    }

    public String green_umid() {
        return AppHelper.getUtdid();
    }

    public String green_aid() {
        return AppHelper.getDeviceId();
    }

    public String green_hash() {
        return AppHelper.getSignatureHash();
    }

    public String green_imsi() {
        return "";
    }

    public String green_getCountry() {
        // Comes from the default locale, so it is an empty string when that locale has no region.
        return Locale.getDefault().getCountry();
    }

    /**
     * 获取FireBase token
     *
     * @return token
     */
    public String green_getFirebaseToken() {
        // Returns the stored token, or an empty string if none has been saved.
        return DeviceUtils.getByKey(this, AppSession.firebaseTokenKey, "");
    }

    public boolean green_firebaseIsLogin() {
        return true;
    }

    public void green_firebaseSignOut() {

    }

    public String green_getAdWords() {
        return DeviceUtils.getByKey(this, AppSession.adwordsReferrerKey, "");
    }

    public void green_clearAdWords() {
        // Clears the value by writing an empty string rather than removing the key, so
        // green_getAdWords afterwards returns the same thing as when nothing was ever stored.
        DeviceUtils.putAndCommitKey(this, AppSession.adwordsReferrerKey, "");
    }

    public void green_googleLogin() {

    }

    public void green_facebookLogin() {

    }

    public void green_onFBEvent(String eventName) {
    }

    public void green_onFBEvent(final String eventName, final double valueToSum) {
    }

    public void green_onFBEvent(String eventName, String value) {
    }

    public void green_onFBEvent(final String eventName, final double valueToSum, final String currencyCode) {
    }

    public void green_feedback(String subject) {
        // Runs on the UI thread because it launches an email intent. The current INVITE_CODE, set
        // by green_onProfileSignIn, is passed along with the subject.
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppHelper.sendFeedbackEmail(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""), R.string.feedback_subject, getString(R.string.feedback_text), App.INVITE_CODE, subject);
            }
        });
    }

    public void green_copy(String name, String text) {
        AppHelper.createShortcut(name, text);
    }

    public void green_share(String text) {
        AppHelper.addShortcutFromJson(text);
    }

    public void green_toast(String text) {
        AppHelper.showToast(text);
    }

    public void green_onProfileSignIn(String uid) {
        // The raw uid is kept as INVITE_CODE for feedback mails, but analytics gets only its
        // hashCode in decimal; for example, "abc" is sent as "96354". A null uid throws
        // NullPointerException.
        App.INVITE_CODE = uid;

        MobclickAgent.onProfileSignIn(String.valueOf(uid.hashCode()));
    }

    public void green_setPlayerLevel(int level) {
    }

    public void green_startLevel(String levelName) {

    }

    public void green_finishLevel(String levelName) {

    }

    public void green_failLevel(String levelName) {

    }

    public void green_onEvent(String eventId) {
        AnalyticsHelper.onEvent(this, eventId);
    }

    public void green_onEventParam(String eventId, String log) {

        AnalyticsHelper.onEvent(this, eventId, log);
    }

    public void green_onEvent(String eventId, Map<String, String> data) {
        AnalyticsHelper.onEvent(this, eventId, data);
    }

    public void green_onEventValue(String eventId, int value) {
        // Passes null as the event label, so only the id and numeric value are recorded.
        AnalyticsHelper.onEventValue(this, eventId, null, value);
    }

    public void green_openAppInGooglePlay() {
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppHelper.openStore(getPackageName());
            }
        });
    }

    public void green_updateApp(final String url) {
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppHelper.openDeepLink(url);
            }
        });
    }

    public void green_rateStar() {
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppHelper.openStore(getPackageName());
            }
        });
    }

    public void green_preLoadInterstitialAd(final String tag) {
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.preload(tag);
            }
        });

    }

    public void green_directorInitSuccess() {
    }

    public void green_setAdConfig(String adConfig) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + adConfig);
    }

    public void green_setAdLimitConfig(final String adLimitConfig) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + adLimitConfig);
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The limit config is logged on the caller's thread and applied on the UI thread.
                CacheLoader.setLimitConfig(adLimitConfig);
            }
        });
    }

    public void green_setIntstitlAdInterval(final int second) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + second);
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.setInterval(second);
            }
        });

    }

    /**
     * Checked on the calling thread, unlike the show call below, which checks again on the UI
     * thread.
     */
    public boolean green_isPreLoadIntersititialAd(String tag) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + tag);
        return AdManager.isLoaded(tag);
    }

    public void green_showInterstitialAd(final String placementKey) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placementKey);
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Availability is checked when the posted runnable runs. If nothing is loaded the
                // call does nothing and sends no reply to the game, unlike green_showVideoAd.
                if (AdManager.isLoaded(placementKey)) {
                    AdManager.show(placementKey);
                }
            }
        });
    }

    public void green_preLoadVideoAd(final String placementKey) {
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoAdModule.load(placementKey);
            }
        });

    }

    public boolean green_isPreLoadVideoAdSuccess(String placementKey) {
        Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        // Null-safe, so it returns false before initAd has run or while no module exists.
        return videoAdModule != null && videoAdModule.isLoaded(placementKey);
    }

    public void green_showVideoAd(final String placementKey) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placementKey);

        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the placement is not ready the game is told through a decoded method, with
                // placementKey as the message, so it can recover instead of waiting for a reward.
                if (videoAdModule.isLoaded(placementKey)) {
                    videoAdModule.show(placementKey);
                } else {
                    UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), placementKey);
                }
            }
        });
    }

    public void green_openFyber() {
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void green_openIronsource() {
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void green_openTayjor() {
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /*
     * UID
     */
    public void green_sendUID(String uid) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + uid);
        // The UID is held in memory, persisted so that onCreate restores it next launch, and
        // handed to billing, all on the UI thread.
        UnityPlayerActivity.this.runOnUiThread(() -> {
            App.UID = uid;
            DeviceUtils.putAndCommitKey(UnityPlayerActivity.this, AppSession.uid, uid);
            // 新增将UID更新
            BillingSdk.onLoginSuccess(uid);
        });
    }

    /**
     * Static so the listeners and billing callbacks can call it. Every message is dropped until
     * directorInitSuccess is true, and the target object is a decoded name supplied on each call.
     */
    public static void UnitySendMessage(String gameObject, String methodName) {
        if (directorInitSuccess) {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), gameObject, methodName);
        }
    }

    public void green_showBannerAdView() {
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any existing banner is destroyed before a new one is attached to the player
                // view, so repeated show calls replace the banner rather than stack them.
                if (bannerAdModule != null) {
                    bannerAdModule.onDestroy();
                }
                bannerAdModule = new BannerAdModule(UnityPlayerActivity.this, mUnityPlayer);
                bannerAdModule.onResume();
                isShowingBanner = true;
            }
        });
    }

    public void green_hideBannerAdView() {
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isShowingBanner is cleared only when a module exists. A hide before any show
                // leaves the flag unchanged.
                if (bannerAdModule != null) {
                    bannerAdModule.onDestroy();
                    isShowingBanner = false;
                }
            }
        });
    }

    public void green_hideSplashPage() {
        // Set on the calling thread before the UI work is posted, so messages sent from this point
        // on reach the game even before the splash is gone.
        directorInitSuccess = true;
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashPage.dismiss(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""));
                SplashController.getInstance().hide();
            }
        });
    }

    @Override
    public void onBillingSubscribePurchased(String productID) {
        // Relays the product id of a subscription to the game.
        UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), productID);
    }

    @Override
    public void onBillingIapPurchased(String productID, String orderId) {
        // Builds a JSON object with three decoded keys holding the product id, the order id and
        // this package name, then sends it as one string. If building fails, the stack trace is
        // printed and nothing is sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), productID);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), orderId);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), getPackageName());
            UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBillingQueryItemDetailsFinished() {

    }

    @Override
    public void onBillingPurchasesResult(int responseCode) {
        // The billing response code is sent as a decimal string, for example "0".
        UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), String.valueOf(responseCode));
    }

    public void green_accountKitTokenCheck(String message) {
    }

    public void green_queryBillingProductDetails(final String skuSet) {
        UnityPlayerActivity.this.runOnUiThread(() -> {
            // Gson parses skuSet into StringArrays, and both key arrays go to the product query. A
            // null skuSet makes fromJson return null, and the next line then throws; malformed
            // JSON throws from Gson on the UI thread.
            StringArrays skuArray = App.getGson().fromJson(skuSet, StringArrays.class);
            BillingSdk.queryProductDetails(skuArray.sourceKeys, skuArray.targetKeys);
        });
    }

    public void green_queryBillingPurchaseHistory() {
        UnityPlayerActivity.this.runOnUiThread(() -> BillingSdk.queryPurchaseHistory());
    }

    public boolean green_isBillingInitSuccess() {
        return BillingSdk.isBillingInitSuccess();
    }

    public void green_launchBillingFlow(final String skuMaybeSub) {
        UnityPlayerActivity.this.runOnUiThread(() -> BillingSdk.launchBillingFlow(skuMaybeSub));
    }

    public String green_getBillingProductPrice(String sku) {
        return BillingSdk.getProductPrice(sku);
    }

    /**
     * 线上原价文本
     */
    String green_getBillingProductOriginalPrice(String sku) {
        // Returns the original-price text from BillingSdk, alongside the current price given by
        // green_getBillingProductPrice.
        return BillingSdk.getProductOriginalPrice(sku);
    }

    public void green_clickSubscribeBtn(final String sku) {
        UnityPlayerActivity.this.runOnUiThread(() -> {

        });
    }

    public void green_clickInAppBtn(final String sku) {
        UnityPlayerActivity.this.runOnUiThread(() -> {

        });
    }

    public void green_queryPurchaseHistory() {
        UnityPlayerActivity.this.runOnUiThread(() -> {

        });
    }

    public void green_openAppInGooglePlayByPg(final String url) {
        UnityPlayerActivity.this.runOnUiThread(() -> {
            AppHelper.openStore(url);
        });
    }

    public void green_openWebPage(final String url) {
        UnityPlayerActivity.this.runOnUiThread(() -> {
            AppHelper.openUrl(url);
        });
    }

    public boolean green_checkAppInstalled(final String packageName) {
        return AppHelper.isAppInstalled(packageName);
    }

    public void green_openApp(final String packageName) {
        UnityPlayerActivity.this.runOnUiThread(() -> {
            AppHelper.openApp(packageName);
        });
    }

    public void green_vibrate(final long milliseconds, final int amplitude) {
        // Each call starts a new background thread rather than using the UI thread, so overlapping
        // calls run concurrently.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VibrationUtils.vibrate(UnityPlayerActivity.this, milliseconds, amplitude);
            }
        }).start();
    }

    public void green_virateCancel() {
        UnityPlayerActivity.this.runOnUiThread(() -> {
            VibrationUtils.cancelVibration(UnityPlayerActivity.this);
        });
    }

    /**
     * 加密字符串 (>= AndroidM)
     *
     * @param plainText   明文
     * @param password 密码
     * @return 密文
     */
    public String green_encryptedString(String hashcode, String plainText, String password) {
        // Returns an empty string below API 23 or when encryption throws. hashcode is used only to
        // label the error log and report.
        String cipherText = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            try {
                EncryptedPrefs encryptedPrefs = EncryptedPrefs.getInstance(App.instance);
                // With a non-empty password, the decoded separator and the password are appended
                // before encryption; green_decryptedString checks and strips this suffix.
                if (!TextUtils.isEmpty(password)) {
                    plainText = plainText + StringDecoder.decode(new byte[]{}, "") + password;
                }
                cipherText = encryptedPrefs.encrypt(plainText, null);
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + hashcode);
                MobclickAgent.reportError(App.instance, StringDecoder.decode(new byte[]{}, "") + hashcode + StringDecoder.decode(new byte[]{}, "") + e.toString());
                e.printStackTrace();
            }
        }
        return cipherText;
    }

    /**
     * 解密字符串 (>= AndroidM)
     *
     * @param cipherText 密文
     * @return 明文
     */
    public String green_decryptedString(String hashcode, String cipherText, String password) {
        // Null or empty input returns an empty string without touching the encryption store.
        if (TextUtils.isEmpty(cipherText)) return "";
        String plainText = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            try {
                EncryptedPrefs encryptedPrefs = EncryptedPrefs.getInstance(App.instance);
                plainText = encryptedPrefs.decrypt(cipherText, null);
                // For example, encrypting "hello" with password "pw" stores "hello", the separator
                // and "pw". Decrypting with "pw" finds that ending and cuts it off at lastIndexOf,
                // giving "hello". Any other password returns "". With no password the suffix is
                // left in place.
                if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(plainText)) {
                    String pwd = StringDecoder.decode(new byte[]{}, "") + password;
                    if (!plainText.endsWith(pwd)) {
                        return "";
                    }
                    plainText = plainText.substring(0, plainText.lastIndexOf(pwd));
                }
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + hashcode);
                MobclickAgent.reportError(App.instance, StringDecoder.decode(new byte[]{}, "") + hashcode + StringDecoder.decode(new byte[]{}, "") + e.toString());
                e.printStackTrace();
                // Any failure to decrypt is reported and returns an empty string, the same result
                // as a password mismatch.
                return "";
            }
        }
        return plainText;
    }

    public String green_ids() {
        return AppHelper.buildDeviceIdsJson();
    }

    /**
     * 获取IDFA
     *
     * @return
     */
    public String green_idfa() {
        return AppHelper.waitForAdjustAdid();
    }

    public String green_getAppName() {
        String name = "";
        try {
            PackageManager packageManager = getPackageManager();
            // Reads the label through its resource id. When the label is a literal string,
            // labelRes is 0, getString throws Resources.NotFoundException, and the method returns
            // "".
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            name = getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    public int green_buildType() {
        // Checked in order: the configured case returns 3 even when the fixed pair also matches,
        // the fixed pair returns 1, and anything else returns 2.
        if (AppHelper.isConfigured()) {
            return 3;
        } else if (AppHelper.matchesFixedPair()) {
            return 1;
        }
        return 2;
    }

    public void green_reportError(String error) {

        // The key joins the version code and the error text, and only the hash of the last
        // reported key is stored. For example, error "x" on version 12 gives key "12x"; a repeat
        // is skipped, but the sequence A, B, A reports all three. A key whose hash equals the
        // stored default 0, or collides with the stored hash, is skipped.
        final String errorKey = AppHelper.getVersionCode() + error;
        int hash = errorKey.hashCode();
        boolean isSameErr = hash == DeviceUtils.getByKey(UnityPlayerActivity.this, AppSession.KEY_REPORT_ERROR, 0);
        if (!isSameErr) {
            MobclickAgent.reportError(UnityPlayerActivity.this, error);
            DeviceUtils.putAndCommitKey(UnityPlayerActivity.this, AppSession.KEY_REPORT_ERROR, hash);
        }
    }

    /* 发送一个Adjust事件
     * @param event Adjust 内事件标识符
     */
    public void green_adjustEvent(String event) {
        // Sends an Adjust event identified by the given token, with no revenue attached.
        AdjustEvent adjustEvent = new AdjustEvent(event);
        Adjust.trackEvent(adjustEvent);
    }


    /* 使用收入发送一个Adjust事件
     * @param event Adjust 内事件标识符
     * @param revenue 收入
     * @param currency 货币符号
     */
    public void green_adjustEventWithRevenue(String event, double revenue, String currency) {
        AdjustEvent adjustEvent = new AdjustEvent(event);
        // Attaches the revenue amount and currency code to the event before it is tracked.
        adjustEvent.setRevenue(revenue, currency);
        Adjust.trackEvent(adjustEvent);
    }
}
