// Stand-in for the MPAndroidChart chart library (v3 API), which no registry here serves.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet {

    public enum Mode { CUBIC_BEZIER }

    private Mode mode;
    private boolean drawCircles = true;
    /**
     * Width is used as raw pixels; the library converts dp and defaults to 2.5.
     */
    private float lineWidth = 1f, circleRadius;
    private int circleColor, fillColor;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }
}
