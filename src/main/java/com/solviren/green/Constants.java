/*
 * Holds ad configuration: three decoded config strings, four single-element int arrays and three
 * string maps filled once at class load.
 */
package com.solviren.green;

import java.util.HashMap;
import java.util.Map;

import strings.StringDecoder;

public class Constants {
    public static final String nativeConfig = StringDecoder.decode(new byte[]{}, "");
    public static final String rewardConfig = StringDecoder.decode(new byte[]{}, "");
    public static final String adUnitConfig = StringDecoder.decode(new byte[]{}, "");
    /**
     * The arrays are public and mutable, so callers can change the element in place; each starts
     * as {5}.
     */
    public static int[] nativeExtraConfig = new int[]{5};
    public static int[] limitsE = new int[]{5};
    public static int[] limitsF = new int[]{5};
    public static int[] limitsG = new int[]{5};

    public static class TextMaps {
        /**
         * Public mutable HashMaps, not wrapped as read-only, so other code can add or replace
         * entries.
         */
        public static final Map<String, String> nativeParams = new HashMap<>();
        public static final Map<String, String> rewardParams = new HashMap<>();
        public static final Map<String, String> adUnitPlacements = new HashMap<>();

        static {
            nativeParams.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            rewardParams.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            adUnitPlacements.put(StringDecoder.decode(new byte[]{}, ""), "");
        }
    }
}
