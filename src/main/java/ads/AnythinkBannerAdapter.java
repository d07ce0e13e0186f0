/*
 * Adapts a banner ad SDK to the app's banner base class. The constructor sizes the banner to the
 * full screen width. loadBannerAd creates one banner view, or gives the existing one a new
 * listener, and maps its load, click and failure callbacks onto the base class's notify methods.
 * prepareBannerFromBase then moves that view into the container held by an SdkManager and toggles
 * the manager's flags and views. The view is held in a static field, so all adapter instances
 * share it, and prepareBannerFromBase attaches nothing until loadBannerAd has created it.
 */
package ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.ATBannerViewWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

import banner.AdContainer;
import banner.AdRequest;
import banner.BaseAdapter;
import app.ads.NativeAdBridge;
import app.core.AppSession;
import logging.AdLog;
import sdk.SdkManager;
import strings.StringDecoder;

import java.util.Map;

public class AnythinkBannerAdapter extends BaseAdapter {
    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Static, so one view serves every adapter instance. It stays null until a loadBannerAd call
     * with a non-empty unit id, and neither recycle nor anything else here clears it.
     */
    private static ATBannerViewWrapper bannerView;
    /**
     * These 320x50 defaults are replaced in the constructor before any view is attached.
     */
    private int bannerWidth = 320;
    private int bannerHeight = 50;

    @Override
    public void showBannerFromBase(AdContainer adContainer) {
        // The container is cast to SdkManager, so passing any other AdContainer throws
        // ClassCastException.
        onBannerRendered((SdkManager) adContainer);
    }


    @Override
    public void prepareBannerFromBase(AdContainer adContainer) {
        // The cast needs the same SdkManager container as above; renderBanner does the attaching.
        renderBanner((SdkManager) adContainer);
    }

    public AnythinkBannerAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        // isTestMode returns false in this class, so the caller's unit id is kept unless a
        // subclass overrides it.
        if (isTestMode()) {
            this.adUnitId = StringDecoder.decode(new byte[]{}, "");
        }
        // For a 1080-pixel-wide display this gives 1080 x 168, since 1080 / 6.4 = 168.75 and the
        // int cast truncates it; a 320-pixel width gives exactly 320 x 50.
        bannerWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Keep the 320x50 banner aspect ratio at full screen width
        bannerHeight = (int) (bannerWidth / 6.4f);
    }

    @Override
    protected Map<String, String> getServerParams() {
        // Server parameters come from the static map shared through NativeAdBridge, not from this
        // adapter.
        return NativeAdBridge.params;
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public void loadBannerAd(AdRequest adRequest) {
        // A null or empty unit id returns before the base load, so no load is started and no
        // loaded or failed notification is sent.
        if(TextUtils.isEmpty(adUnitId)) return;
        super.loadBannerAd(adRequest);
        // Reuse path: the shared view only receives this instance's listener, and unlike the
        // creation branch no loadAd call is issued on it here.
        if (bannerView != null) {
            bannerView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    AdLog.v(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                    notifyLoaded();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, int errorCode) {
                    AdLog.v(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode(new byte[]{}, ""));
                    // The SDK error code is dropped; the base class always receives code 0 and an
                    // empty message.
                    notifyLoadFailed(0, "");
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    AdLog.v(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                }

                @Override
                public void onAdHidden(MaxAd ad) {

                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    AdLog.v(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode(new byte[]{}, ""));
                    notifyClicked();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, int errorCode) {

                }

                @Override
                public void onAdExpanded(MaxAd ad) {

                }

                @Override
                public void onAdCollapsed(MaxAd ad) {

                }
            });
        } else {
            // Create view
            bannerView = new ATBannerViewWrapper(adUnitId, AppSession.activity);
            // Set listener
            bannerView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    AdLog.v(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                    notifyLoaded();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, int errorCode) {
                    AdLog.v(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode(new byte[]{}, ""));
                    notifyLoadFailed(0, "");
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    AdLog.v(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                }

                @Override
                public void onAdHidden(MaxAd ad) {

                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    AdLog.v(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode(new byte[]{}, ""));
                    notifyClicked();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, int errorCode) {

                }

                @Override
                public void onAdExpanded(MaxAd ad) {

                }

                @Override
                public void onAdCollapsed(MaxAd ad) {

                }
            });
            // The load starts only after the listener is set, so its result reaches notifyLoaded
            // or notifyLoadFailed.
            bannerView.loadAd();
        }
    }

    public boolean isTestMode() {
        return false;
    }

    public void renderBanner(SdkManager sdkManager) {
        if(bannerView != null) {
            // Both flags are set whenever a view exists, even if the manager has no container to
            // put it in.
            sdkManager.hasBanner = true;
            sdkManager.bannerVisible = true;
            if (sdkManager.placeholderView != null) {
                sdkManager.placeholderView.setVisibility(View.GONE);
            }

            if (sdkManager.bannerContainer != null) {
                sdkManager.bannerContainer.setVisibility(View.VISIBLE);
            }

            if (sdkManager.bannerContainer != null) {
                // Earlier children are cleared so the container holds only this banner.
                if(sdkManager.bannerContainer.getChildCount() > 0) {
                    sdkManager.bannerContainer.removeAllViews();
                }
                if(bannerView.getParent() != null) {
                    ((ViewGroup)bannerView.getParent()).removeView(bannerView.getView());
                }
                // Width and height are the screen-based sizes from the constructor.
                sdkManager.bannerContainer.addView(bannerView.getView(), bannerWidth, bannerHeight);
            }

            // This runs whenever a view exists, even when bannerContainer is null and nothing was
            // attached.
            sdkManager.onBannerAttached();
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        if(bannerView != null) {
        }
    }

    public void onBannerRendered(SdkManager sdkManager) {

    }
}
