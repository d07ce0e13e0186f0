/*
 * Robolectric tests of how UnityPlayerActivity handles identity data: it saves the install
 * referrer (cut to 1024 characters), reports it to analytics and passes it to Unity, exposes
 * advertising and device ids, and records a signed-in user. setUp clears the static state that one
 * test would leave to the next, and tearDown clears the stub referrer. Each test builds a fresh
 * activity through startGame, so the referrer work that runs at start has finished before the
 * asserts.
 */
package com.solviren.green;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.android.installreferrer.api.InstallReferrerClient;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.core.AppSession;
import app.utils.DeviceUtils;

@RunWith(RobolectricTestRunner.class)
public class IdentityTest {
    /**
     * Expected event names and map keys are this prefix followed by a suffix, as in PARAM + "29".
     */
    private static final String PARAM = "com.solviren.green.InstallReferrerTracker.trackReferrerParams@";

    @Before
    public void setUp() {
        // Clears the cached SharedPreferences, the director flag, App.UID and the pending message,
        // so one test's writes don't reach the next.
        TestState.reset();
    }

    @After
    public void tearDown() {
        // With no referrer, the stub's startConnection answers FEATURE_NOT_SUPPORTED, so a later
        // test sees no referrer unless it sets one.
        InstallReferrerClient.setReferrer(null);
    }

    private static UnityPlayerActivity startGame() {
        // setup() drives create, start and resume, and the stub client answers at once inside
        // startConnection, so the referrer is handled before this returns.
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @Test
    public void installReferrerIsSavedTrackedAndHandedToUnity() {
        String query = PARAM.replace("@", "%40"); // a query keeps the placeholder's '@' encoded
        // Two parameters carry the prefix and "other=1" does not; the expected event below lists
        // only the two prefixed ones.
        String referrer = "play?" + query + "29=google&" + query + "51=spring&other=1";
        InstallReferrerClient.setReferrer(referrer);
        // Set before startGame so it already holds while the activity starts.
        UnityPlayerActivity.directorInitSuccess = true;
        UnityPlayerActivity game = startGame();

        assertEquals(referrer, game.green_getAdWords());
        List<String> analytics = GameScreenTest.logs("MobclickAgent");
        assertTrue(analytics.contains("onEvent " + PARAM + "227 {" + PARAM + "29=google, " + PARAM + "51=spring}"));
        // Only the referrer in parentheses at the end of the message is checked, not the method
        // name before it.
        assertTrue(GameScreenTest.logs("Unity").stream().anyMatch(m -> m.endsWith("(" + referrer + ")")));

        game.green_clearAdWords();
        // Clearing gives an empty string, not null.
        assertEquals("", game.green_getAdWords());
    }

    @Test
    public void referrerIsCutAt1024AndAbsentReferrerSavesNothing() {
        // No referrer was set, so nothing is saved and the getter falls back to "".
        assertEquals("", startGame().green_getAdWords());

        StringBuilder longReferrer = new StringBuilder("?a=");
        // "?a=" plus 1497 'x' makes 1500 characters; the saved value keeps the first 1024.
        while (longReferrer.length() < 1500) {
            longReferrer.append('x');
        }
        InstallReferrerClient.setReferrer(longReferrer.toString());
        assertEquals(longReferrer.substring(0, 1024), startGame().green_getAdWords());
    }

    @Test
    public void identifiersComeFromTheStoredAdvertisingIdAndTheDevice() throws Exception {
        // Robolectric calls onCreate before @Before runs, so that first call came before
        // TestState.reset.
        RuntimeEnvironment.getApplication().onCreate(); // its start again, now against this test's preferences
        UnityPlayerActivity game = startGame();
        String advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(game).getId();
        assertEquals(advertisingId, game.green_idfa());
        assertEquals(advertisingId, game.green_aid());

        // green_ids returns JSON text; its values are checked against fixed expected strings.
        JSONObject ids = new JSONObject(game.green_ids());
        assertEquals("", ids.getString("com.solviren.green.AppHelper.buildDeviceIdsJson@22"));
        assertEquals("com.solviren.green.AppHelper.getAndroidId@30",
                ids.getString("com.solviren.green.AppHelper.buildDeviceIdsJson@36"));

        String umid = game.green_umid();
        // Calling it twice gives the same 24-character value.
        assertEquals(24, umid.length());
        assertEquals(umid, game.green_umid());
    }

    @Test
    public void userIsKeptSignedInAndGivenToBilling() {
        UnityPlayerActivity game = startGame();
        game.green_sendUID("player-9");
        assertEquals("player-9", App.UID);
        // The uid is also written to preferences under AppSession.uid.
        assertEquals("player-9", DeviceUtils.getByKey(game, AppSession.uid, ""));
        assertTrue(GameScreenTest.logs("BillingSdk").contains("onLoginSuccess player-9"));

        game.green_onProfileSignIn("invite-3");
        assertEquals("invite-3", App.INVITE_CODE);
        // Analytics gets the invite code's hashCode, not the code itself.
        assertTrue(GameScreenTest.logs("MobclickAgent").contains("onProfileSignIn " + "invite-3".hashCode()));

        DeviceUtils.putAndCommitKey(game, AppSession.firebaseTokenKey, "token-1");
        assertEquals("token-1", game.green_getFirebaseToken());
        // The keys differ, so the uid written above can't make the token check pass.
        assertNotEquals(AppSession.uid, AppSession.firebaseTokenKey);
    }
}
