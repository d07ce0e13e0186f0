package reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import logging.AdLog;

/**
 * Base of a rewarded video adapter for one placement: its state and the events it hands to the
 * RewardHost listeners.
 */
public abstract class BaseRewardedAdapter {
    private static final String TAG = "RewardedAdapter";
    protected final String placementKey;
    // null where the placement has no unit of its own; the network is asked with it all the same
    protected final String adUnitId;
    public String name;
    protected boolean ready;
    protected boolean showing;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean enabled = true;

    public BaseRewardedAdapter(Activity activity, String placementKey) {
        this.placementKey = placementKey;
        this.adUnitId = getUnitId();
    }

    public abstract String getUnitId();

    public abstract String getName();

    public abstract void show();

    public abstract boolean isRewardedReady();

    public void loadAd() {
        AdLog.v(TAG, "load " + placementKey + " " + adUnitId);
    }

    protected void setPlatformName(String platformName) {
        name = platformName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    // the revenue event is labelled with the platform that earned it
    public String getRevenue() {
        return name;
    }

    void recycle() {
        enabled = false;
        ready = false;
    }

    protected void notifyLoadStarted() {
        for (RewardCallback callback : RewardHost.listeners()) {
            callback.onAdRequested(this);
        }
    }

    protected void notifyLoaded() {
        ready = true;
        for (RewardCallback callback : RewardHost.listeners()) {
            callback.onAdLoaded(this);
        }
    }

    protected void notifyLoadFailed(int code, String msg) {
        ready = false;
        for (RewardCallback callback : RewardHost.listeners()) {
            callback.onAdFailed(this, code, msg);
        }
    }

    protected void notifyShown() {
        ready = false;
        showing = true;
        for (RewardCallback callback : RewardHost.listeners()) {
            callback.onAdShown(this);
        }
    }

    protected void notifyRewarded() {
        for (RewardCallback callback : RewardHost.listeners()) {
            callback.onAdRevenue(this);
        }
    }

    protected void notifyClicked() {
        for (RewardCallback callback : RewardHost.listeners()) {
            callback.onAdClicked(this);
        }
    }

    protected void notifyClosed() {
        showing = false;
        for (RewardCallback callback : RewardHost.listeners()) {
            callback.onAdClosed(this);
        }
    }
}
