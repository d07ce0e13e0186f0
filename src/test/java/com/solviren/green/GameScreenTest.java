/*
 * Tests the app start and the game screen. They cover storing the advertising id, the crash
 * filter, the splash and its 10-second timeout, UID restore with a once-only first-launch event,
 * and lifecycle and input forwarding to the UnityPlayer. They also cover the network broadcast and
 * a push message delivered on resume. setUp resets the shared test state before each test. logs()
 * is shared with BillingTest.
 */
package com.solviren.green;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.AppSession;
import app.utils.DeviceUtils;
import base.EventRegistry;
import sdk.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    @Before
    public void setUp() {
        TestState.reset();
    }

    /**
     * Returns the messages under tag in log order, or an empty list when there are none. It is
     * package-private so that BillingTest can use it too.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void appStartStoresTheAdvertisingIdAndWiresTheSdks() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        app.onCreate(); // its start again, now against this test's preferences
        // The advertising id is stored by work that may finish after onCreate returns. The loop
        // polls up to 50 times, 20 ms apart, so for about 1 s at most, and stops early once the
        // key is non-empty.
        for (int i = 0; i < 50 && DeviceUtils.getByKey(app, AppSession.idfaKey, "").isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(app).getId(),
                DeviceUtils.getByKey(app, AppSession.idfaKey, ""));

        EventRegistry.onEventValue(app, "level", Collections.singletonMap("stage", "2"), 30);
        assertTrue(logs("MobclickAgent").contains("onEventValue level {stage=2} 30"));

        assertTrue(SdkManager.getInstance().bannerContainer != null);
    }

    @Test
    public void crashFilterForwardsOrdinaryCrashesAndSwallowsTheKnownOne() {
        List<Throwable> forwarded = new ArrayList<>();
        // The recording handler is installed before onCreate so that the filter onCreate installs
        // wraps it and forwards to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> forwarded.add(e));
        RuntimeEnvironment.getApplication().onCreate();
        Thread.UncaughtExceptionHandler filter = Thread.getDefaultUncaughtExceptionHandler();

        Thread worker = new Thread(() -> { });
        RuntimeException ordinary = new RuntimeException("boom");
        filter.uncaughtException(worker, ordinary);
        // The known crash is matched by both its message and a stack frame. Only the ordinary
        // crash reaches the wrapped handler.
        RuntimeException known = new RuntimeException("x com.solviren.green.App.isGMSException@71 x");
        known.setStackTrace(new StackTraceElement[]{
                new StackTraceElement("com.solviren.green.App.isGMSException@46", "run", null, 1)});
        filter.uncaughtException(worker, known);
        assertEquals(Collections.singletonList(ordinary), forwarded);
    }

    @Test
    public void gameScreenShowsSplashUntilTheGameHidesIt() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        Dialog splashPage = ShadowDialog.getLatestDialog();
        assertTrue(splashPage.isShowing());
        // One child on the player is the splash view shown until the game hides it.
        assertEquals(1, activity.mUnityPlayer.getChildCount());
        assertFalse(UnityPlayerActivity.directorInitSuccess);

        activity.green_hideSplashPage();
        assertFalse(splashPage.isShowing());
        assertEquals(0, activity.mUnityPlayer.getChildCount());
        assertTrue(UnityPlayerActivity.directorInitSuccess);
    }

    @Test
    public void splashViewGoesAfterTenSecondsWithoutTheGame() {
        UnityPlayer player = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get().mUnityPlayer;
        // Still there at 9 999 ms and gone 1 ms later, so the timeout is exactly 10 000 ms.
        ShadowLooper.idleMainLooper(9999, TimeUnit.MILLISECONDS);
        assertEquals(1, player.getChildCount());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(0, player.getChildCount());
    }

    @Test
    public void uidIsRestoredAndFirstLaunchLoggedOnce() {
        UnityPlayerActivity first = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        first.green_sendUID("player-7");
        // UID is blanked so that the second setup() can only get "player-7" back from stored
        // state.
        App.UID = "";
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertEquals("player-7", App.UID);
        String firstLaunch = "onEvent com.solviren.green.UnityPlayerActivity.calculateLauncherPage@25";
        // Two starts log the first-launch event only once.
        assertEquals(1, Collections.frequency(logs("MobclickAgent"), firstLaunch));
    }

    @Test
    public void lifecycleAndInputReachTheUnityPlayer() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        UnityPlayer player = activity.mUnityPlayer;
        activity.green_hideSplashPage();
        assertTrue(player.isStarted());
        assertFalse(player.isPaused());

        controller.pause();
        assertTrue(player.isPaused());
        List<String> attribution = logs("AdjustSdk");
        assertEquals("onPause", attribution.get(attribution.size() - 1));
        controller.stop();
        assertFalse(player.isStarted());
        controller.restart().resume();
        assertTrue(player.isStarted());
        assertFalse(player.isPaused());
        List<String> sent = logs("Unity");
        // Each lifecycle step sends Unity one message ending with its name and a suffix. The Unity
        // log holds exactly these four, in this order.
        String[] states = {"onPause@10)", "onStop@10)", "onStart@10)", "onResume@20)"};
        assertEquals(states.length, sent.size());
        for (int i = 0; i < states.length; i++) {
            assertTrue(sent.get(i), sent.get(i).endsWith(states[i]));
        }

        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0));
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.onGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, 1, 0));
        // The two key events, the touch and the generic motion each reach the player once, giving
        // 4 injected events.
        assertEquals(4, player.getInjectedEventCount());

        activity.onLowMemory();
        activity.onTrimMemory(UnityPlayerActivity.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onTrimMemory(UnityPlayerActivity.TRIM_MEMORY_RUNNING_LOW);
        // onLowMemory and TRIM_MEMORY_RUNNING_CRITICAL count, while TRIM_MEMORY_RUNNING_LOW does
        // not, which gives 2.
        assertEquals(2, player.getLowMemoryCount());
        Configuration config = new Configuration();
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(config);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, player.getConfiguration().orientation);
        activity.onWindowFocusChanged(true);
        assertTrue(player.hasGameFocus());

        controller.pause().stop().destroy();
        assertTrue(player.isQuit());
        sent = logs("Unity");
        assertEquals(7, sent.size());
        // Destroy adds three messages to the earlier four: a pause at index 4, the stop at 5 and
        // the destroy at 6.
        assertTrue(sent.get(5).endsWith("onStop@10)") && sent.get(6).endsWith("onDestroy@6)"));
    }

    @Test
    public void networkChangeTellsUnityWhetherTheNetworkIsAvailable() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup().get().green_hideSplashPage();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.solviren.green.NetworkChangedReceiver.<init>@18"));
        ShadowLooper.idleMainLooper();
        List<String> sent = logs("Unity");
        // false matches green_isNetworkAvailable() returning false in this environment (see
        // GameCallsTest).
        assertTrue(sent.get(sent.size() - 1).endsWith("NetworkChangedReceiver.onReceive@47(false)"));
    }

    @Test
    public void pushMessageReachesUnityOnTheNextResumeOnce() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        controller.get().green_hideSplashPage();
        controller.pause();
        // A push arriving while paused is kept as pending rather than sent at once.
        controller.newIntent(new Intent().putExtra(
                "com.solviren.green.UnityPlayerActivity.receiverPushMessage@6", "gift"));
        assertTrue(PendingMessage.hasPending());
        int before = logs("Unity").size();
        controller.resume();
        assertFalse(PendingMessage.hasPending());
        // The resume sends its own state message plus the pending push, two in all, and clears the
        // pending flag.
        assertEquals(before + 2, logs("Unity").size());
        controller.pause().resume();
        // A later pause and resume add only their two state messages, so the push is not sent
        // again.
        assertEquals(before + 4, logs("Unity").size());
    }
}
