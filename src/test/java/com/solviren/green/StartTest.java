/*
 * Checks the launch path: the application is App, AppActivity starts UnityPlayerActivity and
 * finishes, and the game built from that intent puts a UnityPlayer view into its layout.
 */
package com.solviren.green;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.unity3d.player.UnityPlayer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesTheGameScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);

        ActivityController<AppActivity> launcher = Robolectric.buildActivity(AppActivity.class).setup();
        ShadowActivity shadow = shadowOf(launcher.get());
        // Robolectric records the started intent instead of launching it, so the test builds the
        // next activity itself.
        Intent next = shadow.getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.get().isFinishing());

        // Built from the launcher's own intent, so the game receives whatever it carries.
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
        // A parent means the player view was added to the layout.
        assertTrue(game.mUnityPlayer.getParent() != null);
        assertTrue(game.mUnityPlayer instanceof UnityPlayer);
    }
}
