/*
 * Banner adapters extend this class. loadBannerAd logs the request, and the notify methods log
 * events while the adapter is not recycled. Calling loadBannerAd after recycle turns logging back
 * on.
 */
package banner;

import android.content.Context;

import java.util.Map;

import logging.AdLog;

/**
 * Base of a banner adapter: its unit and the events it logs. A recycled adapter reports no more.
 */
public abstract class BaseAdapter {
    private static final String TAG = "BannerAdapter";
    protected String adUnitId;
    /**
     * Set by recycle and cleared by loadBannerAd. While it is true, every notify method stays
     * silent.
     */
    private boolean recycled;

    public BaseAdapter(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public abstract void showBannerFromBase(AdContainer adContainer);

    public abstract void prepareBannerFromBase(AdContainer adContainer);

    protected abstract Map<String, String> getServerParams();

    public abstract String getName();

    public void loadBannerAd(AdRequest adRequest) {
        recycled = false;
        AdLog.v(TAG, getName() + " load " + adUnitId);
    }

    protected void notifyLoaded() {
        if (!recycled) {
            AdLog.v(TAG, getName() + " loaded " + adUnitId);
        }
    }

    /**
     * The code and message come from the subclass and are logged exactly as given.
     */
    protected void notifyLoadFailed(int code, String msg) {
        if (!recycled) {
            AdLog.v(TAG, getName() + " failed " + code + " " + msg);
        }
    }

    protected void notifyClicked() {
        if (!recycled) {
            AdLog.v(TAG, getName() + " clicked");
        }
    }

    public void recycle() {
        recycled = true;
    }
}
