// Stand-in for AppLovin MAX's MaxReward: the reward a watched rewarded video earns.
package com.applovin.mediation;

public class MaxReward {
}
