/*
 * Counts launches and keeps the first launch time in its own preferences file, then decides from
 * them whether to show the rating dialog. onStart must run on each launch for the count to grow,
 * and showRateDialogIfNeeded reads both values. In the dialog, Rate now and No thanks stop all
 * later prompts, while Later clears both values so counting starts over.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * Asks the user to rate the app once it has been launched often enough over enough days.
 */
public class RateThisApp {

    private static final String PREFS_NAME = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";
    /**
     * Both thresholds must be met: at least 7 whole days since the stored date and at least 10
     * launches.
     */
    private static final int INSTALL_DAYS = 7;
    private static final int LAUNCH_TIMES = 10;

    // counts launches and keeps the first launch's date
    public static void onStart(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The date is written only on the first call, so later launches keep it until Later
        // removes it.
        if (!prefs.contains(KEY_INSTALL_DATE))
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1).apply();
    }

    /**
     * Returns whether the dialog was shown, so the caller knows a prompt is on screen.
     */
    public static boolean showRateDialogIfNeeded(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Days are whole days, rounded down. With no stored date the current time is used, which
        // gives 0 days, so no dialog shows. For example, 8 days and 10 launches pass, while 6 days
        // and 20 launches do not.
        long days = (System.currentTimeMillis() - prefs.getLong(KEY_INSTALL_DATE, System.currentTimeMillis())) / (24L * 60 * 60 * 1000);
        if (prefs.getBoolean(KEY_OPT_OUT, false) || prefs.getInt(KEY_LAUNCH_TIMES, 0) < LAUNCH_TIMES || days < INSTALL_DAYS)
            return false;
        showRateDialog(context);
        return true;
    }

    public static void showRateDialog(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.rate_dialog_title);
        builder.setMessage(R.string.rate_dialog_message);
        builder.setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                // Opening the store listing sets the opt-out flag, so no further prompts follow.
                prefs.edit().putBoolean(KEY_OPT_OUT, true).apply();
            }
        });
        builder.setNeutralButton(R.string.later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // start the count again
                prefs.edit().remove(KEY_INSTALL_DATE).remove(KEY_LAUNCH_TIMES).apply();
            }
        });
        builder.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining sets the same opt-out flag as rating does.
                prefs.edit().putBoolean(KEY_OPT_OUT, true).apply();
            }
        });
        builder.show();
    }
}
