/*
 * Robolectric tests of the main screen and the types it relies on. They cover the sample equation
 * solved at start, each kind of root, clearing, the menu, back and the rating prompt, ad timing,
 * the permissions request, and Rational and CustomVariableInput parsing. Each test launches the
 * app afresh through Launcher. solve types the three coefficients, taps Solve and returns the HTML
 * from the solution WebView.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.sydafen.quadraticequationsolver.quadraticformulacalculator.Launcher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String field(MainActivity activity, int id) {
        // Reads the raw text of a field, not its parsed value, so an empty field reads as an empty
        // string.
        return ((EditText) activity.findViewById(id).findViewById(R.id.var_input)).getText().toString();
    }

    private static String solve(MainActivity activity, String a, String b, String c) {
        type(activity, a, b, c);
        click(activity, R.id.button_solve);
        return web(activity, R.id.mywebview_solution);
    }

    @Test
    public void startFillsTheSampleAndSolvesIt() throws Exception {
        MainActivity activity = main();
        String solution = web(activity, R.id.mywebview_solution);
        // This only prints; nothing is asserted on the output.
        System.out.println("a = " + field(activity, R.id.customVarA) + ", b = " + field(activity, R.id.customVarB)
                + ", c = " + field(activity, R.id.customVarC) + "\n" + solution);
        assertEquals("2", field(activity, R.id.customVarA));
        assertTrue(solution.contains("$$2x^2+5x-3=0$$"));
        // For 2x^2+5x-3 the roots 1/2 and -3 are written exactly, with a decimal added when the
        // root is not whole. The vertex is (-5/4, -49/8).
        assertTrue(solution.contains("$$x_1 =1/2=0.5$$"));
        assertTrue(solution.contains("$$x_2 =-3$$"));
        assertTrue(solution.contains("$$x=-5/4, y=-49/8$$"));
        assertEquals(activity.getString(R.string.whats_new), title(ShadowDialog.getLatestDialog()));

        // A second launch must not show the what's new dialog again, so it appears once among all
        // the dialogs shown.
        main();
        int whatsNew = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (title(dialog).equals(activity.getString(R.string.whats_new)))
                whatsNew++;
        assertEquals(1, whatsNew);
    }

    @Test
    public void solveCoversEachKindOfRoot() throws Exception {
        MainActivity activity = main();
        String single = solve(activity, "1", "-2", "1");
        // x^2-2x+1 has the single root 1, which is written without the x_1 and x_2 subscripts.
        assertTrue(single.contains("$$x =1  = 1$$"));
        assertFalse(single.contains("x_2"));

        type(activity, "1", "0", "4");
        // The fab also solves, here x^2+4 with roots 2i and -2i.
        click(activity, R.id.fab);
        String imaginary = web(activity, R.id.mywebview_solution);
        assertTrue(imaginary.contains("$$x_1 =2i"));
        assertTrue(imaginary.contains("$$x_2 =-2i"));

        String fractions = solve(activity, "1/2", "1/3", "0");
        // For x^2/2 + x/3 = 0 the first step title carries 6, and the roots are 0 and -2/3, the
        // second also shown as -0.6667.
        assertEquals(activity.getString(R.string.step1, 6), activity.stepTitles.get(0));
        assertTrue(fractions.contains("$$x_1 =0$$"));
        assertTrue(fractions.contains("$$x_2 =-2/3=-0.6667$$"));

        String complex = solve(activity, "1", "1", "1");
        // x^2+x+1 has discriminant 1 - 4 = -3, so its roots are -1/2 ± 1/2√3 i, with the root sign
        // written as U+221A.
        assertTrue(complex.contains("$$x_1 =-1/2+1/2\u221A{3}i"));

        // A zero for a shows a toast, empties the a field and solves with a at its default 1,
        // which gives x^2+x-4.
        String aZero = solve(activity, "0", "1", "-4");
        assertEquals(activity.getString(R.string.a_zero), ShadowToast.getTextOfLatestToast());
        assertEquals("", field(activity, R.id.customVarA));
        assertTrue(aZero.contains("$$x^2+x-4=0$$"));
    }

    @Test
    public void clearEmptiesTheFieldsAndSolveUsesTheDefaults() throws Exception {
        MainActivity activity = main();
        click(activity, R.id.button_clear);
        assertEquals("", field(activity, R.id.customVarA) + field(activity, R.id.customVarB) + field(activity, R.id.customVarC));
        click(activity, R.id.button_solve);
        // With all fields empty, the defaults a = 1, b = 0 and c = 0 give x^2 = 0, whose single
        // root is 0.
        assertTrue(web(activity, R.id.mywebview_solution).contains("$$x^2=0$$<br>$$x=0$$"));
    }

    @Test
    public void menuItemsStartTheirScreensAndIntents() throws Exception {
        MainActivity activity = main();
        // Each intent is taken from the queue right after its menu action, so the next check sees
        // only its own intent.
        menu(activity, R.id.action_video);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertTrue(video.getDataString().startsWith("https://www.youtube.com/"));
        menu(activity, R.id.pro_version);
        // The pro item opens the store page of this package name with .pro appended.
        assertEquals("market://details?id=" + activity.getPackageName() + ".pro", shadowOf(activity).getNextStartedActivity().getDataString());

        menu(activity, R.id.whats_new);
        assertEquals(activity.getString(R.string.whats_new), title(ShadowDialog.getLatestDialog()));

        menu(activity, R.id.action_rate);
        // The rate item shows the rating dialog, and its positive button opens this app's own
        // store page.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        // The two arrays pair each menu item with the activity class it must start.
        int[] items = {R.id.action_about, R.id.action_settings, R.id.action_answers};
        Class<?>[] screens = {AboutActivity.class, SettingsActivity.class, Files.class};
        for (int i = 0; i < items.length; i++) {
            menu(activity, items[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backAsksForARatingWhenDueElseFinishes() throws Exception {
        MainActivity fresh = main();
        // A fresh install has too few launches, so back finishes the activity.
        fresh.onBackPressed();
        assertTrue(fresh.isFinishing());

        // Backdating the first launch by 8 days and setting 10 launches meets both thresholds.
        // commit writes synchronously, before the next launch reads the values.
        fresh.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit()
                .putLong("install_date", System.currentTimeMillis() - Duration.ofDays(8).toMillis()).putInt("launch_times", 10).commit();
        MainActivity due = main();
        due.onBackPressed();
        idle();
        // While the rating dialog is shown, back leaves the activity running.
        assertFalse(due.isFinishing());
        assertEquals(due.getString(R.string.rate_dialog_title), title(ShadowDialog.getLatestDialog()));
    }

    // The app's classes are instrumented here so that their clock is Robolectric's.
    @Test
    @Config(instrumentedPackages = "com.sydafen.quadraticequationsolver.quadraticformulacalculator")
    @SuppressWarnings("unchecked")
    public void adsShowOnlyAfterTheirTimeLimit() throws Exception {
        ActivityController<MainActivity> main = (ActivityController<MainActivity>) launch();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.adView).getVisibility());
        assertFalse("nothing shows before the time limit", AdManager.ShowInterstitialAd());
        // The third resume, 91 seconds after launch, shows the ad and restarts the limit. After
        // 200 more seconds the limit has passed again.
        main.pause().resume();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(91));
        main.pause().resume();
        assertFalse("the third resume showed the ad, so the limit starts again", AdManager.ShowInterstitialAd());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(200));
        assertTrue(AdManager.ShowInterstitialAd());

        // The chart screen uses the same timing: after 300 seconds, its second resume shows the ad
        // and restarts the limit.
        click(main.get(), R.id.button_graph);
        ActivityController<ChartActivity> chart = Robolectric.buildActivity(ChartActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(300));
        chart.pause().resume();
        assertFalse("the chart's second resume showed the ad", AdManager.ShowInterstitialAd());
    }

    @Test
    public void evenLaunchAsksForThePermissions() throws Exception {
        // Only the second launch opens the permissions dialog, and its positive button requests
        // READ_EXTERNAL_STORAGE.
        main();
        MainActivity second = main();
        assertEquals(second.getString(R.string.permissions), title(ShadowDialog.getLatestDialog()));
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(second).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    @Test
    public void rationalKeepsFractionsReducedWithTheSignOnTop() {
        // The sign moves to the numerator, and the fraction is reduced by the gcd 2.
        Rational r = new Rational(6, -8);
        assertEquals(-3, r.numerator());
        assertEquals(4, r.denominator());
        assertEquals("-3/4", r.toString());
        assertEquals("1/10", new Rational(0.1).toString());
        assertEquals("-5/4", new Rational(-1.25).toString());
        // 1/2 + 5/2 = 6/2, which reduces to the whole number 3 and prints without a denominator.
        assertEquals("3", new Rational(1, 2).plus(new Rational(5, 2)).toString());
        assertEquals("-2/3", new Rational(1, 3).minus(new Rational(1.0)).toString());
        // 3/4 ÷ -1/2 builds 6/-4, which reduces to -3/2 with the sign moved up.
        assertEquals("-3/2", new Rational(3, 4).divides(new Rational(-1, 2)).toString());
        assertTrue(new Rational(-1.0).isOne());
        assertTrue(new Rational(2, 2).isOne());
        assertFalse(new Rational(1, 2).isOne());
        // 0/-5 reduces to 0/1, which is zero and not negative.
        assertTrue(new Rational(0, -5).isZero());
        assertFalse(new Rational(0, -5).isNegative());
        assertEquals(12, Rational.lcm(4, 6));
    }

    @Test
    public void inputsParseFractionsAndDecimalsExactly() throws Exception {
        MainActivity activity = main();
        type(activity, "-3/4", "-2.5", "");
        // -3/4 parses as -3 over 4, -2.5 as -5/2, and the empty c field gives its default 0.
        assertEquals("-3/4", activity.myVarA.getRationNumber().toString());
        assertEquals("-5/2", activity.myVarB.getRationNumber().toString());
        assertTrue(activity.myVarC.getRationNumber().isZero());
        type(activity, "", "1/2", "0.1/3");
        assertTrue(activity.myVarA.getRationNumber().isOne());
        assertEquals("1/2", activity.myVarB.getRationNumber().toString());
        // 0.1/3 is 1/10 divided by 3, which gives 1/30.
        assertEquals("1/30", activity.myVarC.getRationNumber().toString());
        type(activity, "-", ".", "/");
        // a falls back to 1, and b and c fall back to 0.
        assertTrue(activity.myVarA.getRationNumber().isOne());
        assertTrue(activity.myVarB.getRationNumber().isZero());
        assertTrue(activity.myVarC.getRationNumber().isZero());
    }
}
