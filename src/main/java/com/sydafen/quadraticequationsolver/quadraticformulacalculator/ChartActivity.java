/*
 * Plots a quadratic from the coefficients and axis-of-symmetry x passed as intent extras. The
 * vertex, y-intercept and real roots are collected as flat x,y pairs with one label each, then
 * sorted by x. In landscape the points fill a table beside the equation rendered in a WebView. In
 * portrait they appear as a text line with a dialog holding the same table. The curve is sampled
 * across a range padded around the points, the points themselves are inserted into the line, and
 * they are also drawn as scatter markers. Returning to the screen may show an interstitial ad.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ChartActivity extends AppCompatActivity {

    private CombinedChart mChart;
    /**
     * The first onResume comes with creation and is skipped. After an ad shows the count drops to
     * -1 and then rises to 0, so the resume that follows the ad closing is skipped too.
     */
    private int resumeCount = 0;
    /**
     * Static, so a zoom read in landscape persists for later instances of the activity.
     */
    private static int webZoom = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getTheme().applyStyle(new Preferences(this).getFontStyle().getResId(), true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);

        MainActivity.showToolbarWithUp(this);


        //extract data from the bundle stored in intent
        Bundle bundle = getIntent().getExtras();

        double varA = bundle.getDouble("varA", 0);
        double varB = bundle.getDouble("varB", 0);
        double varC = bundle.getDouble("varC", 0);
        // The axis-of-symmetry x is stored under the key "graphHighlights"; if missing it reads
        // 0.0.
        double axisOfSymetry = bundle.getDouble("graphHighlights");

        //fill the graph Points
        ArrayList<Double> graphHighlights = new ArrayList<>();
        ArrayList<String> graphDescription = new ArrayList<>();

        // Points are stored flat, with x at even indexes and y at odd ones, while graphDescription
        // holds one label per pair at index pair/2.
        graphHighlights.add(axisOfSymetry);
        graphHighlights.add(varA * axisOfSymetry * axisOfSymetry + varB * axisOfSymetry + varC);
        graphDescription.add("Vertex");

        graphHighlights.add(0d);
        graphHighlights.add(varC);
        graphDescription.add("Y-intercept");

        double delta = varB * varB - 4 * varA * varC;

        // A zero discriminant adds a single touching root; only a positive one adds the second.
        if (delta >= 0) {
            graphHighlights.add((-varB + Math.sqrt(delta)) / (2 * varA));
            graphHighlights.add(0d);
            graphDescription.add("X-intercept");
            if (delta > 0) {
                graphHighlights.add((-varB - Math.sqrt(delta)) / (2 * varA));
                graphHighlights.add(0d);
                graphDescription.add("X-intercept");
            }
        }

        //sort the array
        for (int i = 0; i < graphHighlights.size(); i = i + 2) {
            // The bubble sort works on pairs: j steps by 2, and a swap moves x, y and the label
            // together. For y = x² - 4x + 3 the list (2,-1),(0,3),(3,0),(1,0) becomes
            // (0,3),(1,0),(2,-1),(3,0).
            for (int j = 0; j < graphHighlights.size() - 2 - i; j = j + 2) {
                if (graphHighlights.get(j) > graphHighlights.get(j + 2)) {
                    double tempD = graphHighlights.get(j);
                    graphHighlights.set(j, graphHighlights.get(j + 2));
                    graphHighlights.set(j + 2, tempD);

                    tempD = graphHighlights.get(j + 1);
                    graphHighlights.set(j + 1, graphHighlights.get(j + 3));
                    graphHighlights.set(j + 3, tempD);

                    String tempS = graphDescription.get(j / 2);
                    graphDescription.set(j / 2, graphDescription.get(j / 2 + 1));
                    graphDescription.set(j / 2 + 1, tempS);
                }
            }
        }

        int orientation = getResources().getConfiguration().orientation;


        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            webZoom = MainActivity.webZoom(this);
            appendMathTextToWebView((WebView) findViewById(R.id.webview_chart), "<b>" + bundle.getString("initialEquation") + "</b>");
            TableLayout tableLayout = (TableLayout) findViewById(R.id.graphTable);
            setTableValues(tableLayout, graphHighlights, graphDescription);
        } else {

            TextView textView = (TextView) findViewById(R.id.graphHighlights);
            String toShow = "";
            for (int i = 0; i < graphHighlights.size(); i = i + 2) {

                String s = "(" + (new NumberOutput()).getString(graphHighlights.get(i), 3) + "," + (new NumberOutput()).getString(graphHighlights.get(i + 1), 3) + ")" + ", ";
                // Skips repeated points, such as the vertex coinciding with the y-intercept when
                // the axis is at x=0, or with the single root when the discriminant is zero.
                if (!toShow.contains(s))
                    toShow += s;
            }

            // At least the vertex and y-intercept are always present, so the text is never empty
            // and the trailing ", " can be cut off.
            textView.setText(toShow.substring(0, toShow.length() - 2));
            View button = findViewById(R.id.button_graph_highlights);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ChartActivity.this, R.style.AppCompatAlertDialogStyle);

                    // set title
                    alertDialogBuilder.setTitle("Graph Highlights");

                    // set dialog button
                    alertDialogBuilder
                            .setPositiveButton(getString(android.R.string.ok), new
                                    DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });

                    LayoutInflater inflater = getLayoutInflater();
                    View dialoglayout = inflater.inflate(R.layout.alert_graph_highlights, null);

                    // The inflated layout's root is the table itself, with the same row ids that
                    // setTableValues looks up.
                    TableLayout tableLayout = (TableLayout) dialoglayout;
                    setTableValues(tableLayout, graphHighlights, graphDescription);

                    alertDialogBuilder.setView(dialoglayout);

                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show alert dialog
                    alertDialog.show();
                }
            });
        }

        //adding a view to show the graph
        mChart = (CombinedChart) findViewById(R.id.chart);

        mChart.setDrawGridBackground(false);
        mChart.getDescription().setEnabled(false);

        // enable touch gestures
        mChart.setTouchEnabled(true);

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);


        CustomMarkerView mv = new CustomMarkerView(this, R.layout.custom_marker_view_layout);

        // Scatter is drawn after the line, so the markers sit on top of the curve.
        CombinedChart.DrawOrder[] orders = new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        };

        mChart.setDrawOrder(orders);

        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv);

        //-------------start adding X and Y axis--------------------------
        String axisOfGraphName;
        // When the axis of symmetry is x=0 it coincides with the Y axis, so one label serves both
        // and no separate line is added below.
        if (axisOfSymetry == 0) {
            axisOfGraphName = "Y\n(Axis of symmetry)";
        } else {
            axisOfGraphName = "Y";
        }

        // A limit line at x=0 on the X axis draws the vertical Y axis; llx below, placed at y=0 on
        // the left axis, draws the horizontal X axis.
        LimitLine llY = new LimitLine((float) 0, axisOfGraphName);
        llY.setLineWidth(1f);
        llY.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        llY.setTextSize(12f);
        llY.setLineColor(Color.BLACK);


        XAxis xAxis = mChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setLabelCount(6, false);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setDrawGridLines(true);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setDrawAxisLine(true);
        xAxis.addLimitLine(llY);

        if (axisOfSymetry != 0) {
            LimitLine llX = new LimitLine((float) axisOfSymetry, "X = " + new DecimalFormat("#.##").format(axisOfSymetry) + "\n(Axis of symmetry)");
            llX.setLineWidth(1f);
            llX.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            llX.setTextSize(12f);
            llX.setLineColor(Color.BLACK);

            xAxis.addLimitLine(llX);
        }

        LimitLine llx = new LimitLine((float) 0, "X");
        llx.setLineWidth(1f);
        llx.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        llx.setTextSize(12f);
        llx.setLineColor(Color.BLACK);

        YAxis leftAxis = (mChart.getAxisLeft());
        leftAxis.setLabelCount(6, false);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisLineColor(Color.BLACK);
        leftAxis.setDrawZeroLine(true);

        leftAxis.addLimitLine(llx);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        mChart.setHardwareAccelerationEnabled(true);

        //-------------end adding X and Y axis--------------------------

        double lowX = graphHighlights.get(0);
        double highX = graphHighlights.get(graphHighlights.size() - 2);

        // The distance from the axis to the farthest highlight, so the view stays centred on the
        // vertex. In the example above, with lowX 0, highX 3 and axis 2, it is max(1, 2) = 2.
        double xMaxRange = Math.max(highX - axisOfSymetry, axisOfSymetry - lowX);


        // Samples per x unit, fewer for wide ranges. The example gives 1000/5 = 200, clamped to
        // 20. A zero range divides to Infinity, which casts to Integer.MAX_VALUE and is also
        // clamped to 20.
        int granularity = (int) (1000.0 / (2.5 * xMaxRange));
        if (granularity > 20) granularity = 20;
        if (granularity < 1) granularity = 1;

        // This runs after granularity has been set, so the default range does not change the
        // sampling step.
        if (lowX == 0 && highX == 0) {
            // all highlights lie at x = 0, so use a default range of +-5
            xMaxRange = 5;

        }

        // Pads the range by 25% on each side; the example gives floor(2-2.5) = -1 and ceil(2+2.5)
        // = 5.
        int xMin = (int) Math.floor(axisOfSymetry - xMaxRange * 1.25);
        int xMax = (int) Math.ceil(axisOfSymetry + xMaxRange * 1.25);

        setData(xMin, xMax, granularity, varA, varB, varC, graphHighlights);

        Legend l = mChart.getLegend();
        l.setEnabled(false);

        mChart.animateXY(2000, 2000);

        mChart.invalidate(); // refresh
    }

    @Override
    public void onResume() {
        super.onResume();
        // AdManager decides whether an ad actually shows; a true return marks that the next resume
        // comes from the ad closing.
        if (resumeCount > 0) {
            if(AdManager.ShowInterstitialAd())
                resumeCount=-1;
        }
        resumeCount++;
    }

    private void setData(int xMin, int xMax, int granularity, double varA, double varB, double varC, ArrayList<Double> graphHighlights) {

        ArrayList<Entry> dataLine = new ArrayList<>();
        ArrayList<Entry> entriesScatter = new ArrayList<>();
        int highlightIndex = 0;

        // The loop runs over integers and x = i/granularity, so the example samples i = -20..100,
        // which is x from -1 to 5 in steps of 0.05.
        for (int i = xMin * granularity; i <= xMax * granularity; i++) {
            // Before each sample, every highlight whose x does not exceed it is inserted. The
            // curve then passes exactly through the roots and vertex, and the entries stay in
            // ascending x order. This relies on graphHighlights being sorted.
            while (highlightIndex < graphHighlights.size() && i >= graphHighlights.get(highlightIndex) * granularity) {
                dataLine.add(new Entry((float) (double) graphHighlights.get(highlightIndex), (float) (double) graphHighlights.get(highlightIndex + 1)));
                highlightIndex = highlightIndex + 2;
            }
            // Evaluates a·x² + b·x + c with x = i/granularity, written as i·i/granularity²; the
            // double coefficient first keeps the arithmetic in floating point.
            dataLine.add(new Entry(((float) i / granularity), (float) (varA * i * i / (granularity * granularity) + varB * i / granularity + varC)));
        }

        for (int i = 0; i < graphHighlights.size(); i = i + 2) {
            entriesScatter.add(new Entry(graphHighlights.get(i).floatValue(), graphHighlights.get(i + 1).floatValue()));
        }

        // If the chart already holds data, only the first data set, the line, gets the new points
        // and the chart is told to refresh.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {

            LineDataSet linedataList;
            linedataList = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            linedataList.setValues(dataLine);

            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {

            LineDataSet linedataList;
            linedataList = new LineDataSet(dataLine, "DataSet 1");

            // Cubic Bézier smoothing with circles and values turned off keeps the dense samples
            // looking like a single curve.
            linedataList.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            linedataList.setDrawCircles(false);
            linedataList.setLineWidth(1.8f);
            linedataList.setCircleRadius(4f);
            linedataList.setCircleColor(Color.BLACK);
            linedataList.setColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            linedataList.setFillColor(Color.RED);
            linedataList.setDrawValues(false);
            linedataList.setValueTextSize(10f);

            linedataList.setAxisDependency(YAxis.AxisDependency.LEFT);

            LineData data = new LineData(linedataList);


            ScatterDataSet set1 = new ScatterDataSet(entriesScatter, "Scatter DataSet");
            set1.setColor(ContextCompat.getColor(this, R.color.colorAccent));
            set1.setScatterShapeSize(10f);
            set1.setValueTextSize(12f);

            ScatterData scatterData = new ScatterData();
            scatterData.addDataSet(set1);

            CombinedData combinedData = new CombinedData();
            combinedData.setData(data);
            combinedData.setData(scatterData);
            mChart.setData(combinedData);
        }
    }

    private void setTableValues(TableLayout tableLayout, ArrayList<Double> graphHighlights, ArrayList<String> graphDescription) {

        TextView x1 = (TextView) tableLayout.findViewById(R.id.x1);
        TextView y1 = (TextView) tableLayout.findViewById(R.id.y1);
        TextView des1 = (TextView) tableLayout.findViewById(R.id.des1);

        TextView x2 = (TextView) tableLayout.findViewById(R.id.x2);
        TextView y2 = (TextView) tableLayout.findViewById(R.id.y2);
        TextView des2 = (TextView) tableLayout.findViewById(R.id.des2);

        TextView x3 = (TextView) tableLayout.findViewById(R.id.x3);
        TextView y3 = (TextView) tableLayout.findViewById(R.id.y3);
        TextView des3 = (TextView) tableLayout.findViewById(R.id.des3);

        TextView x4 = (TextView) tableLayout.findViewById(R.id.x4);
        TextView y4 = (TextView) tableLayout.findViewById(R.id.y4);
        TextView des4 = (TextView) tableLayout.findViewById(R.id.des4);

        TextView views[] = {x1, y1, des1, x2, y2, des2, x3, y3, des3, x4, y4, des4};

        for (TextView v : views) v.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        // The table has exactly four rows, one per possible highlight (vertex, y-intercept and two
        // roots); rows beyond the number of labels are hidden.
        for (int row = 0; row < 4; row++) {
            if (row < graphDescription.size()) {
                views[row * 3].setText(new NumberOutput().getString(graphHighlights.get(row * 2), 4));
                views[row * 3 + 1].setText(new NumberOutput().getString(graphHighlights.get(row * 2 + 1), 4));
                views[row * 3 + 2].setText(graphDescription.get(row));
            } else {
                views[row * 3].setVisibility(View.GONE);
                views[row * 3 + 1].setVisibility(View.GONE);
                views[row * 3 + 2].setVisibility(View.GONE);
            }
        }
    }

    void appendMathTextToWebView(WebView wv, String texttoappend) {
        // JavaScript must be enabled for the bundled jqMath and jQuery asset scripts to render the
        // equation markup.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setTextZoom(webZoom);
        WebSettings ws = wv.getSettings();
        ws.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        ws.setDisplayZoomControls(false);

        wv.loadDataWithBaseURL("", "<html><head>" +
                "<link rel='stylesheet' href='file:///android_asset/mathscribe/jqmath-0.4.3.css'>" +
                "<script src = 'file:///android_asset/mathscribe/jquery-1.4.3.min.js'></script>" +
                "<script src = 'file:///android_asset/mathscribe/jqmath-etc-0.4.3.min.js'></script>" +
                "</head><body>" +
                texttoappend +
                "</body></html>", "text/html", "UTF-8", "");
    }
}
