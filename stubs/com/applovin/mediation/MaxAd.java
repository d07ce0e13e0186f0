// Stand-in for AppLovin MAX's MaxAd: the ad that a callback is about.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final String networkName;

    public MaxAd(String adUnitId, String networkName) {
        this.adUnitId = adUnitId;
        this.networkName = networkName;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return networkName;
    }

    // the stand-ins show without a placement
    public String getPlacement() {
        return null;
    }
}
