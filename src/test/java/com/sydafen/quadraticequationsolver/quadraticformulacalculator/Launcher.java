/*
 * Static helpers shared by the Robolectric tests: launching the app through its launcher intent,
 * typing coefficients, clicking views, picking menu items, pressing dialog buttons, and reading
 * WebView HTML or dialog titles. Each action that can post work ends with idle, which runs the
 * main looper's queued tasks so the screen has settled before a test asserts.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does, and works its screens as a user would.
 */
class Launcher {

    // resolves the manifest's launcher intent and starts the activity it names
    static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Resolving the launcher entry by name makes the tests follow whichever activity the
        // manifest marks as launcher.
        String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // setup takes the activity through create, start, post-create, resume and visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
        idle();
        return controller;
    }

    static MainActivity main() throws Exception {
        // Throws ClassCastException if the launcher activity is not MainActivity.
        return (MainActivity) launch().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, String a, String b, String c) {
        int[] ids = {R.id.customVarA, R.id.customVarB, R.id.customVarC};
        String[] values = {a, b, c};
        for (int i = 0; i < 3; i++)
            ((EditText) activity.findViewById(ids[i]).findViewById(R.id.var_input)).setText(values[i]);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String web(Activity activity, int id) {
        // Only content loaded with loadDataWithBaseURL is seen, and only the latest such call.
        return shadowOf((WebView) activity.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    // picks the item from the toolbar's menu, as a tap on it does
    static void menu(Activity activity, int id) {
        // performIdentifierAction returns false when no item with that id performs an action, so
        // the assertion fails on a missing or unhandled item.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0));
        idle();
    }

    static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    static CharSequence title(Dialog dialog) {
        // alertTitle is the title view of the AppCompat dialog.
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText();
    }

    // builds the activity that the given one started last
    static <T extends Activity> T next(Activity activity, Class<T> type) {
        // getNextStartedActivity removes the intent it returns from the queue, so each started
        // activity can be taken only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
