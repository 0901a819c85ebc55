/*
 * Checks through Robolectric that choices made on the settings screen reach every MainActivity
 * built afterwards and the chart. It also checks that About shows the version and opens
 * activation, that the activation request mail carries the device and a stable user number, and
 * that wrong keys are refused while ads stay on. The helpers walk menu and button paths: activate
 * goes from main to About to the activate button. requestText taps the link and unwraps the text
 * of the intent inside the started chooser. Settings are checked on fresh activities from
 * Launcher.main, so they must outlive the settings activity itself.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.content.Intent;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.sydafen.quadraticequationsolver.quadraticformulacalculator.Launcher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Math size is measured as the text zoom, in percent, of the solution WebView.
     */
    private static int zoom(MainActivity main) {
        return ((WebView) main.findViewById(R.id.mywebview_solution)).getSettings().getTextZoom();
    }

    private static ActivateActivity activate() throws Exception {
        MainActivity main = main();
        menu(main, R.id.action_about);
        AboutActivity about = next(main, AboutActivity.class);
        click(about, R.id.button_activate);
        return next(about, ActivateActivity.class);
    }

    private static String requestText(ActivateActivity activate) {
        click(activate, R.id.textactivationlink);
        Intent chooser = shadowOf(activate).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT, and its EXTRA_TEXT is the
        // mail body.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void settingsChangeTheFontMathSizeAndKeypad() throws Exception {
        MainActivity main = main();
        // 103 is the math zoom before any setting is touched.
        assertEquals(103, zoom(main));
        menu(main, R.id.action_settings);
        SettingsActivity settings = next(main, SettingsActivity.class);
        click(settings, R.id.font_large);
        click(settings, R.id.math_size_2);
        click(settings, R.id.mini_keypad);

        // A new MainActivity is built, so the three choices must be read back from where settings
        // are kept and not from the old activity.
        MainActivity changed = main();
        // The large font is expected to be 22sp, turned into pixels with this device's metrics so
        // the float comparison can be exact.
        float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, changed.getResources().getDisplayMetrics());
        assertEquals(large, ((TextView) changed.findViewById(R.id.customVarA).findViewById(R.id.var_name)).getTextSize(), 0);
        // Math size 2 raises the zoom to 123; size 0 below lowers it to 96.
        assertEquals(123, zoom(changed));
        assertEquals(View.GONE, changed.findViewById(R.id.customVarA).findViewById(R.id.mini_keypad).getVisibility());

        menu(changed, R.id.action_settings);
        click(next(changed, SettingsActivity.class), R.id.math_size_0);
        MainActivity small = main();
        assertEquals(96, zoom(small));
        // Landscape is set before the graph click so the chart opens in landscape, and it must
        // still use the math zoom of 96.
        RuntimeEnvironment.setQualifiers("+land");
        click(small, R.id.button_graph);
        assertEquals(96, ((WebView) next(small, ChartActivity.class).findViewById(R.id.webview_chart)).getSettings().getTextZoom());
    }

    @Test
    public void aboutShowsTheVersionAndLeadsToActivation() throws Exception {
        MainActivity main = main();
        menu(main, R.id.action_about);
        AboutActivity about = next(main, AboutActivity.class);
        assertEquals("Version 1.3", ((TextView) about.findViewById(R.id.version)).getText().toString());
        click(about, R.id.button_activate);
        assertEquals(ActivateActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void requestMailCarriesTheDeviceAndTheSameUserNumber() throws Exception {
        ActivateActivity activate = activate();
        String text = requestText(activate);
        assertTrue(text.contains("Device Name : " + Build.MANUFACTURER + " " + Build.MODEL));
        // The number must be eight digits ended by a newline; group 1 keeps the digits for
        // comparison with a second request.
        Matcher number = Pattern.compile("User Number : (\\d{8})\n").matcher(text);
        assertTrue(number.find());
        // A second request from the same activity must repeat the same number, so it is not drawn
        // anew for each request.
        assertTrue(requestText(activate).contains("User Number : " + number.group(1) + "\n"));
    }

    @Test
    public void wrongKeysAreRefusedAndAdsStayOn() throws Exception {
        ActivateActivity activate = activate();
        EditText key = (EditText) activate.findViewById(R.id.recieved_key);
        // Both a too-short key and an eight-digit key of zeros must be rejected.
        for (String wrong : new String[]{"1234", "00000000"}) {
            // Reset so that the toast read below can only come from this attempt.
            ShadowToast.reset();
            key.setText(wrong);
            click(activate, R.id.submit);
            assertEquals(activate.getString(R.string.incorrect_key), ShadowToast.getTextOfLatestToast());
        }
        // After the refusals the entry panel stays visible and the activated message stays hidden.
        assertEquals(View.VISIBLE, activate.findViewById(R.id.cont_panel).getVisibility());
        assertEquals(View.GONE, activate.findViewById(R.id.activated_message).getVisibility());
        assertTrue(AdManager.IsAdsEnabled());
    }
}
