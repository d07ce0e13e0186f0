/*
 * Writes each interstitial event to AdLog with the item's name. Every event except failure also
 * logs the unit id.
 */
package listeners;

import adunit.AdItem;
import adunit.UnitAdListener;
import logging.AdLog;

/**
 * Logs the interstitial events.
 */
public class AdListenerImpl implements UnitAdListener {
    private static final String TAG = "AdListener";

    @Override
    public void onAdLoaded(AdItem adItem) {
        AdLog.v(TAG, "loaded " + adItem.getName() + " " + adItem.getUnitId());
    }

    @Override
    public void onAdRequested(AdItem adItem) {
        AdLog.v(TAG, "requested " + adItem.getName() + " " + adItem.getUnitId());
    }

    @Override
    public void onAdShown(AdItem adItem) {
        AdLog.v(TAG, "shown " + adItem.getName() + " " + adItem.getUnitId());
    }

    @Override
    public void onAdFailed(AdItem adItem) {
        // Logs the error code and message in place of the unit. AdItem's defaults are 0 and an
        // empty string unless a subclass overrides them.
        AdLog.v(TAG, "failed " + adItem.getName() + " " + adItem.getErrorCode() + " " + adItem.getErrorMessage());
    }

    @Override
    public void onAdClicked(AdItem adItem) {
        AdLog.v(TAG, "clicked " + adItem.getName() + " " + adItem.getUnitId());
    }

    @Override
    public void onAdClosed(AdItem adItem) {
        AdLog.v(TAG, "closed " + adItem.getName() + " " + adItem.getUnitId());
    }
}
