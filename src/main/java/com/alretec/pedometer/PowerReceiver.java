package com.alretec.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PowerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Starts the service for any broadcast; the received intent is ignored.
        ServiceLauncher.start(context.getApplicationContext(), new Intent());
    }
}
