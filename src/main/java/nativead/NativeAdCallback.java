/*
 * Native ad events, each with the scene view and the adapter. AdHost keeps the callbacks, and
 * AdEventListener logs each event.
 */
package nativead;

import android.view.View;

public interface NativeAdCallback {
    void onAdLoaded(View sceneView, NativeAdItem adapter);

    void onAdShown(View sceneView, NativeAdItem adapter);

    void onAdFailed(View sceneView, NativeAdItem adapter, Object data, String info);

    void onAdClicked(View sceneView, NativeAdItem adapter);

    void onAdClosed(View sceneView, NativeAdItem adapter);

    void onAdDestroyed(View sceneView, NativeAdItem adapter);
}
