// Stand-in for the MPAndroidChart chart library (v3 API), which no registry here serves.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData {

    protected final List<DataSet> dataSets = new ArrayList<>();

    public ChartData(DataSet... dataSets) {
        this.dataSets.addAll(Arrays.asList(dataSets));
    }

    public void addDataSet(DataSet dataSet) {
        dataSets.add(dataSet);
    }

    public DataSet getDataSetByIndex(int index) {
        // Throws when out of range; the library returns null.
        return dataSets.get(index);
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }

    // The sets are read afresh at each draw, so there is nothing to recompute.
    public void notifyDataChanged() {
    }
}
