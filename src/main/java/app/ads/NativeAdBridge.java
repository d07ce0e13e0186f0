/*
 * Sets up the native ad host and keeps static string maps for native ads. init registers an
 * AdEventListener, initializes AdHost with the shared native config objects, and then installs a
 * callback. Every method of that callback only writes a verbose log line and ignores the view and
 * item it receives. params is filled once, at class load, from the shared native text map.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import com.solviren.green.Constants;

import nativead.NativeAdCallback;

import java.util.HashMap;
import java.util.Map;

import strings.StringDecoder;
import logging.AdLog;
import nativead.AdHost;
import nativead.NativeAdItem;
import listeners.AdEventListener;

public class NativeAdBridge {

    public static final String tag = StringDecoder.of(new byte[]{}, "");
    public static final Map<String, String> cache = new HashMap<>();
    public static final Map<String, String> params = new HashMap<>();

    static {
        // putAll copies the mappings, so later puts or removes on params leave the shared source
        // map unchanged.
        params.putAll(Constants.TextMaps.nativeParams);
    }

    public static void init(Context context) {
        // Here the event listener is registered before AdHost.init runs, and the logging callback
        // is installed only after init.
        AdHost.register(new AdEventListener());
        AdHost.init(context, Constants.nativeConfig, Constants.nativeExtraConfig);
        AdHost.setListener(new NativeAdCallback() {
            @Override
            public void onAdLoaded(View sceneView, NativeAdItem adapter) {
                AdLog.v(StringDecoder.of(new byte[]{}, ""),
                        StringDecoder.of(new byte[]{}, ""));
            }

            @Override
            public void onAdShown(View sceneView, NativeAdItem adapter) {
                AdLog.v(StringDecoder.of(new byte[]{}, ""),
                        StringDecoder.of(new byte[]{}, ""));
            }

            @Override
            public void onAdFailed(View sceneView, NativeAdItem adapter, Object data, String info) {
                AdLog.v(StringDecoder.of(new byte[]{}, ""),
                        StringDecoder.of(new byte[]{}, ""));
            }

            @Override
            public void onAdClicked(View sceneView, NativeAdItem adapter) {
                AdLog.v(StringDecoder.of(new byte[]{}, ""),
                        StringDecoder.of(new byte[]{}, ""));
            }

            @Override
            public void onAdClosed(View sceneView, NativeAdItem adapter) {
                AdLog.v(StringDecoder.of(new byte[]{}, ""),
                        StringDecoder.of(new byte[]{}, ""));
            }

            @Override
            public void onAdDestroyed(View sceneView, NativeAdItem adapter) {
                AdLog.v(StringDecoder.of(new byte[]{}, ""),
                        StringDecoder.of(new byte[]{}, ""));
            }
        });
    }

}
