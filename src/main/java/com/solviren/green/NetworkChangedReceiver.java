/*
 * Broadcast receiver that registers itself when constructed and, on each matching broadcast,
 * checks network availability, prints and logs it and sends it to Unity.
 */
package com.solviren.green;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.utils.Logger;
import app.utils.ShareIntents;

import strings.StringDecoder;

public class NetworkChangedReceiver extends BroadcastReceiver {
    public NetworkChangedReceiver( Context ctx){
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));

        ctx.registerReceiver(this, filter);
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        // Any failure is printed and dropped so a broadcast never crashes the app.
        try {
            boolean available = ShareIntents.isNetworkAvailable(context);
            System.out.println(StringDecoder.decode(new byte[]{}, "") + available);
            Logger.info(StringDecoder.decode(new byte[]{}, "") + available);

            // String.valueOf sends "true" or "false" as the message text.
            UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), String.valueOf(available));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
