/*
 * Shows one full-screen, non-cancelable dialog per activity and closes it on dismiss. Showing is
 * skipped when the activity is finishing or already has a page.
 */
package app.splash;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import java.util.WeakHashMap;

/**
 * A full-screen splash page shown on an activity while it starts; the name describes the page.
 */
public class SplashPage {
    /**
     * Weak keys let a destroyed activity be collected along with its entry.
     */
    private static final WeakHashMap<Activity, Dialog> pages = new WeakHashMap<>();

    public static void show(Activity activity, String name) {
        if (activity.isFinishing() || pages.containsKey(activity)) {
            return;
        }
        View page = new View(activity);
        page.setBackgroundColor(Color.rgb(27, 94, 32));
        page.setContentDescription(name);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(page);
        // Back cannot close the page, so only dismiss takes it away.
        dialog.setCancelable(false);
        dialog.show();
        pages.put(activity, dialog);
    }

    public static void dismiss(Activity activity, String name) {
        // The entry is removed even when the dialog is no longer showing, so a later show can make
        // a new one.
        Dialog dialog = pages.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
