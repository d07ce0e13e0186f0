/*
 * Launch trampoline: chooses a destination with AppHelper.matchesFixedPair, starts it and finishes
 * itself so it never stays in the back stack.
 */
package com.solviren.green;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import strings.StringDecoder;

import com.appsflyer.billing.BillingConstants;

public class AppActivity extends Activity {

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        BillingConstants.isBillingTestPackName(this);
        if (AppHelper.matchesFixedPair()) {
            // setPackage limits resolution of this action intent to this app's own components.
            startActivity(new Intent(StringDecoder.decode(new byte[]{}, "")).setPackage(getPackageName()));
        } else {
            startActivity( new Intent( this, UnityPlayerActivity.class ));
        }
        finish();
    }
}
