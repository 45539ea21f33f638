/*
 * Stand-in for MPAndroidChart v2 (com.github.mikephil.charting), written from the app's calls:
 * the data of a pie chart (one data set).
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, single(dataSet));
    }

    public PieData(String[] xVals, PieDataSet dataSet) {
        super(asList(xVals), single(dataSet));
    }

    private static List<PieDataSet> single(PieDataSet dataSet) {
        List<PieDataSet> sets = new ArrayList<>();
        if (dataSet != null) {
            sets.add(dataSet);
        }
        return sets;
    }
}
