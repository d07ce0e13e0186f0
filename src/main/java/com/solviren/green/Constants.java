package com.solviren.green;

import java.util.HashMap;
import java.util.Map;

import base.StringDecoder;

public class Constants {
    public static final String firstKey = StringDecoder.decode(new byte[]{}, "");
    public static final String secondKey = StringDecoder.decode(new byte[]{}, "");
    public static final String thirdKey = StringDecoder.decode(new byte[]{}, "");
    public static int[] limitsD = new int[]{5};
    public static int[] limitsE = new int[]{5};
    public static int[] limitsF = new int[]{5};
    public static int[] limitsG = new int[]{5};

    public static class TextMaps {
        public static final Map<String, String> firstMap = new HashMap<>();
        public static final Map<String, String> secondMap = new HashMap<>();
        public static final Map<String, String> thirdMap = new HashMap<>();

        static {
            firstMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            secondMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            thirdMap.put(StringDecoder.decode(new byte[]{}, ""), "");
        }
    }
}
