package com.android.installreferrer.api;

import android.content.Context;

/**
 * Stand-in for the Play Store install referrer client. There is no Play Store here: the client
 * answers with a referrer only where a run or a test has set one (setReferrer), else
 * FEATURE_NOT_SUPPORTED.
 */
public class InstallReferrerClient {
    private static ReferrerDetails referrer;

    private boolean connected;

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    /** For a run or a test: the referrer that the store would report, clicked and installed now. */
    public static void setReferrer(String installReferrer) {
        long now = System.currentTimeMillis() / 1000;
        referrer = installReferrer == null ? null : new ReferrerDetails(installReferrer, now, now);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        connected = referrer != null;
        listener.onInstallReferrerSetupFinished(connected
                ? InstallReferrerResponse.OK : InstallReferrerResponse.FEATURE_NOT_SUPPORTED);
    }

    public ReferrerDetails getInstallReferrer() {
        if (!connected) {
            throw new IllegalStateException("Service not connected");
        }
        return referrer;
    }

    public void endConnection() {
        connected = false;
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }
}
