/*
 * Robolectric tests that solve an equation on the main screen, open the chart from it, and check
 * the highlight text, chart data sets, point table and marker. graph chains the launch, typing,
 * the Solve and Graph clicks, and then builds the activity that the Graph click started. The other
 * helpers read a TextView's text or a data set's entries.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.sydafen.quadraticequationsolver.quadraticformulacalculator.Launcher.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {

    private static ChartActivity graph(String a, String b, String c) throws Exception {
        MainActivity main = main();
        type(main, a, b, c);
        click(main, R.id.button_solve);
        click(main, R.id.button_graph);
        return next(main, ChartActivity.class);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<Entry> entries(Activity chart, int set) {
        // Index 0 is read as the curve's line and index 1 as the highlighted points.
        return ((CombinedChart) chart.findViewById(R.id.chart)).getData().getDataSetByIndex(set).getValues();
    }

    @Test
    public void portraitShowsTheSortedHighlightsTextChartAndTable() throws Exception {
        ChartActivity chart = graph("2", "5", "-3");
        // For 2x^2+5x-3 the roots are -3 and 0.5, the vertex is (-5/4, -49/8) = (-1.25, -6.125)
        // and the y-intercept is (0,-3), listed in order of x.
        assertEquals("(-3,0), (-1.25,-6.125), (0,-3), (0.5,0)", text(chart.getWindow().getDecorView(), R.id.graphHighlights));
        List<Entry> line = entries(chart, 0);
        // The line's first and last x are -4 and 1, so it runs past both roots.
        assertEquals(-4, line.get(0).getX(), 0);
        assertEquals(1, line.get(line.size() - 1).getX(), 0);
        List<Entry> points = entries(chart, 1);
        assertEquals(4, points.size());
        assertEquals(-1.25, points.get(1).getX(), 0);
        assertEquals(-6.125, points.get(1).getY(), 0);

        // The table dialog lists the same four points in the same order, each row giving x, y and
        // a label.
        click(chart, R.id.button_graph_highlights);
        View table = ShadowDialog.getLatestDialog().findViewById(R.id.graphTable);
        String[] rows = {"-3 0 X-intercept", "-1.25 -6.125 Vertex", "0 -3 Y-intercept", "0.5 0 X-intercept"};
        int[][] ids = {{R.id.x1, R.id.y1, R.id.des1}, {R.id.x2, R.id.y2, R.id.des2}, {R.id.x3, R.id.y3, R.id.des3}, {R.id.x4, R.id.y4, R.id.des4}};
        for (int i = 0; i < 4; i++)
            assertEquals(rows[i], text(table, ids[i][0]) + " " + text(table, ids[i][1]) + " " + text(table, ids[i][2]));

        // A new launch with new values and no Solve click: Graph still charts x^2+2x-3, with roots
        // -3 and 1 and vertex (-1,-4).
        MainActivity main = main();
        type(main, "1", "2", "-3");
        click(main, R.id.button_graph);
        ChartActivity edited = next(main, ChartActivity.class);
        assertEquals("(-3,0), (-1,-4), (0,-3), (1,0)", text(edited.getWindow().getDecorView(), R.id.graphHighlights));
    }

    @Test
    public void fewerRootsGiveFewerHighlightsAndHideTheUnusedRows() throws Exception {
        // x^2+1 has no real roots, and its vertex and y-intercept are both (0,1). The text shows
        // that point once, while the point set holds two entries.
        ChartActivity none = graph("1", "0", "1");
        assertEquals("(0,1)", text(none.getWindow().getDecorView(), R.id.graphHighlights));
        assertEquals(2, entries(none, 1).size());

        // x^2-2x+1 has the double root 1 at its vertex (1,0). With the y-intercept that makes two
        // highlights and three table rows, and the fourth row is hidden.
        ChartActivity one = graph("1", "-2", "1");
        assertEquals("(0,1), (1,0)", text(one.getWindow().getDecorView(), R.id.graphHighlights));
        click(one, R.id.button_graph_highlights);
        View table = ShadowDialog.getLatestDialog().findViewById(R.id.graphTable);
        assertEquals("Vertex", text(table, R.id.des2));
        assertEquals("X-intercept", text(table, R.id.des3));
        assertEquals(View.VISIBLE, table.findViewById(R.id.x3).getVisibility());
        assertEquals(View.GONE, table.findViewById(R.id.x4).getVisibility());
        assertEquals(View.GONE, table.findViewById(R.id.des4).getVisibility());
    }

    @Test
    public void landscapeShowsTheEquationAndTheTable() throws Exception {
        // The land qualifier selects the landscape layout, which adds the equation WebView and
        // puts the table on the screen itself.
        RuntimeEnvironment.setQualifiers("+land");
        ChartActivity chart = graph("2", "5", "-3");
        assertTrue(web(chart, R.id.webview_chart).contains("<b>$$2x^2+5x-3=0$$</b>"));
        assertEquals(103, ((WebView) chart.findViewById(R.id.webview_chart)).getSettings().getTextZoom());
        assertEquals("Vertex", text(chart.findViewById(R.id.graphTable), R.id.des2));
    }

    @Test
    public void aTapShowsTheNearestPointInTheMarker() throws Exception {
        ChartActivity chart = graph("2", "5", "-3");
        CombinedChart view = (CombinedChart) chart.findViewById(R.id.chart);
        // the stand-in spreads x from -4 to 1 across its width
        float x = (0.5f + 4) / 5 * view.getWidth() + 1;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0));
        // The marker prints through NumberOutput, which is why y shows as 0 and not 0.0.
        assertEquals("(0.5, 0)", text(view.getMarker(), R.id.tvContent));
    }
}
