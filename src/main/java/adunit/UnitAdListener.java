/*
 * Receives interstitial events. AdItem calls each method on every listener that
 * AdManager.listeners returns.
 */
package adunit;

public interface UnitAdListener {
    void onAdLoaded(AdItem adItem);

    void onAdRequested(AdItem adItem);

    void onAdShown(AdItem adItem);

    void onAdFailed(AdItem adItem);

    void onAdClicked(AdItem adItem);

    void onAdClosed(AdItem adItem);
}
