package adunit;

import android.content.Context;

import java.util.Map;

/**
 * Base of an interstitial adapter: its load state and the events it hands to the AdManager listeners.
 */
public abstract class AdItem {
    protected String adUnitId;
    protected boolean ready;
    protected boolean loading;

    public AdItem(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected abstract boolean show();

    protected abstract Map<String, String> getServerParams();

    protected abstract boolean isInterstitialReady();

    public abstract String getName();

    protected abstract void clearData();

    public void loadAd() {
        loading = true;
        ready = false;
    }

    // Ask the network only about an ad that has loaded: it may have dropped it since
    protected boolean shouldQuerySdk() {
        return ready;
    }

    public String getUnitId() {
        return adUnitId;
    }

    // A failed load reaches the item without the network's code or message
    public int getErrorCode() {
        return 0;
    }

    public String getErrorMessage() {
        return "";
    }

    public String getErrorSource() {
        return getName();
    }

    protected void notifyLoadStarted() {
        for (UnitAdListener listener : AdManager.listeners()) {
            listener.onAdRequested(this);
        }
    }

    protected void notifyLoaded() {
        loading = false;
        ready = true;
        for (UnitAdListener listener : AdManager.listeners()) {
            listener.onAdLoaded(this);
        }
    }

    protected void notifyLoadFailed() {
        loading = false;
        ready = false;
        for (UnitAdListener listener : AdManager.listeners()) {
            listener.onAdFailed(this);
        }
    }

    protected void notifyShown() {
        ready = false;
        for (UnitAdListener listener : AdManager.listeners()) {
            listener.onAdShown(this);
        }
    }

    protected void notifyClosed() {
        for (UnitAdListener listener : AdManager.listeners()) {
            listener.onAdClosed(this);
        }
    }

    protected void notifyClicked() {
        for (UnitAdListener listener : AdManager.listeners()) {
            listener.onAdClicked(this);
        }
    }
}
