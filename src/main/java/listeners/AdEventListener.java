/*
 * Writes each native ad event to AdLog under one tag. AdHost can take it as a NativeAdCallback,
 * and nothing is logged unless AdLog.DEBUG is set.
 */
package listeners;

import android.view.View;

import logging.AdLog;
import nativead.NativeAdCallback;
import nativead.NativeAdItem;

/**
 * Logs the native ad events.
 */
public class AdEventListener implements NativeAdCallback {
    private static final String TAG = "AdEventListener";

    @Override
    public void onAdLoaded(View sceneView, NativeAdItem adapter) {
        // The adapter is printed through its toString, since NativeAdItem defines no name.
        AdLog.v(TAG, "loaded " + adapter);
    }

    @Override
    public void onAdShown(View sceneView, NativeAdItem adapter) {
        AdLog.v(TAG, "shown " + adapter);
    }

    @Override
    public void onAdFailed(View sceneView, NativeAdItem adapter, Object data, String info) {
        // Only the info string is logged. The data object and the scene view are left out.
        AdLog.v(TAG, "failed " + adapter + " " + info);
    }

    @Override
    public void onAdClicked(View sceneView, NativeAdItem adapter) {
        AdLog.v(TAG, "clicked " + adapter);
    }

    @Override
    public void onAdClosed(View sceneView, NativeAdItem adapter) {
        AdLog.v(TAG, "closed " + adapter);
    }

    @Override
    public void onAdDestroyed(View sceneView, NativeAdItem adapter) {
        AdLog.v(TAG, "destroyed " + adapter);
    }
}
