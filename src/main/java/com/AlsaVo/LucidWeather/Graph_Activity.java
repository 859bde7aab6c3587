/*
 * Shows a line chart of seven fixed weekday values with a tooltip that pops up on one point once
 * the chart's entry animation ends. onCreate sets up the toolbar and analytics, builds the
 * tooltip, adds the data set and styles the axes, then starts a bouncing animation whose end
 * action places the tooltip, since placing it needs the entry areas the chart computes while
 * drawing.
 */
package com.AlsaVo.LucidWeather;

import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.amplitude.api.Amplitude;
import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.LineChartView;
import com.db.chart.view.Tooltip;
import com.db.chart.view.animation.Animation;
import com.db.chart.view.animation.easing.BounceEase;

public class Graph_Activity extends AppCompatActivity {

    private Tooltip mTip;

    private LineChartView mChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Amplitude.getInstance().initialize(this, "YOUR_AMPLITUDE_API_KEY").enableForegroundTracking(getApplication());

        mChart = (LineChartView) findViewById(R.id.chart1);

        // Labels and values pair by index into one LineSet, so both arrays must keep the same
        // length, seven here.
        String[] mLabels = {"Mon", "Tue", "Wen", "Thu", "Fri", "Sat", "Sun"};
        float[] mValues = {75f, 80f, 94f, 70f, 65f, 60f, 40f};


        mTip = new Tooltip(this, R.layout.tooltip, R.id.value);

        mTip.setVerticalAlignment(Tooltip.Alignment.BOTTOM_TOP);
        // Sizes the tooltip at 65 by 25 dp, converted to pixels for the current screen density.
        mTip.setDimensions((int) Tools.fromDpToPx(65), (int) Tools.fromDpToPx(25));

        // The property animations need API 14; older devices show the tooltip with no enter or
        // exit animation.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            mTip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1), PropertyValuesHolder.ofFloat(View.SCALE_X, 1)).setDuration(200);

            mTip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0), PropertyValuesHolder.ofFloat(View.SCALE_Y, 0), PropertyValuesHolder.ofFloat(View.SCALE_X, 0)).setDuration(200);

            // The pivot sits at half the width and the full height, the bottom centre, so the
            // tooltip scales out from the point it marks.
            mTip.setPivotX(Tools.fromDpToPx(65) / 2);
            mTip.setPivotY(Tools.fromDpToPx(25));
        }

        mChart.setTooltips(mTip);

        LineSet dataset = new LineSet(mLabels, mValues);
        dataset.setColor(Color.parseColor("#ffffff"))
                .setFill(Color.parseColor("#64b5f6"))

                .setDotsColor(Color.parseColor("#ffffff"))
                .setThickness(4);


        mChart.addData(dataset);

        // The fixed 0 to 120 Y range leaves headroom above the highest value, 94.
        mChart.setBorderSpacing(Tools.fromDpToPx(15))
                .setAxisBorderValues(0, 120)
                .setYLabels(AxisController.LabelPosition.NONE)
                .setLabelsColor(Color.parseColor("#ffffff"))
                .setXAxis(false)
                .setYAxis(false);


        // Runs as the animation's end action, after the chart has laid out its points;
        // getEntriesArea(0) is the area list of the first and only data set.
        Runnable chartAction = new Runnable() {
            @Override
            public void run() {

                // Anchors at entry 3 and shows that point's value (70).
                mTip.prepare(mChart.getEntriesArea(0).get(3), mValues[3]);
                mChart.showTooltip(mTip, true);

            }
        };

        Animation anim = new Animation()
                .setEasing(new BounceEase())
                .setEndAction(chartAction);

        mChart.show(anim);

    }
}
