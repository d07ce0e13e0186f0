/*
 * Runs the program once from launch to a second launch under Robolectric and prints each call's
 * result. play() goes from the launcher activity to the game screen, then queries device info,
 * runs interstitial, rewarded and banner ads, billing, a network broadcast and the lifecycle, and
 * finally relaunches to print the restored UID. show() prints a result followed by every "Unity"
 * message logged since its last call, and it tracks its place in that log with printed.
 */
package com.solviren.green;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.installreferrer.api.InstallReferrerClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The README's start command: starts the program under Robolectric as Android does and plays the
 * game's part, printing what its calls return and the messages that reached the Unity player.
 * Not a test: Surefire runs it only when asked by name (-Dtest=GameRun).
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {
    /**
     * Index of the first "Unity" log entry not yet printed. It only grows, because play() never
     * clears the log.
     */
    private int printed;

    private void show(String call, Object result) {
        System.out.println("  " + call + " -> " + result);
        List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
        // Prints the new entries and advances printed past them, so each Unity message appears
        // exactly once, under the call that produced it.
        for (; printed < unity.size(); printed++) {
            System.out.println("      Unity <- " + unity.get(printed).msg);
        }
    }

    private ActivityController<UnityPlayerActivity> launch(String title) {
        System.out.println(title);
        ActivityController<AppActivity> launcher = Robolectric.buildActivity(AppActivity.class).setup();
        // The activity that AppActivity starts is handed to buildActivity below, so the game
        // screen receives the same intent. If AppActivity started nothing, next would be null and
        // this would throw.
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        show("AppActivity starts", next.getComponent().getShortClassName());
        return Robolectric.buildActivity(UnityPlayerActivity.class, next).setup();
    }

    @Test
    public void play() {
        System.out.println("App created from the manifest: " + RuntimeEnvironment.getApplication().getClass().getName());
        // The referrer is set before the first launch so the start reads this value.
        InstallReferrerClient.setReferrer("utm_source=run");
        ActivityController<UnityPlayerActivity> controller = launch("== first start ==");
        UnityPlayerActivity game = controller.get();
        // true means one child view, the splash, is over the player.
        show("splash view over the player", game.mUnityPlayer.getChildCount() == 1);
        game.green_hideSplashPage();
        show("green_hideSplashPage; splash view left", game.mUnityPlayer.getChildCount() == 1);
        show("green_getAdWords", game.green_getAdWords());
        show("green_sendUID(\"player-1\"); App.UID", sendUid(game));
        show("green_getAppName", game.green_getAppName());
        show("green_ver_code", game.green_ver_code());
        show("green_ver", game.green_ver());
        show("green_pg", game.green_pg());
        show("green_buildType", game.green_buildType());
        show("green_debug", game.green_debug());
        show("green_lang", game.green_lang());
        show("green_getCountry", game.green_getCountry());
        show("green_dev_fac", game.green_dev_fac());
        show("green_dev_model", game.green_dev_model());
        show("green_sdk_int", game.green_sdk_int());
        show("green_isNetworkAvailable", game.green_isNetworkAvailable());
        show("green_network", game.green_network());
        show("green_isRoot", game.green_isRoot());
        show("green_isProxy", game.green_isProxy());
        show("green_isVPN", game.green_isVPN());
        show("green_idfa", game.green_idfa());
        show("green_umid", game.green_umid());
        show("green_ids", game.green_ids());
        show("green_checkAppInstalled(\"com.example.none\")", game.green_checkAppInstalled("com.example.none"));
        // The result is quoted so that an empty string still shows in the printout.
        show("green_encryptedString", "\"" + game.green_encryptedString("h", "secret", "pw") + "\"");

        game.green_preLoadInterstitialAd("level_end");
        ShadowLooper.idleMainLooper();
        show("green_isPreLoadIntersititialAd(\"level_end\")", game.green_isPreLoadIntersititialAd("level_end"));
        game.green_showInterstitialAd("level_end");
        ShadowLooper.idleMainLooper();
        show("green_showInterstitialAd(\"level_end\") done", "");
        game.green_preLoadVideoAd("bonus");
        ShadowLooper.idleMainLooper();
        show("green_isPreLoadVideoAdSuccess(\"bonus\")", game.green_isPreLoadVideoAdSuccess("bonus"));
        game.green_showVideoAd("bonus");
        ShadowLooper.idleMainLooper();
        List<ShadowLog.LogItem> analytics = ShadowLog.getLogsForTag("MobclickAgent");
        // Prints the newest analytics line; this throws if the "MobclickAgent" tag has no entries.
        show("green_showVideoAd(\"bonus\"); last analytics event", analytics.get(analytics.size() - 1).msg);
        game.green_showBannerAdView();
        ShadowLooper.idleMainLooper();
        show("green_showBannerAdView; banners in the container", sdk.SdkManager.getInstance().bannerContainer.getChildCount());
        game.green_hideBannerAdView();
        ShadowLooper.idleMainLooper();
        show("green_hideBannerAdView; banners in the container", sdk.SdkManager.getInstance().bannerContainer.getChildCount());

        show("green_isBillingInitSuccess", game.green_isBillingInitSuccess());
        game.green_launchBillingFlow("coins_100");
        show("green_launchBillingFlow(\"coins_100\") (no payment)", "");

        // The same action that GameScreenTest uses to trigger the network-change message to Unity.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.solviren.green.NetworkChangedReceiver.<init>@18"));
        ShadowLooper.idleMainLooper();
        show("network change broadcast", "");

        controller.pause().stop();
        show("game paused and stopped", "");
        controller.restart().resume();
        show("game started and resumed", "");
        controller.pause().stop().destroy();
        show("game destroyed", "");

        // The static flag and UID are reset so that the second launch behaves as a fresh start and
        // the printed UID can only come from stored state.
        UnityPlayerActivity.directorInitSuccess = false;
        App.UID = "";
        launch("== second start ==");
        show("App.UID restored", App.UID);
    }

    private static String sendUid(UnityPlayerActivity game) {
        game.green_sendUID("player-1");
        return App.UID;
    }
}
