package com.android.installreferrer.api;

/**
 * Stand-in for the Play Store install referrer library's connection callback.
 */
public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
