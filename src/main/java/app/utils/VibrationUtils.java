/*
 * Starts a one-shot vibration of the given length, or cancels vibration, through the system
 * Vibrator service. On Android O and later the amplitude is used; older releases vibrate for the
 * given time alone and ignore the amplitude.
 */
package app.utils;

import android.app.Activity;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import strings.StringDecoder;

public class VibrationUtils {

    public static void vibrate(Activity activity,long time,int amplitude) {
        try {
            Vibrator vibrator = (Vibrator) activity.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect effect = VibrationEffect.createOneShot(time, amplitude);
                if (vibrator != null) {
                    vibrator.vibrate(effect);
                }
            } else {
                if (vibrator != null) {
                    vibrator.vibrate(time);
                }
            }
        }catch (Exception ignored){ }
    }

    /**
     * Unlike vibrate, this has no try block, so a null activity or a failure from the service
     * reaches the caller.
     */
    public static void cancelVibration(Activity activity){
        Vibrator vibrator = (Vibrator) activity.getSystemService(StringDecoder.decode(new byte[]{},
                ""));
        if(vibrator != null){
            vibrator.cancel();
        }
    }
}
