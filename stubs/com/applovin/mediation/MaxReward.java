// Stand-in for AppLovin MAX: the reward that a rewarded ad grants.
package com.applovin.mediation;

public class MaxReward {
}
