/*
 * Wraps one interstitial SDK object per adapter, built in the constructor with a listener that
 * turns SDK callbacks into AdItem notifications. show displays the ad when it is ready and
 * otherwise starts a load. loadAd skips the request while a load is in progress, and reports
 * loaded at once if an ad is already ready. When an ad closes or fails to display, the listener
 * starts the next load by itself.
 */
package ads;

import android.content.Context;

import com.anythink.ATInterstitialWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import app.ads.UnityAdBridge;
import app.core.AppSession;
import adunit.AdItem;
import logging.AdLog;
import strings.StringDecoder;

import java.util.Map;

public class AnythinkInterstitialAdapter extends AdItem {
    private String TAG = StringDecoder.decode(new byte[]{}, "");
    private ATInterstitialWrapper interstitialAd = null;
    private MaxAdListener adListener = null;

    public AnythinkInterstitialAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        if(isTestMode()) {
            this.adUnitId = StringDecoder.decode(new byte[]{}, "");
        }

        // The listener is built before the SDK object so it can be passed in right after
        // construction.
        adListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                AdLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                notifyLoaded();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode) {
                AdLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + errorCode);
                notifyLoadFailed();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                AdLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                notifyShown();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                AdLog.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                notifyClosed();
                // Preload the next interstitial
                loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                AdLog.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                notifyClicked();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                // A display failure is reported as a load failure, and a new load starts
                // immediately.
                notifyLoadFailed();
                loadAd();
            }
        };

        // this.adUnitId is read here, after any test-mode override above.
        interstitialAd = new ATInterstitialWrapper(this.adUnitId, AppSession.activity);
        interstitialAd.setListener(adListener);
    }

    @Override
    protected boolean show() {
        if(isInterstitialReady()) {
            interstitialAd.showAd();
            return true;
        }
        else {
            // When no ad is ready, show returns false and starts a load; the caller must call show
            // again after the load completes.
            loadAd();
            return false;
        }
    }

    @Override
    protected Map<String, String> getServerParams() {
        return UnityAdBridge.placements;
    }

    @Override
    protected boolean isInterstitialReady() {
        // Readiness comes from the SDK object when shouldQuerySdk is true, and otherwise from the
        // base class's ready flag.
        if(shouldQuerySdk()) return interstitialAd != null && interstitialAd.isReady();
        return ready;
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    protected void clearData() {

    }

    @Override
    public void loadAd() {
        // Checking loading first keeps a second request from starting while one is pending.
        if(loading) {
            AdLog.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if(isInterstitialReady()) {
            AdLog.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            notifyLoaded();
            return;
        }
        // Base bookkeeping runs before the start notification and the SDK request.
        super.loadAd();
        notifyLoadStarted();
        interstitialAd.loadAd();
    }

    public boolean isTestMode() {
        return false;
    }
}
