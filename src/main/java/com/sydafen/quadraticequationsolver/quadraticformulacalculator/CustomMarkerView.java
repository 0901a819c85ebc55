/*
 * Chart marker whose single TextView is rewritten from the highlighted entry each time the chart
 * calls refreshContent.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Shows the highlighted point of the graph as (x, y).
 */
public class CustomMarkerView extends MarkerView {

    private TextView tvContent;

    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Both coordinates go through NumberOutput with 3 decimals, so the entry at x 0.5 and y
        // 0.0 shows as (0.5, 0).
        tvContent.setText("(" + new NumberOutput().getString(e.getX(), 3) + ", " + new NumberOutput().getString(e.getY(), 3) + ")");
        // The text is set first so that MarkerView measures and lays out the marker with the new
        // content.
        super.refreshContent(e, highlight);
    }
}
