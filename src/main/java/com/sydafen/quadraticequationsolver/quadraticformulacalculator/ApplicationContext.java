/*
 * Stores the application context in a static field when the process starts, so code without a
 * Context can reach it and check runtime permissions.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class ApplicationContext extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * Returns true only when every named permission is granted, and also true when none are
     * passed. It reads the field that onCreate sets.
     */
    public static boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }
}
