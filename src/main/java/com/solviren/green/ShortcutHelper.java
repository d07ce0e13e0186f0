/*
 * Works only on Android 8.0 (API 26) and later. exists looks through the pinned shortcuts for a
 * match, and create asks the launcher to pin one that opens AppActivity with the given data.
 * Because create uses the label as the shortcut id, calling exists with that label as id or label
 * finds it.
 */
package com.solviren.green;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

/**
 * Pinned launcher shortcuts through the ShortcutManager: one per label, opening the game
 * with its data.
 */
public class ShortcutHelper {

    public static boolean exists(Context context, String id, String label) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return false;
        }
        // A match on either id or short label is enough, and a null argument is not compared.
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            if ((id != null && id.equals(info.getId()))
                    || (label != null && TextUtils.equals(label, info.getShortLabel()))) {
                return true;
            }
        }
        return false;
    }

    public static void create(Context context, String label, String data) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || TextUtils.isEmpty(label)) {
            return;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null || !manager.isRequestPinShortcutSupported()) {
            return;
        }
        // A null data becomes an empty Uri, so the intent always carries data.
        Intent intent = new Intent(context, AppActivity.class)
                .setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse(data == null ? "" : data));
        ShortcutInfo info = new ShortcutInfo.Builder(context, label)
                .setShortLabel(label)
                .setIntent(intent)
                .build();
        // The launcher may ask the user to confirm. No callback is passed, so the result is not
        // reported back here.
        manager.requestPinShortcut(info, null);
    }
}
