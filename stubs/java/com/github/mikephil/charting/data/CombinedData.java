// Stand-in for the MPAndroidChart chart library (v3 API), which no registry here serves.
package com.github.mikephil.charting.data;

// Holds the line and the scatter data; its data sets are theirs, the line's first.
public class CombinedData extends ChartData {

    private LineData lineData;
    private ScatterData scatterData;

    public void setData(LineData data) {
        lineData = data;
        collect();
    }

    public void setData(ScatterData data) {
        scatterData = data;
        collect();
    }

    private void collect() {
        dataSets.clear();
        for (ChartData data : new ChartData[]{lineData, scatterData})
            if (data != null)
                dataSets.addAll(data.getDataSets());
    }
}
