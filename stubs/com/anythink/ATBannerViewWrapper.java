// Stand-in for the Anythink SDK's banner view (MAX-style callbacks): a real View that the app puts
// on screen; every load request fills, posted to the main looper as a network answer would be.
package com.anythink;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class ATBannerViewWrapper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MaxAd ad;
    private final View view;
    private MaxAdViewAdListener listener;

    public ATBannerViewWrapper(String adUnitId, Activity activity) {
        ad = new MaxAd(adUnitId, getClass().getSimpleName());
        view = new View(activity);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public View getView() {
        return view;
    }

    public ViewParent getParent() {
        return view.getParent();
    }
}
