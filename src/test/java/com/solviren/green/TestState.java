package com.solviren.green;

import java.lang.reflect.Field;

import app.utils.DeviceUtils;

/** Clears the static state that one test leaves to the next in the same class loader. */
final class TestState {
    static void reset() {
        try {
            Field prefs = DeviceUtils.class.getDeclaredField("sSharedPreferences");
            prefs.setAccessible(true);
            prefs.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        UnityPlayerActivity.directorInitSuccess = false;
        App.UID = "";
        PendingMessage.recycle();
    }
}
