package com.garvonor.number49;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The app's Application. A receiver for the screen-off and screen-on broadcasts keeps screenIsOff
 * true while the screen is off, so the launcher shows no ads then.
 */
public class MyApplication extends Application {
    public static boolean screenIsOff = false;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                screenIsOff = Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
            }
        }, filter);
    }
}
