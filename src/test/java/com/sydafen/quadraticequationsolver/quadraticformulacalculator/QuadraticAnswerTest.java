/*
 * Drives the app through Robolectric from the coefficient inputs to the explanation screen. It
 * checks the HTML that screen renders, the chart intent its graph button starts, the list of saved
 * answers, and that a launch without the expected success code ends at once. The explain helper
 * chains typing, solving, asking for the explanation and taking the next started activity. Every
 * test but the last starts from a fresh MainActivity from Launcher. MainActivity's stepTitles,
 * stepExplanationEq and solution are read after an explanation, so they must describe the last
 * equation handled.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.sydafen.quadraticequationsolver.quadraticformulacalculator.Launcher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuadraticAnswerTest {

    /**
     * The clicks follow a user's order, solve and then ask for the explanation; the result is
     * whatever activity the last click started, cast to Quadratic_answer.
     */
    private static Quadratic_answer explain(MainActivity main, String a, String b, String c) {
        type(main, a, b, c);
        click(main, R.id.button_solve);
        click(main, R.id.button_explanation);
        return next(main, Quadratic_answer.class);
    }

    @Test
    public void explanationShowsEveryStepOfBothMethods() throws Exception {
        MainActivity main = main();
        Quadratic_answer answer = explain(main, "2", "5", "-3");
        String page = web(answer, R.id.webview_answer);
        assertTrue(page.contains("<b>$$2x^2+5x-3=0$$</b>"));
        for (CharSequence step : main.stepTitles)
            assertTrue(page.contains("<b>" + step + "</b>"));
        for (CharSequence step : main.stepExplanationEq)
            assertTrue(page.contains(step));
        // For 2x^2+5x-3, completing the square gives (b/2a)^2 - c/a = 25/16 + 24/16 = 49/16 under
        // the root.
        assertTrue(page.contains("=49/16$$"));
        // The roots are -b/2a = -5/4 plus or minus the root of 49/16, which is 7/4: 2/4 = 1/2 and
        // -12/4 = -3.
        assertTrue(page.contains("$$x_1 =-5/4+7/4=1/2$$"));
        assertTrue(page.contains("$$x_2 =-5/4-7/4=-3$$"));
        assertTrue(page.contains(main.solution));

        // With b = 0 the checks expect only three step titles and a single x_1 = 2 for x^2-4, the
        // square root of 4.
        Quadratic_answer noB = explain(main, "1", "0", "-4");
        assertEquals(3, main.stepTitles.size());
        assertTrue(web(noB, R.id.webview_answer).contains("$$x_1 =2$$"));

        // Explanation is clicked here without solve, and the page heading must still follow the
        // newly typed 1, -2, 1.
        type(main, "1", "-2", "1");
        click(main, R.id.button_explanation);
        assertTrue(web(next(main, Quadratic_answer.class), R.id.webview_answer).contains("<b>$$x^2-2x+1=0$$</b>"));
    }

    @Test
    public void graphOpensTheChartWithTheSameCoefficients() throws Exception {
        Quadratic_answer answer = explain(main(), "2", "5", "-3");
        click(answer, R.id.button_graph);
        Intent chart = shadowOf(answer).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals(2, chart.getDoubleExtra("varA", 0), 0);
        assertEquals(5, chart.getDoubleExtra("varB", 0), 0);
        assertEquals(-3, chart.getDoubleExtra("varC", 0), 0);
        // -1.25 is the vertex x, -b/2a = -5/4 for a = 2 and b = 5.
        assertEquals(-1.25, chart.getDoubleExtra("graphHighlights", 0), 0);
        assertEquals("$$2x^2+5x-3=0$$", chart.getStringExtra("initialEquation"));
    }

    @Test
    public void savedAnswersAreListedAndShown() throws Exception {
        MainActivity main = main();
        menu(main, R.id.action_answers);
        // Before any explanation has been opened in this test, the answers screen must show its
        // empty view.
        Files none = next(main, Files.class);
        assertEquals(View.VISIBLE, none.findViewById(R.id.answers_empty).getVisibility());

        explain(main, "2", "5", "-3");
        // Each explanation leaves a file in answersDir. Ageing the first file by 60000 ms, one
        // minute, gives the two files distinct times, so the newest-first order checked below does
        // not depend on timing.
        for (File older : Quadratic_answer.answersDir(main).listFiles())
            older.setLastModified(older.lastModified() - 60000);
        explain(main, "1", "0", "-4");
        menu(main, R.id.action_answers);
        Files files = next(main, Files.class);
        ListView list = (ListView) files.findViewById(R.id.answers_list);
        assertEquals(2, list.getCount());
        assertEquals(View.GONE, files.findViewById(R.id.answers_empty).getVisibility());
        assertEquals("x^2-4=0", list.getItemAtPosition(0));
        assertEquals("2x^2+5x-3=0", list.getItemAtPosition(1));
        // Position 1 is the older 2x^2+5x-3 answer, so its saved page must hold that equation's
        // x_1 line.
        shadowOf(list).performItemClick(1);
        assertTrue(web(files, R.id.webview_answer).contains("$$x_1 =-5/4+7/4=1/2$$"));
    }

    @Test
    public void anIntentWithoutTheSuccessCodeFinishes() {
        // 25 is a code the activity must not accept, so it has to be finishing right after create.
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("successCode", 25);
        assertTrue(Robolectric.buildActivity(Quadratic_answer.class, intent).create().get().isFinishing());
    }
}
