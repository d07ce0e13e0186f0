/*
 * Fetches the Play install referrer and records it: init opens an InstallReferrerClient, and on a
 * successful setup reads the referrer, reports selected query parameters as an analytics event,
 * stores a copy capped at 1024 characters under AppSession.adwordsReferrerKey and hands it to the
 * one-shot AppSession.listener. The connection is closed after every setup result. Disconnections
 * drive retries through static state: immediate reconnects while nothing is saved, then delayed
 * ones every 3 minutes until a shared counter reaches 120. The single instance comes from a lazy
 * holder class.
 */
package com.solviren.green;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.AppSession;
import app.utils.AnalyticsHelper;
import app.utils.DeviceUtils;
import strings.StringDecoder;

public class InstallReferrerTracker {
    public static String TAG = StringDecoder.decode(new byte[]{}, "");
    private static boolean referrerSaved = false;
    private static int retryCount = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, so
     * that thread must have one.
     */
    private static final Handler handler = new Handler();
    /**
     * Kept in a field so the same Runnable can later be removed with removeCallbacks.
     */
    private Runnable runnable = null;
    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final InstallReferrerTracker INSTANCE = new InstallReferrerTracker();
    }

    public static InstallReferrerTracker getInstance() {
        return InstallReferrerTracker.InstanceHolder.INSTANCE;
    }

    private InstallReferrerTracker() {
    }

    private InstallReferrerClient referrerClient;

    public void init(final Context context) {
        if (context.isRestricted()) {
            return;
        }
        // init client
        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK: {
                        // Connection established.
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            // Only trusts details with a positive install-begin or click
                            // timestamp; when both are zero nothing is saved.
                            if (response.getInstallBeginTimestampSeconds() > 0 || response.getReferrerClickTimestampSeconds() > 0) {
                                String referrerUrl = response.getInstallReferrer();
                                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + referrerUrl);
                                if (!TextUtils.isEmpty(referrerUrl)) {
                                    saveReferrer(context.getApplicationContext(), referrerUrl);
                                    // Set only after a non-empty referrer is saved; this is what
                                    // stops the immediate reconnects on later disconnections.
                                    referrerSaved = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }

                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;

                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                }

                // Runs for every response code, including ones the switch does not handle, so each
                // connection is closed once setup finishes.
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
                // Trace: the first 100 disconnections without a save reconnect at once (retryCount
                // 0 to 100). After that, or once a referrer is saved, each disconnection bumps the
                // counter and schedules init 3 minutes later until the counter reaches 120, when
                // any pending call is cancelled.
                if (!referrerSaved && retryCount < 100) {
                    retryCount++;
                    init(context.getApplicationContext());
                } else {
                    retryCount++;
                    if (retryCount >= 120) {
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }
                    } else {
                        if (runnable == null) {
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    init(context.getApplicationContext());
                                }
                            };
                        }
                        // 180 × 1000 ms is 3 minutes between delayed reconnect attempts.
                        handler.postDelayed(runnable, 180 * 1000);
                    }
                }
            }
        });
    }

    /**
     * Parameters are taken from the full referrer before it is cut to 1024 characters, so tracking
     * sees values that the stored copy may lose.
     */
    private void saveReferrer(Context context, String referrerUrl) {
        // track referrer params
        trackReferrerParams(context, referrerUrl);
        if (referrerUrl.length() > 1024) {
            referrerUrl = referrerUrl.substring(0, 1024);
        }
        DeviceUtils.putAndCommitKey(context, AppSession.adwordsReferrerKey, referrerUrl);
        // The listener is cleared after one call, so a later save stores the value without
        // notifying anyone.
        if (AppSession.listener != null) {
            AppSession.listener.onResult(referrerUrl);
            AppSession.listener = null;
        }
    }

    private void trackReferrerParams(Context context, String referrerUrl) {
        // The StringDecoder prefix is prepended so the raw referrer query can be parsed as a URI
        // and read with getQueryParameter.
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, "") + referrerUrl);
        List<String> params = Arrays.asList(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        // LinkedHashMap keeps the parameters in list order for logging and the event; missing or
        // empty values are left out.
        Map<String, String> paramMap = new LinkedHashMap<>();
        for (String param : params) {
            putQueryParam(uri, param, paramMap);
        }
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + entry.getKey() + StringDecoder.decode(new byte[]{}, "") + entry.getValue());
        }
        // The event is sent even when no listed parameter was found and the map is empty.
        AnalyticsHelper.onEvent(context, StringDecoder.decode(new byte[]{}, ""), paramMap);
    }

    private void putQueryParam(Uri uri, String param, Map<String, String> paramMap) {
        String value = uri.getQueryParameter(param);
        if (!TextUtils.isEmpty(value)) {
            paramMap.put(param, value);
        }
    }
}
