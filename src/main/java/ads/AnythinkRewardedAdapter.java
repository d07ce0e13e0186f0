/*
 * Connects a rewarded video SDK object to BaseRewardedAdapter. The constructor builds a listener,
 * gets the SDK object for adUnitId, attaches the listener and starts a first load. Most callbacks
 * post their notify calls to mainHandler, so the base class sees them on that handler's thread.
 * onUserRewarded instead calls notifyRewarded directly on the callback's thread. show displays the
 * ad only when the base ready flag is set. loadAd asks the SDK object and reports loaded without a
 * new request if an ad is already available.
 */
package ads;

import android.app.Activity;

import com.anythink.ATRewardVideoAdWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import app.ads.RewardAdBridge;
import app.core.AppSession;
import logging.AdLog;
import reward.BaseRewardedAdapter;
import strings.StringDecoder;
import app.utils.Logger;

public class AnythinkRewardedAdapter extends BaseRewardedAdapter {
    private ATRewardVideoAdWrapper rewardedAd;
    private MaxRewardedAdListener rewardedListener;
    private String TAG = StringDecoder.decode(new byte[]{}, "");

    public AnythinkRewardedAdapter(Activity activity, String network) {
        super(activity, network);
        setPlatformName(StringDecoder.decode(new byte[]{}, ""));
        // The listener is set before the first load, so that load's result is reported.
        rewardedListener = new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                AdLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                AdLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                notifyRewarded();
            }

            @Override
            public void onAdLoaded(final MaxAd ad) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName() + StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getPlacement());
                // Logged once on the callback thread, then notifyLoaded runs on mainHandler.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                        notifyLoaded();
                    }
                });
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final int errorCode) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + errorCode);
                        notifyLoadFailed(errorCode, "");
                    }
                });
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                        notifyShown();
                    }
                });
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                        notifyClosed();
                    }
                });
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AdLog.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                        notifyClicked();
                    }
                });
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, final int errorCode) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing showing lets a later loadAd pass its guard, since that guard
                        // skips while showing is true.
                        showing = false;
                        notifyLoadFailed(errorCode, "");
                    }
                });
            }
        };
        rewardedAd = ATRewardVideoAdWrapper.getInstance(adUnitId, AppSession.activity);
        rewardedAd.setListener(rewardedListener);
        rewardedAd.loadAd();
    }

    @Override
    public String getUnitId() {
        if(isTestMode()) {
            // isTestMode returns false in this class, so the lookup below is used unless a
            // subclass overrides it.
            return StringDecoder.decode(new byte[]{}, "");
        } else {
            // The unit id is looked up by placementKey in the shared RewardAdBridge params.
            return RewardAdBridge.params.get(placementKey);
        }
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public void show() {
        // When the ad is not ready, show does nothing: it sends no notification and starts no
        // load.
        if(isRewardedReady()) {
            rewardedAd.showAd();
        }
    }

    @Override
    public boolean isRewardedReady() {
        // This checks the base ready flag, not the SDK's isReady, so it is true only after
        // notifyLoaded has taken effect.
        return rewardedAd != null && ready;
    }

    @Override
    public void loadAd() {
        // A disabled adapter, or one whose ad is on screen, neither loads nor notifies.
        if(!isEnabled() || showing) return ;
        // When the SDK already holds an ad, it is reported as loaded without a new request.
        if(rewardedAd.isReady()) {
            notifyLoaded();
        }
        else {
            super.loadAd();
            notifyLoadStarted();
            rewardedAd.loadAd();
        }
    }

    public boolean isTestMode() {
        return false;
    }
}
