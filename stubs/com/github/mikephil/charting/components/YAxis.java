/*
 * Stand-in for MPAndroidChart v2 (com.github.mikephil.charting), written from the app's calls:
 * a y axis: label count, whether it starts at zero, and the value formatter.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.DefaultYAxisValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends ComponentBase {

    private int labelCount = 6;
    private boolean forceLabels;
    private boolean startAtZero = true;
    private YAxisValueFormatter formatter = new DefaultYAxisValueFormatter(1);

    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(count, 25));
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public boolean isStartAtZeroEnabled() {
        return startAtZero;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        this.formatter = formatter == null ? new DefaultYAxisValueFormatter(1) : formatter;
    }

    public String getFormattedLabel(float value) {
        return formatter.getFormattedValue(value, this);
    }
}
