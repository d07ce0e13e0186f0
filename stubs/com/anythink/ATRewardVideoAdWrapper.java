// Stand-in for the Anythink SDK's rewarded video ad (MAX-style callbacks), one per ad unit: every
// load request fills, posted to the main looper as a network answer would be; a shown video is
// displayed, started, completed, rewarded, then hidden.
package com.anythink;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class ATRewardVideoAdWrapper {
    private static final Map<String, ATRewardVideoAdWrapper> instances = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MaxAd ad;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private ATRewardVideoAdWrapper(String adUnitId) {
        ad = new MaxAd(adUnitId, getClass().getSimpleName());
    }

    public static ATRewardVideoAdWrapper getInstance(String adUnitId, Activity activity) {
        ATRewardVideoAdWrapper instance = instances.get(adUnitId);
        if (instance == null) {
            instance = new ATRewardVideoAdWrapper(adUnitId);
            instances.put(adUnitId, instance);
        }
        return instance;
    }

    public void setListener(MaxRewardedAdListener listener) {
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
        handler.post(() -> {
            listener.onAdDisplayed(ad);
            listener.onRewardedVideoStarted(ad);
            listener.onRewardedVideoCompleted(ad);
            listener.onUserRewarded(ad, new MaxReward());
            listener.onAdHidden(ad);
        });
    }
}
