/*
 * Stand-in for MPAndroidChart v2 (com.github.mikephil.charting), written from the app's calls:
 * the chart legend.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
