/*
 * Covers the Unity player with a full-size view until hide removes it. attach first hides any
 * earlier view, so at most one view is tracked.
 */
package com.solviren.green;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

/**
 * Puts a splash view over the Unity player until the game is ready.
 */
public class SplashController {
    private static final SplashController INSTANCE = new SplashController();
    private View splashView;

    public static SplashController getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity, UnityPlayer unityPlayer) {
        hide();
        splashView = new View(activity);
        splashView.setBackgroundColor(Color.rgb(46, 125, 50));
        // Being clickable makes the view consume touches, so they do not reach the game below it.
        splashView.setClickable(true);
        unityPlayer.addView(splashView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (splashView != null && splashView.getParent() != null) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        // Cleared even when the view had no parent, so hide can be called more than once.
        splashView = null;
    }
}
