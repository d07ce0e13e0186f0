package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view. It keeps the state that the lifecycle calls set
 * and logs each message sent to the game (tag "Unity"), so a run can read what reached it.
 */
public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";

    private boolean started;
    private boolean paused = true;
    private boolean quit;
    private boolean hasWindowFocus;
    private int lowMemoryCount;
    private int injectedEvents;
    private Configuration configuration;

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Only logs the call; in Unity it delivers the message to the named method of the named
        // GameObject in the running scene.
        Log.i(TAG, gameObject + "." + methodName + "(" + message + ")");
    }

    public void start() {
        started = true;
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void stop() {
        started = false;
    }

    public void quit() {
        quit = true;
        started = false;
        paused = true;
    }

    public void lowMemory() {
        lowMemoryCount++;
    }

    public void configurationChanged(Configuration newConfig) {
        configuration = new Configuration(newConfig);
    }

    public void windowFocusChanged(boolean hasFocus) {
        hasWindowFocus = hasFocus;
    }

    public boolean injectEvent(InputEvent event) {
        if (quit || event == null) {
            return false;
        }
        // Only counts the event, unlike Unity, which hands it to the engine's input.
        injectedEvents++;
        return true;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isQuit() {
        return quit;
    }

    public boolean hasGameFocus() {
        return hasWindowFocus;
    }

    public int getLowMemoryCount() {
        return lowMemoryCount;
    }

    public int getInjectedEventCount() {
        return injectedEvents;
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
