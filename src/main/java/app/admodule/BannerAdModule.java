/*
 * Puts the SdkManager's placeholder and banner container at the bottom of the Unity player, then
 * creates, loads, prepares and shows a banner adapter for NativeAdBridge.tag. SdkManager.init must
 * have run so that both views exist. onDestroy recycles the adapter, empties and detaches both
 * views, and clears the banner flags.
 */
package app.admodule;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import ads.AnythinkBannerAdapter;
import app.adview.AdViewRegistry;
import app.ads.NativeAdBridge;
import banner.AdRequest;
import sdk.SdkManager;

/**
 * Shows the banner at the bottom of the Unity player in the SdkManager's container; onDestroy takes
 * it away.
 */
public class BannerAdModule {
    private final Activity activity;
    private final UnityPlayer unityPlayer;
    private AnythinkBannerAdapter adapter;

    public BannerAdModule(Activity activity, UnityPlayer unityPlayer) {
        this.activity = activity;
        this.unityPlayer = unityPlayer;
    }

    public void onResume() {
        SdkManager sdkManager = SdkManager.getInstance();
        attach(sdkManager.placeholderView);
        // Added after the placeholder, so the container is drawn above it.
        attach(sdkManager.bannerContainer);
        adapter = new AnythinkBannerAdapter(activity, NativeAdBridge.tag);
        adapter.loadBannerAd(new AdRequest());
        // the banner view fills itself once loaded: it goes into the container at once
        adapter.prepareBannerFromBase(sdkManager);
        adapter.showBannerFromBase(sdkManager);
    }

    /**
     * Android refuses to add a view that already has a parent, so the view is first taken from its
     * old parent. This keeps repeated onResume calls from failing.
     */
    private void attach(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        unityPlayer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Registering lets AdViewRegistry.removeAll take the view off later.
        AdViewRegistry.getInstance().add(view);
    }

    public void onDestroy() {
        SdkManager sdkManager = SdkManager.getInstance();
        if (adapter != null) {
            // After recycle, BaseAdapter logs no more events from late callbacks.
            adapter.recycle();
            adapter = null;
        }
        sdkManager.bannerContainer.removeAllViews();
        unityPlayer.removeView(sdkManager.bannerContainer);
        unityPlayer.removeView(sdkManager.placeholderView);
        // Clearing both flags marks the banner as gone for other readers of SdkManager.
        sdkManager.hasBanner = false;
        sdkManager.bannerVisible = false;
    }
}
