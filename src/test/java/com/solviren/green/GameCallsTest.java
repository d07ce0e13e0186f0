/*
 * Robolectric tests of the game screen's device-info, analytics, error-report, store and link,
 * app-launch, update, feedback, shortcut, toast, vibration and encryption calls. Each test gets a
 * freshly set-up activity with App.INVITE_CODE blanked and the log cleared. It then reads started
 * activities through next(), log lines through logs(), and toasts through ShadowToast.
 * installOtherGame() puts a second package with a launcher activity into the shadow package
 * manager for tests that need an installed app.
 */
package com.solviren.green;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import app.utils.ShareIntents;

/** The game's calls made on the game screen as the scripts make them. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    // Placeholders of hidden strings (javap -c on target/classes gives the bytecode indexes).
    private static final String STORE_ACTION = "app.utils.ShareIntents.createShareIntent@126";
    /**
     * The package that installOtherGame() installs and that the store, launch and update tests
     * target.
     */
    private static final String OTHER = "com.other.game";
    private UnityPlayerActivity game;

    @Before
    public void startGame() {
        // INVITE_CODE is static, and storeAndLinksStartTheirIntents sets it. Blanking it here
        // keeps that code out of other tests' store URLs.
        App.INVITE_CODE = "";
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ShadowLog.clear();
    }

    /**
     * Idles first so that starts posted to the main looper have happened. It returns null when no
     * activity was started.
     */
    private Intent next() {
        ShadowLooper.idleMainLooper();
        return shadowOf(game).getNextStartedActivity();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private void assertStore(String target, Intent intent) {
        assertEquals(STORE_ACTION, intent.getAction());
        // The store intent's data is ShareIntents.storeUrlPrefix followed directly by the target,
        // with no separator added here.
        assertEquals(ShareIntents.storeUrlPrefix + target, intent.getDataString());
    }

    /**
     * Installs the package and gives it a MAIN/LAUNCHER activity, so that a launch-intent lookup
     * for OTHER resolves to OTHER + ".Main".
     */
    private void installOtherGame() throws Exception {
        ShadowPackageManager pm = shadowOf(game.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = OTHER;
        pm.installPackage(info);
        ComponentName main = new ComponentName(OTHER, OTHER + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void infoAnswersFromAppAndDevice() {
        assertFalse(game.green_isNetworkAvailable());   // connectivity service name is hidden
        assertEquals("", game.green_network());
        // The expected values are those of the Robolectric environment this test runs in, such as
        // locale en_US and device "robolectric".
        assertEquals(5, game.green_ver_code());
        assertEquals("com.solviren.green.AppHelper.getVersionName@5", game.green_ver());
        assertEquals("com.solviren.green.UnityPlayerActivity.green_pg@5", game.green_pg());
        assertFalse(game.green_debug());
        assertEquals(3, game.green_buildType());
        assertEquals("en_US", game.green_lang());
        assertEquals("US", game.green_getCountry());
        assertEquals("robolectric", game.green_dev_fac());
        assertEquals("robolectric", game.green_dev_model());
        assertEquals(35, game.green_sdk_int());
        assertEquals("", game.green_os_ver());
        assertEquals("", game.green_channel());
        assertEquals("", game.green_imsi());
        assertEquals("Green", game.green_getAppName());
    }

    @Test
    public void checksFindNoRootVpnOrProxyUnlessAProxyIsSet() {
        assertFalse(game.green_isRoot());
        assertFalse(game.green_isVPN());
        assertFalse(game.green_isProxy());
        // The proxy check reads a system property. The finally block clears it so that later tests
        // in the same JVM see no proxy.
        String proxyHostKey = "app.utils.DeviceUtils.isProxy@10";
        System.setProperty(proxyHostKey, "10.0.0.1");
        try {
            assertTrue(game.green_isProxy());
        } finally {
            System.clearProperty(proxyHostKey);
        }
    }

    @Test
    public void analyticsReachMobclickAgentAndAdjust() {
        game.green_onEvent("level_start");
        game.green_onEvent("shop", Collections.singletonMap("item", "sword"));
        game.green_onEventParam("stage", "3");
        game.green_onEventValue("coins", 50);
        game.green_adjustEvent("tok1");
        game.green_adjustEventWithRevenue("tok2", 1.99, "USD");
        // Each analytics call gives one "MobclickAgent" line. onEventValue without a map logs
        // "null" where the map would go, and Adjust events log under their own tag.
        assertEquals(Arrays.asList("onEvent level_start", "onEvent shop {item=sword}", "onEvent stage 3",
                "onEventValue coins null 50"), logs("MobclickAgent"));
        assertEquals(Arrays.asList("trackEvent tok1", "trackEvent tok2 1.99 USD"), logs("Adjust"));
    }

    @Test
    public void reportErrorReportsAnErrorOnceWhileItRepeats() {
        game.green_reportError("NullReference in Shop");
        game.green_reportError("NullReference in Shop");
        game.green_reportError("IndexOutOfRange in Map");
        // The repeated identical report is dropped, while a different message is still sent,
        // giving two lines for three calls.
        assertEquals(Arrays.asList("reportError NullReference in Shop", "reportError IndexOutOfRange in Map"),
                logs("MobclickAgent"));
    }

    @Test
    public void storeAndLinksStartTheirIntents() {
        game.green_openAppInGooglePlay();
        // Opening the store and rating both lead to the app's own store page.
        assertStore(game.getPackageName(), next());
        game.green_rateStar();
        assertStore(game.getPackageName(), next());
        App.INVITE_CODE = "INV9";
        game.green_openAppInGooglePlayByPg(OTHER);
        // For another package, the store data is that package followed by fixed parts and the
        // invite code INV9 set just above.
        assertStore(OTHER + "app.utils.ShareIntents.createShareIntent@77solviren_green"
                + "app.utils.ShareIntents.createShareIntent@106INV9", next());
        game.green_openWebPage("https://example.com/news");
        Intent web = next();
        assertEquals("com.solviren.green.AppHelper.openUrl@9", web.getAction());
        assertEquals("https://example.com/news", web.getDataString());
    }

    @Test
    public void openAppStartsAnInstalledAppOrToastsWhereItIsMissing() throws Exception {
        assertFalse(game.green_checkAppInstalled(OTHER));
        game.green_openApp(OTHER);
        // A missing app starts nothing and shows a toast instead. Once installOtherGame() has run,
        // the same call launches OTHER.
        assertNull(next());
        assertEquals("app.utils.DeviceUtils.openApp@72", ShadowToast.getTextOfLatestToast());
        installOtherGame();
        assertTrue(game.green_checkAppInstalled(OTHER));
        game.green_openApp(OTHER);
        assertEquals(OTHER, next().getComponent().getPackageName());
    }

    @Test
    public void updateAppOpensOwnStorePageOtherAppOrTheLink() throws Exception {
        // Own package: the url is empty and the own store page opens.
        game.green_updateApp("{\"filePath\":\"com.solviren.green\",\"url\":\"\"}");
        assertStore(game.getPackageName(), next());
        installOtherGame();
        // An installed package is launched, with its Main activity as the target.
        game.green_updateApp("{\"filePath\":\"" + OTHER + "\",\"url\":\"https://example.com/apk\"}");
        assertEquals(OTHER + ".Main", next().getComponent().getClassName());
        // An absent package falls back to opening the url.
        game.green_updateApp("{\"filePath\":\"com.absent.game\",\"url\":\"https://example.com/apk\"}");
        Intent link = next();
        assertEquals("com.solviren.green.AppHelper$2.run@170", link.getAction());
        assertEquals("https://example.com/apk", link.getDataString());
    }

    @Test
    public void feedbackOpensTheMailChooserOrShowsAToast() throws Exception {
        game.green_feedback("Bug report");
        // With no mail app that can handle the send, nothing starts and a toast is shown.
        assertNull(next());
        assertEquals("com.solviren.green.AppHelper.sendFeedbackEmail@320", ShadowToast.getTextOfLatestToast());

        // a mail app for the (hidden) send action; the hidden "mailto:" leaves the address without scheme
        ComponentName mail = new ComponentName("com.mail.app", "com.mail.app.Compose");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter("com.solviren.green.AppHelper.sendFeedbackEmail@215");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("");
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(mail, filter);
        game.green_feedback("Bug report");
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String data = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
        // The chooser wraps the mail intent, whose data carries the encoded app name with version
        // "Green 1.0" and the subject text.
        assertTrue(data, data.contains(Uri.encode("Green 1.0")) && data.contains(Uri.encode("Bug report")));
    }

    @Test
    public void copyPinsAShortcutAndSharePinsOneUnlessItsTitleExists() {
        ShortcutManager shortcuts = game.getSystemService(ShortcutManager.class);
        // copy pins a shortcut whose intent data is the given link, so one shortcut is pinned
        // afterwards.
        game.green_copy("Level 3", "green://level/3");
        List<ShortcutInfo> pinned = shortcuts.getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("green://level/3", pinned.get(0).getIntent().getDataString());

        // A title already pinned ("Level 3") adds nothing, while a new title adds a shortcut
        // labelled with its description ("Daily bonus").
        game.green_share("{\"title\":\"Level 3\",\"description\":\"Play level 3\"}");
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        game.green_share("{\"title\":\"Daily\",\"description\":\"Daily bonus\"}");
        Set<CharSequence> labels = new HashSet<>();
        for (ShortcutInfo info : shortcuts.getPinnedShortcuts()) labels.add(info.getShortLabel());
        assertEquals(new HashSet<>(Arrays.asList("Level 3", "Daily bonus")), labels);
    }

    @Test
    public void toastShowsTheText() {
        game.green_toast("Saved!");
        // The toast is posted to the main looper and only shows after idling.
        ShadowLooper.idleMainLooper();
        assertEquals("Saved!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vibrationReachesNoVibratorWhileItsServiceNameIsHidden() throws Exception {
        // Threads started by vibrate are found by comparing thread sets, and each is joined for up
        // to 2 s. This lets its work finish before the checks.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        game.green_vibrate(200, 255);
        for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t)) t.join(2000);
        game.green_virateCancel();
        ShadowVibrator vibrator = shadowOf(game.getSystemService(Vibrator.class));
        // The shadow vibrator records 0 ms and no cancel, so neither call reached it.
        assertEquals(0, vibrator.getMilliseconds());
        assertFalse(vibrator.isCancelled());
    }

    @Test
    public void encryptionEndsInItsCatchWhileTheKeystoreTypeIsHidden() {
        // All three calls return "". Only two errors are reported, naming h1 and h2 with
        // KeyStoreException, while the empty-input decrypt h3 reports none.
        assertEquals("", game.green_encryptedString("h1", "coins=100", "pw"));
        assertEquals("", game.green_decryptedString("h2", "AAAA", "pw"));
        assertEquals("", game.green_decryptedString("h3", "", "pw"));
        List<String> errors = logs("MobclickAgent");
        assertEquals(2, errors.size());
        assertTrue(errors.get(0), errors.get(0).contains("h1") && errors.get(0).contains("KeyStoreException"));
        assertTrue(errors.get(1), errors.get(1).contains("h2") && errors.get(1).contains("KeyStoreException"));
    }
}
