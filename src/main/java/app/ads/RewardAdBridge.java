/*
 * Wires rewarded ads into the app. init initializes RewardHost with the shared reward config,
 * registers a RewardListenerImpl, installs a callback and then requests a first load. Loaded,
 * shown, revenue, clicked and closed events log the adapter name and unit id, while requested and
 * failed events log fixed text only. Revenue events also pass adapter.getRevenue() to
 * AnalyticsHelper with App.instance as the context, so App.instance needs to be set before any
 * revenue callback arrives. params is filled once, at class load, from the shared reward text map.
 */
package app.ads;

import android.app.Activity;

import com.solviren.green.App;
import com.solviren.green.Constants;

import java.util.HashMap;
import java.util.Map;

import listeners.RewardListenerImpl;
import app.utils.AnalyticsHelper;
import strings.StringDecoder;
import logging.AdLog;
import reward.RewardHost;
import reward.RewardCallback;
import reward.BaseRewardedAdapter;

public class RewardAdBridge {

    public static final Map<String, String> cache = new HashMap<>();
    public static final Map<String, String> params = new HashMap<>();

    static {
        params.putAll(Constants.TextMaps.rewardParams);
    }

    /**
     * Unlike the final maps above, this field can be reassigned by other code at any time.
     */
    public static String rewardTag = StringDecoder.of(new byte[]{}, "");

    public static void init(Activity unityActivity) {
        // The order here is the reverse of NativeAdBridge: the host is initialized first and the
        // listener is registered after.
        RewardHost.init(unityActivity, Constants.rewardConfig);
        RewardHost.register(new RewardListenerImpl());
        RewardHost.setListener(new RewardCallback() {
            @Override
            public void onAdLoaded(BaseRewardedAdapter adapter) {
                AdLog.v(StringDecoder.of(new byte[]{}, ""),
                        StringDecoder.of(new byte[]{}, "") + adapter.name
                        + StringDecoder.of(new byte[]{}, "") + adapter.getUnitId());
            }

            @Override
            public void onAdRequested(BaseRewardedAdapter adapter) {
                AdLog.v(StringDecoder.of(new byte[]{}, ""),
                        StringDecoder.of(new byte[]{}, ""));
            }

            @Override
            public void onAdFailed(BaseRewardedAdapter adapter, int code, String msg) {
                AdLog.v(StringDecoder.of(new byte[]{}, ""),
                        StringDecoder.of(new byte[]{}, ""));
            }

            @Override
            public void onAdShown(BaseRewardedAdapter adapter) {
                AdLog.v(StringDecoder.of(new byte[]{}, ""),
                        StringDecoder.of(new byte[]{}, "") + adapter.name
                        + StringDecoder.of(new byte[]{}, "") + adapter.getUnitId());
            }

            @Override
            public void onAdRevenue(BaseRewardedAdapter adapter) {
                AdLog.v(StringDecoder.of(new byte[]{}, ""),
                        StringDecoder.of(new byte[]{}, "") + adapter.name
                        + StringDecoder.of(new byte[]{}, "") + adapter.getUnitId());
                // The revenue is read from the adapter when the callback fires and is sent under a
                // fixed event name.
                AnalyticsHelper.onEvent(App.instance,
                        StringDecoder.of(new byte[]{}, ""), adapter.getRevenue());
            }

            @Override
            public void onAdClicked(BaseRewardedAdapter adapter) {
                AdLog.v(StringDecoder.of(new byte[]{}, ""),
                        StringDecoder.of(new byte[]{}, "") + adapter.name
                        + StringDecoder.of(new byte[]{}, "") + adapter.getUnitId());
            }

            @Override
            public void onAdClosed(BaseRewardedAdapter adapter) {
                AdLog.v(StringDecoder.of(new byte[]{}, ""),
                        StringDecoder.of(new byte[]{}, "") + adapter.name
                        + StringDecoder.of(new byte[]{}, "") + adapter.getUnitId());
            }
        });
        // The load is requested only after setListener, so the callback is already installed when
        // this first request is issued.
        RewardHost.load(StringDecoder.of(new byte[]{}, ""));
    }

}
