/*
 * Stand-in for the AAChartView of the chart library com.github.aachartmodel.aainfographics,
 * which no registry here serves: a plain view with the members the app calls. It keeps the options
 * it is given and draws each series' points as dots in the series' colour, within the axes' ranges.
 */
package com.github.aachartmodel.aainfographics.aachartcreator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAMarker;

/**
 * This is a plain View that draws on its Canvas, while the library's AAChartView is a WebView that
 * renders through Highcharts.
 */
public class AAChartView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AAOptions options;

    public AAChartView(Context context) {
        super(context);
    }

    public AAChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void aa_drawChartWithChartOptions(AAOptions chartOptions) {
        options = chartOptions;
        invalidate();
    }

    /**
     * The animation flag is ignored here, while the library animates the new data when it is true.
     */
    public void aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(AASeriesElement[] series, boolean animation) {
        if (options != null) {
            options.setSeries(series);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (options == null || options.getSeries() == null) {
            return;
        }
        // An axis with no min or max spans 0 to 100 here, while Highcharts fits the axis to the
        // data.
        double xMin = bound(options.getXAxis() == null ? null : options.getXAxis().getMin(), 0);
        double xMax = bound(options.getXAxis() == null ? null : options.getXAxis().getMax(), 100);
        double yMin = bound(options.getYAxis() == null ? null : options.getYAxis().getMin(), 0);
        double yMax = bound(options.getYAxis() == null ? null : options.getYAxis().getMax(), 100);
        float density = getResources().getDisplayMetrics().density;
        for (Object item : options.getSeries()) {
            AASeriesElement series = (AASeriesElement) item;
            if (series.getData() == null) {
                continue;
            }
            paint.setColor(series.getColor() == null ? Color.BLACK : Color.parseColor(series.getColor().toString()));
            AAMarker marker = series.getMarker();
            float radius = density * (marker == null || marker.getRadius() == null ? 3 : marker.getRadius().floatValue());
            for (Object point : series.getData()) {
                Object[] xy = (Object[]) point;
                double x = ((Number) xy[0]).doubleValue();
                double y = ((Number) xy[1]).doubleValue();
                float px = (float) ((x - xMin) / (xMax - xMin) * getWidth());
                float py = (float) ((yMax - y) / (yMax - yMin) * getHeight());
                canvas.drawCircle(px, py, radius, paint);
            }
        }
    }

    private static double bound(Number value, double otherwise) {
        return value == null ? otherwise : value.doubleValue();
    }
}
