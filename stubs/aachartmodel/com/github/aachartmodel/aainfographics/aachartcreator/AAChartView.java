/*
 * Stand-in for the AAChartView of the chart library com.github.aachartmodel.aainfographics,
 * which no registry here serves: a plain view with the members the app calls.
 */
package com.github.aachartmodel.aainfographics.aachartcreator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AAChartView extends View {

    public AAChartView(Context context) {
        super(context);
    }

    public AAChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
