/*
 * Connects the ad unit manager to the game's player activity. init(Context) initializes AdManager
 * with the shared config, registers an AdListenerImpl and installs a callback. That callback logs
 * each event, and for loaded, shown, failed, clicked and closed it also forwards the ad item's
 * name through UnityPlayerActivity.UnitySendMessage. The init(Activity) overload only calls
 * clearAll and then loads the single default unitId; initialization and listener setup are left to
 * the Context overload.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.solviren.green.Constants;
import com.solviren.green.UnityPlayerActivity;

import adunit.UnitAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import strings.StringDecoder;
import logging.AdLog;
import adunit.AdManager;
import adunit.AdItem;
import listeners.AdListenerImpl;

public class UnityAdBridge {

    /**
     * Decoded once at class load. The static block copies this value into unitIds, so reassigning
     * unitId later does not update that list.
     */
    public static String unitId = StringDecoder.of(new byte[]{}, "");
    public static List<String> unitIds = new ArrayList<>();
    public static HashMap<String, String> extras = new HashMap<>();
    public static Map<String, String> settings = new HashMap<>();

    public static Map<String, String> placements = new HashMap<>();

    static {
        // Static initializers run in textual order, so unitId has already been set by the time
        // this line adds it.
        unitIds.add(unitId);
        // Filled once from the shared text map; extras and settings, by contrast, start empty.
        placements.putAll(Constants.TextMaps.adUnitPlacements);
    }

    public static void init(Context context) {
        AdManager.init(context, Constants.adUnitConfig);
        AdManager.register(new AdListenerImpl());
        AdManager.setListener(new UnitAdListener() {
            @Override
            public void onAdLoaded(AdItem adItem) {
                AdLog.v(StringDecoder.of(new byte[]{}, ""),
                        StringDecoder.of(new byte[]{}, "") + adItem.getName()
                        + StringDecoder.of(new byte[]{}, "") + adItem.getUnitId());
                // The player activity receives only the item name, not the unit id that is logged
                // above.
                UnityPlayerActivity.UnitySendMessage(StringDecoder.of(new byte[]{}, ""), adItem.getName());
            }

            @Override
            public void onAdRequested(AdItem adItem) {
                // Requested is the only event that is logged but not forwarded to the player
                // activity.
                AdLog.v(StringDecoder.of(new byte[]{}, ""),
                        StringDecoder.of(new byte[]{}, ""));
            }

            @Override
            public void onAdShown(AdItem adItem) {
                AdLog.v(StringDecoder.of(new byte[]{}, ""),
                        StringDecoder.of(new byte[]{}, ""));
                UnityPlayerActivity.UnitySendMessage(StringDecoder.of(new byte[]{}, ""), adItem.getName());
            }

            @Override
            public void onAdFailed(AdItem adItem) {
                // Error code, message and source go only to the log; the message sent on to the
                // player activity still carries just the item name.
                AdLog.v(StringDecoder.of(new byte[]{}, ""),
                        StringDecoder.of(new byte[]{}, "") + adItem.getErrorCode()
                        + StringDecoder.of(new byte[]{}, "")
                        + adItem.getErrorMessage() + StringDecoder.of(new byte[]{}, "") + adItem.getErrorSource());
                UnityPlayerActivity.UnitySendMessage(StringDecoder.of(new byte[]{}, ""), adItem.getName());
            }

            @Override
            public void onAdClicked(AdItem adItem) {
                AdLog.v(StringDecoder.of(new byte[]{}, ""),
                        StringDecoder.of(new byte[]{}, ""));
                UnityPlayerActivity.UnitySendMessage(StringDecoder.of(new byte[]{}, ""), adItem.getName());
            }

            @Override
            public void onAdClosed(AdItem adItem) {
                AdLog.v(StringDecoder.of(new byte[]{}, ""),
                        StringDecoder.of(new byte[]{}, ""));
                UnityPlayerActivity.UnitySendMessage(StringDecoder.of(new byte[]{}, ""), adItem.getName());
            }
        });
    }

    /**
     * This overload sets up no listener. It calls clearAll and then requests only unitId, not the
     * other entries of unitIds.
     */
    public static void init(Activity unityActivity) {
        AdManager.clearAll();
        AdManager.load(unitId);
    }
}
