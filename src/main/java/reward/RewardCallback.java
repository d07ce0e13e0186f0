/*
 * Rewarded video events. BaseRewardedAdapter calls each method on every callback that
 * RewardHost.listeners returns.
 */
package reward;

public interface RewardCallback {
    void onAdLoaded(BaseRewardedAdapter adapter);

    void onAdRequested(BaseRewardedAdapter adapter);

    void onAdFailed(BaseRewardedAdapter adapter, int code, String msg);

    void onAdShown(BaseRewardedAdapter adapter);

    void onAdRevenue(BaseRewardedAdapter adapter);

    void onAdClicked(BaseRewardedAdapter adapter);

    void onAdClosed(BaseRewardedAdapter adapter);
}
