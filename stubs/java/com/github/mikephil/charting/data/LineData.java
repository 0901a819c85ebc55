// Stand-in for the MPAndroidChart chart library (v3 API), which no registry here serves.
package com.github.mikephil.charting.data;

public class LineData extends ChartData {

    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }
}
