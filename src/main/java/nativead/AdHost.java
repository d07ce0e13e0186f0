package nativead;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The native ads' host: it keeps the config and the listeners for the native adapters (the project
 * has none, so no native ad loads).
 */
public class AdHost {
    public static String config;
    public static int[] extraConfig;
    public static NativeAdCallback listener;
    public static final List<NativeAdCallback> listeners = new ArrayList<>();

    public static void register(NativeAdCallback callback) {
        listeners.add(callback);
    }

    public static void init(Context context, String config, int[] extraConfig) {
        AdHost.config = config;
        AdHost.extraConfig = extraConfig;
    }

    public static void setListener(NativeAdCallback callback) {
        listener = callback;
    }
}
