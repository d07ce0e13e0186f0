/*
 * Writes each rewarded video event to AdLog, using the adapter's public name field, which stays
 * null until the subclass calls setPlatformName.
 */
package listeners;

import logging.AdLog;
import reward.BaseRewardedAdapter;
import reward.RewardCallback;

/**
 * Logs the rewarded video events.
 */
public class RewardListenerImpl implements RewardCallback {
    private static final String TAG = "RewardListener";

    @Override
    public void onAdLoaded(BaseRewardedAdapter adapter) {
        AdLog.v(TAG, "loaded " + adapter.name + " " + adapter.getUnitId());
    }

    @Override
    public void onAdRequested(BaseRewardedAdapter adapter) {
        AdLog.v(TAG, "requested " + adapter.name + " " + adapter.getUnitId());
    }

    @Override
    public void onAdFailed(BaseRewardedAdapter adapter, int code, String msg) {
        // The code and message are the values that notifyLoadFailed received.
        AdLog.v(TAG, "failed " + adapter.name + " " + code + " " + msg);
    }

    @Override
    public void onAdShown(BaseRewardedAdapter adapter) {
        AdLog.v(TAG, "shown " + adapter.name + " " + adapter.getUnitId());
    }

    @Override
    public void onAdRevenue(BaseRewardedAdapter adapter) {
        // getRevenue returns the platform name, so this line shows which platform earned the
        // reward.
        AdLog.v(TAG, "revenue " + adapter.name + " " + adapter.getRevenue());
    }

    @Override
    public void onAdClicked(BaseRewardedAdapter adapter) {
        AdLog.v(TAG, "clicked " + adapter.name + " " + adapter.getUnitId());
    }

    @Override
    public void onAdClosed(BaseRewardedAdapter adapter) {
        AdLog.v(TAG, "closed " + adapter.name + " " + adapter.getUnitId());
    }
}
