package com.solviren.green;

/**
 * The push message that opened the game screen, kept until the game has been told of it.
 */
public class PendingMessage {
    private static String message;

    public static void setMessage(String pushMessage) {
        message = pushMessage;
    }

    public static boolean hasPending() {
        return message != null;
    }

    public static void recycle() {
        message = null;
    }
}
