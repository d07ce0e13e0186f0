/*
 * Robolectric tests of the game screen's ad calls. They cover interstitial preload, show and
 * reload, rewarded video with revenue reporting, and banner attach and detach across a config
 * reset. They also cover native host setup, show intervals, per-tag limit config and
 * display-failure handling. Each test builds its own activity through start() and judges the
 * outcome by counting log lines under the "Unity" and "MobclickAgent" tags. reset() clears the
 * static ad state before every test so that one test's interval, cache or listeners cannot carry
 * into the next.
 */
package com.solviren.green;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import ads.AnythinkInterstitialAdapter;
import ads.AnythinkRewardedAdapter;
import adunit.AdManager;
import app.ads.RewardAdBridge;
import core.AdConfigCache;
import listeners.AdEventListener;
import nativead.AdHost;
import sdk.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    // CacheLoader's hidden JSON keys: has(...) and getInt(...) of limit, interval, ttl
    private static final String KEY = "app.ads.CacheLoader.setLimitConfig@";

    @Before
    public void reset() {
        // hideSplashPage sets this flag to true (see GameScreenTest), so it is cleared here for
        // the next start() to begin from the pre-splash state.
        UnityPlayerActivity.directorInitSuccess = false;
        AdManager.setInterval(0);
        AdConfigCache.recycle();
        AdHost.listeners.clear();
    }

    /**
     * setup() runs the activity through create, start and resume. The splash is then hidden and
     * pending main-looper work is run before the log is cleared. As a result, counts in a test see
     * only the lines its own calls produce.
     */
    private static UnityPlayerActivity start() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        activity.green_hideSplashPage();
        ShadowLooper.idleMainLooper();
        ShadowLog.clear();
        return activity;
    }

    private static int unityCount(String part) {
        return count("Unity", part);
    }

    /**
     * Counts the log items under tag whose message contains part as a substring, giving 0 when the
     * tag has no entries.
     */
    private static int count(String tag, String part) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                n++;
            }
        }
        return n;
    }

    // shows an interstitial and answers whether it reached the screen
    private static boolean shown(UnityPlayerActivity activity, String tag) {
        // Clearing first makes the count below refer to this one show only, so earlier shows in
        // the same test cannot make it pass.
        ShadowLog.clear();
        activity.green_showInterstitialAd(tag);
        ShadowLooper.idleMainLooper();
        // A refused show logs no onAdShown line, so this returns false for it. Two lines would
        // also return false.
        return unityCount(".onAdShown@") == 1;
    }

    // the network's answer that an ad it was asked to show could not be displayed
    private static MaxAdListener networkListener(Object adapter, String field) throws Exception {
        // getDeclaredField looks only at the adapter's own class, so a listener field declared in
        // a superclass would throw NoSuchFieldException here.
        Field listener = adapter.getClass().getDeclaredField(field);
        listener.setAccessible(true);
        return (MaxAdListener) listener.get(adapter);
    }

    @Test
    public void job17_interstitialPreloadShowAndNext() {
        UnityPlayerActivity activity = start();
        activity.green_preLoadInterstitialAd("level");
        // Preloading finishes only when the main looper runs, so the tag reads as not ready until
        // the idle below.
        assertFalse(activity.green_isPreLoadIntersititialAd("level"));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.green_isPreLoadIntersititialAd("level"));
        assertEquals(1, unityCount(".onAdLoaded@"));

        assertTrue(shown(activity, "level"));
        // shown() cleared the log, so this onAdLoaded line comes from the reload that follows the
        // close, not from the first preload.
        assertEquals(1, unityCount(".onAdClosed@"));
        // the closed ad loaded the next one
        assertEquals(1, unityCount(".onAdLoaded@"));
        assertTrue(activity.green_isPreLoadIntersititialAd("level"));
    }

    @Test
    public void job18_rewardedVideoShowsAndReportsRevenue() {
        UnityPlayerActivity activity = start();
        activity.green_preLoadVideoAd("coins");
        ShadowLooper.idleMainLooper();
        assertTrue(activity.green_isPreLoadVideoAdSuccess("coins"));

        activity.green_showVideoAd("coins");
        ShadowLooper.idleMainLooper();
        // Showing uses up the rewarded ad, so the same tag is no longer ready afterwards.
        assertFalse(activity.green_isPreLoadVideoAdSuccess("coins"));
        // the reward reaches analytics as a revenue event labelled with the platform
        assertEquals(1, count("MobclickAgent", "RewardAdBridge$1.onAdRevenue@"));
        assertEquals(1, count("MobclickAgent", "ads.AnythinkRewardedAdapter.<init>@"));
        // A successful show sends nothing naming the tag to Unity. By contrast, showing an
        // unloaded video does (see notLoadedTagsShowNothingOrTellUnity).
        assertEquals(0, unityCount("coins"));
    }

    @Test
    public void job19_bannerShowHideAndReset() {
        UnityPlayerActivity activity = start();
        // The container is fetched before the show so the later checks can prove the same instance
        // is reused after the config reset.
        ViewGroup container = SdkManager.getInstance().bannerContainer;
        activity.green_showBannerAdView();
        ShadowLooper.idleMainLooper();
        assertSame(activity.mUnityPlayer, container.getParent());
        assertEquals(1, container.getChildCount());
        View banner = container.getChildAt(0);

        activity.green_preLoadVideoAd("coins");
        // After the reset, the banner view is still the same object. The "coins" preload is
        // dropped, and RewardAdBridge.rewardTag is ready instead.
        activity.resetAdConfig();
        ShadowLooper.idleMainLooper();
        assertSame(activity.mUnityPlayer, container.getParent());
        assertSame(banner, container.getChildAt(0));
        assertFalse(activity.green_isPreLoadVideoAdSuccess("coins"));
        assertTrue(activity.green_isPreLoadVideoAdSuccess(RewardAdBridge.rewardTag));

        activity.green_hideBannerAdView();
        // Hiding detaches the container from the player and removes its banner, leaving 0
        // children.
        assertNull(container.getParent());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void job20_nativeInitGivesHostConfigAndListeners() {
        start();
        // The config only has to be equal, while the extra config has to be the very same
        // instance.
        assertEquals(Constants.nativeConfig, AdHost.config);
        assertSame(Constants.nativeExtraConfig, AdHost.extraConfig);
        assertNotNull(AdHost.listener);
        // reset() cleared the list, so exactly one listener means one was added by this start.
        assertEquals(1, AdHost.listeners.size());
        assertTrue(AdHost.listeners.get(0) instanceof AdEventListener);
    }

    @Test
    public void intervalKeepsInterstitialsApart() {
        UnityPlayerActivity activity = start();
        // Trace: "a" shows at time 0, "b" is refused while the 30-second gap runs, and after 30 s
        // have passed "b" shows.
        activity.green_setIntstitlAdInterval(30);
        activity.green_preLoadInterstitialAd("a");
        activity.green_preLoadInterstitialAd("b");
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity, "a"));
        assertFalse(shown(activity, "b"));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(shown(activity, "b"));
    }

    @Test
    public void limitConfigHonoursLimitIntervalAndTtl() {
        UnityPlayerActivity activity = start();
        // Tag "a" gets six entries keyed by KEY plus a suffix. "free" is not in the config. Trace
        // from the assertions: "a" shows at 0 s but not again at once. It shows at 10 s, is
        // refused at 20 s, and shows again at 60 s. "free" is never held back.
        activity.green_setAdLimitConfig("{\"a\":{\"" + KEY + "59\":1,\"" + KEY + "77\":2,\""
                + KEY + "93\":1,\"" + KEY + "111\":10,\"" + KEY + "127\":1,\"" + KEY + "145\":60}}");
        activity.green_preLoadInterstitialAd("a");
        activity.green_preLoadInterstitialAd("free");
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity, "a"));
        assertFalse(shown(activity, "a"));
        assertTrue(shown(activity, "free"));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(shown(activity, "a"));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(shown(activity, "a"));
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        assertTrue(shown(activity, "a"));
    }

    @Test
    public void notLoadedTagsShowNothingOrTellUnity() {
        UnityPlayerActivity activity = start();
        // With nothing loaded, the interstitial show sends no message at all to Unity, and the tag
        // stays not ready.
        assertFalse(shown(activity, "never"));
        assertFalse(activity.green_isPreLoadIntersititialAd("never"));
        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());

        activity.green_showVideoAd("never");
        // The video show, unlike the interstitial one, sends Unity one message that names the
        // missing tag.
        assertEquals(1, unityCount("never"));
    }

    @Test
    public void displayFailuresAreReportedAndLoadAgain() throws Exception {
        UnityPlayerActivity activity = start();
        // The adapter is built directly and its listener is driven by hand with error code 2. The
        // test expects Unity to get onAdFailed and a fresh load to follow.
        AnythinkInterstitialAdapter interstitial = new AnythinkInterstitialAdapter(activity, "unit");
        networkListener(interstitial, "adListener").onAdDisplayFailed(new MaxAd("unit", "net"), 2);
        ShadowLooper.idleMainLooper();
        assertEquals(1, unityCount(".onAdFailed@"));
        assertEquals(1, unityCount(".onAdLoaded@"));

        AnythinkRewardedAdapter rewarded = new AnythinkRewardedAdapter(activity, "coins");
        // Runs the constructor's pending work before the listener is read and driven.
        ShadowLooper.idleMainLooper();
        MaxAdListener listener = networkListener(rewarded, "rewardedListener");
        listener.onAdDisplayed(new MaxAd(null, "net"));
        // A failure after onAdDisplayed must still leave the adapter able to load; the ready check
        // after loadAd proves it.
        listener.onAdDisplayFailed(new MaxAd(null, "net"), 2);
        ShadowLooper.idleMainLooper();
        rewarded.loadAd();
        ShadowLooper.idleMainLooper();
        assertTrue(rewarded.isRewardedReady());
    }
}
