/*
 * Starts the app's foreground service and then closes itself at once. The activity shrinks its
 * window to a 1×1 pixel centred window and asks ForegroundServiceLocator which service class to
 * start. It launches that service in the way the running Android version allows, then finishes.
 */
package com.alretec.pedometer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;


public class ServiceActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Making the window one pixel wide and high, placed at the centre, keeps this activity
        // from showing any visible content before it finishes.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.gravity = Gravity.CENTER;
        params.x = 0;
        params.height = 1;
        params.width = 1;
        params.y = 0;

        this.getWindow().setAttributes(params);
        try {
            Context context = getApplicationContext();
            PackageManager pm = context.getPackageManager();

            // The service class comes from ForegroundServiceLocator, looked up through the package
            // manager, not from a fixed class.
            Intent serviceIntent = new Intent(context, ForegroundServiceLocator.getServiceClass(pm));
            // From Android 8.0 (O) the foreground variant of the start call is used; older
            // versions fall back to startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                context.startForegroundService(serviceIntent);
            else context.startService(serviceIntent);
        /* Dismiss this dummy Activity */
        } catch (Exception e){
            // Any failure, including one from the service lookup, is only printed, so the activity
            // never crashes here.
            e.printStackTrace();
        }finally {
            // Running finish in finally closes the activity whether or not the service started.
            finish();
        }
    }
}
