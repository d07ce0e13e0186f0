// Stand-in for the Anythink SDK's interstitial ad (MAX-style callbacks): every load request fills,
// posted to the main looper as a network answer would be; a shown ad is displayed, then hidden.
package com.anythink;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class ATInterstitialWrapper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MaxAd ad;
    private MaxAdListener listener;
    private boolean ready;

    public ATInterstitialWrapper(String adUnitId, Activity activity) {
        ad = new MaxAd(adUnitId, getClass().getSimpleName());
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            handler.post(() -> listener.onAdDisplayFailed(ad, -1));
            return;
        }
        ready = false;
        handler.post(() -> listener.onAdDisplayed(ad));
        handler.post(() -> listener.onAdHidden(ad));
    }
}
