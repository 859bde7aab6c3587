/*
 * Plots a seven-point line chart of the first seven hourly forecast values, showing either
 * temperature, cloud cover, precipitation probability or wind speed, chosen with a spinner.
 * setupList parses a raw forecast JSON string into the fio, currently, hourly and daily wrappers
 * and looks up the chart. Each spinner selection then builds seven time labels with convertTime
 * and seven values, asks getHL for padded axis bounds, and hands everything to setupGrid, which
 * rebuilds the tooltip, dataset, grid styling and entry animation. The selected field carries the
 * chosen position across calls, so a later setupList reopens the same graph.
 */
package com.AlsaVo.LucidWeather;

import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;
import com.db.chart.view.Tooltip;
import com.db.chart.view.animation.Animation;
import com.db.chart.view.animation.easing.LinearEase;

import dme.forecastiolib.FIOCurrently;
import dme.forecastiolib.FIODaily;
import dme.forecastiolib.FIOHourly;
import dme.forecastiolib.ForecastIO;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Parsed forecast data, the chart and the last spinner position are kept in fields, because the
 * spinner callback needs them long after setupList returns.
 */
public class GraphsFragment extends Fragment
    implements AdapterView.OnItemSelectedListener {

    /**
     * Looked up once in setupList and reused by every selection, which resets it before new data
     * is added.
     */
    private LineChartView mChart;
    /**
     * Replaced with a fresh Tooltip on every setupGrid call, so only the current graph's tooltip
     * is attached.
     */
    private Tooltip mTip;

    //Setup Forecast IO
    ForecastIO fio;
    
 // Current Data
    FIOCurrently currently;
    
    // Hourly Data
    FIOHourly hourly;
    
    //Daily forecast
    FIODaily daily;
    
    /**
     * Spinner position of the graph last shown (0 temperature, 1 cloud cover, 2 precipitation, 3
     * wind); setupList applies it with setSelection so a re-setup keeps the user's choice.
     */
    int selected = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_graph, container, false);
    }
        
    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Initialize the spinner
        Spinner spinner = (Spinner) getActivity().findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.graph_values, R.layout.spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // SRC_ATOP paints white only where the background drawable is opaque, so the arrow keeps
        // its shape but turns white.
        spinner.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        spinner.setOnItemSelectedListener(this);
    }
    
    /**
     * Calculates the mininmum and maximum for the graphs
     * @param i - Which filter to use
     * @return - int array in format [min, max], or null for an unknown filter
     */
    public int[] getHL(int i)
    {
        // Stays null for any filter outside 0 to 3; setupGrid reads mHL[0] without checking.
        int[] bounds = null;
        // Both hold hour indices, not values; starting at hour 0 lets the loops compare every
        // other hour against the first one.
        int highest = 0;
        int lowest = 0;
        switch(i)
        {
            case 0:
                //Find the lowest and highest temperature
                for (int hour = 0; hour < 7; hour++)
                {
                    // Strict comparisons mean ties keep the earliest hour.
                    if (hourly.getHour(hour).temperature().intValue() < hourly.getHour(lowest).temperature().intValue())
                    {
                        lowest = hour;
                    }
                    if (hourly.getHour(hour).temperature().intValue() > hourly.getHour(highest).temperature().intValue())
                    {
                        highest = hour;
                    }
                }
                
                // Pads 5 degrees above and below, then integer division rounds toward zero to a
                // multiple of 5. Example: temperatures 62 to 78 give high 83 to 80 and low 57 to
                // 55, so the bounds are [55, 80], which still contain every point.
                int high = hourly.getHour(highest).temperature().intValue()+5;
                int low = hourly.getHour(lowest).temperature().intValue()-5;
                
                // Multiples of 5 match the step of 5 that setupGrid passes to setAxisBorderValues,
                // so grid lines fall on round values.
                bounds = new int[]{low/5*5, high/5*5};
                break;
                
            case 1:
                //Find the lowest and highest cloud cover
                for (int hour = 0; hour < 7; hour++)
                {
                    if (hourly.getHour(hour).cloudCover().floatValue() < hourly.getHour(lowest).cloudCover().floatValue())
                    {
                        lowest = hour;
                    }
                    if (hourly.getHour(hour).cloudCover().floatValue() > hourly.getHour(highest).cloudCover().floatValue())
                    {
                        highest = hour;
                    }
                }
                
                // Cloud cover arrives as a fraction and is scaled to percent, with 10 points of
                // headroom above the highest hour.
                float cloudHigh = (float) ((hourly.getHour(highest).cloudCover().floatValue() * 100) + 10.0);
                float cloudLow = 0;
                
                // A lowest value under 0.01 percent counts as clear sky and pins the axis floor at
                // 0.
                if ((hourly.getHour(lowest).cloudCover().floatValue() * 100) < 0.01)
                {
                    cloudLow = 0;
                    
                    bounds = new int[]{0,
                            Math.round(cloudHigh/5)*5};
                }
                else
                {
                    // Pads 5 points below the lowest hour. Example: lowest 0.42 and highest 0.80
                    // give low 37, rounded to 35, and high 90, rounded to 90, so the bounds are
                    // [35, 90].
                    cloudLow = (float) ((hourly.getHour(lowest).cloudCover().floatValue() * 100)-5.0);
                    // The max clamps the floor at 0. Example: a lowest of 1 percent gives -4,
                    // which rounds to -5 and becomes 0.
                    bounds = new int[]{Math.max(0, Math.round(cloudLow/5)*5),
                            Math.round(cloudHigh/5)*5};
                }
                break;
                
            case 2:
                //Find the lowest and highest precipitation probability
                for (int hour = 0; hour < 7; hour++)
                {
                    if (hourly.getHour(hour).precipProbability().floatValue() < hourly.getHour(lowest).precipProbability().floatValue())
                    {
                        lowest = hour;
                    }
                    if (hourly.getHour(hour).precipProbability().floatValue() > hourly.getHour(highest).precipProbability().floatValue())
                    {
                        highest = hour;
                    }
                }
                
                // Same percent scaling and 10-point headroom as cloud cover, applied to
                // precipitation probability.
                float precipHigh = (float) ((hourly.getHour(highest).precipProbability().floatValue() * 100) + 10.0);
                float precipLow = 0;
                
                if ((hourly.getHour(lowest).precipProbability().floatValue() * 100) < 0.01)
                {
                    precipLow = 0;
                    
                    bounds = new int[]{0,
                            Math.round(precipHigh/5)*5};
                }
                else
                {
                    precipLow = (float) ((hourly.getHour(lowest).precipProbability().floatValue() * 100)-5.0);
                    bounds = new int[]{Math.max(0, Math.round(precipLow/5)*5),
                            Math.round(precipHigh/5)*5};
                }
                break;
                
            case 3:
                //Find the lowest and highest wind speeds
                for (int hour = 0; hour < 7; hour++)
                {
                    if (hourly.getHour(hour).windSpeed().floatValue() < hourly.getHour(lowest).windSpeed().floatValue())
                    {
                        lowest = hour;
                    }
                    if (hourly.getHour(hour).windSpeed().floatValue() > hourly.getHour(highest).windSpeed().floatValue())
                    {
                        highest = hour;
                    }
                }
                
                // Wind speed is used in its raw units, with 5 units of headroom instead of a
                // percent scale.
                float windHigh = (float) ((hourly.getHour(highest).windSpeed().floatValue())+5.0);
                float windLow = 0;
                
                if ((hourly.getHour(lowest).windSpeed().floatValue()) < 0.01)
                {
                    windLow = 0;
                    
                    bounds = new int[]{0,
                            Math.round(windHigh/5)*5};
                }
                else
                {
                    // Example: winds from 3.2 to 12.7 give low -1.8, which rounds to 0, and high
                    // 17.7, which rounds to 20, so the bounds are [0, 20].
                    windLow = (float) ((hourly.getHour(lowest).windSpeed().floatValue())-5.0);
                    bounds = new int[]{Math.max(0, Math.round(windLow/5)*5),
                            Math.round(windHigh/5)*5};
                }
                break;
                
        }
        return bounds;
    }
    
    /**
     * Converts some unix time into logical human readable format
     * @param timezone
     * @param seconds
     * @return
     */
    public String convertTime(String timezone, long seconds) {
        DateFormat dfm;
        // Follows the device's 24-hour clock setting, so labels read like 14:00 on a 24-hour
        // device and like 2PM otherwise.
        if(android.text.format.DateFormat.is24HourFormat(getActivity()))
        {
            dfm = new SimpleDateFormat("H:mm");
        }
        else
        {
            dfm = new SimpleDateFormat("ha");
        }
        // Labels are shown in the forecast location's own zone; TimeZone.getTimeZone falls back to
        // GMT for an id it does not recognise.
        dfm.setTimeZone(TimeZone.getTimeZone(timezone));
        // Forecast times are Unix seconds, while DateFormat.format treats a Number as
        // milliseconds, hence the multiplication by 1000.
        return dfm.format(seconds*1000);
    }
    
    public void setupGrid(String[] mLabels, float[] mValues, int[] mHL, String valueFormat)
    {
        // The tooltip is inflated from R.layout.tooltip and shows the tapped point's value in its
        // R.id.value view.
        mTip = new Tooltip(getActivity(), R.layout.tooltip, R.id.value);
        mTip.setVerticalAlignment(Tooltip.Alignment.BOTTOM_TOP);
        mTip.setDimensions((int) Tools.fromDpToPx(85), (int) Tools.fromDpToPx(25));
        
        // The property-based enter and exit animations are set only on API 14 and later; older
        // devices get a tooltip without them.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mTip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1f),
                                   PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f),
                                   PropertyValuesHolder.ofFloat(View.SCALE_X, 1f)).setDuration(200);
            
            mTip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0f)).setDuration(200);
            
            // The pivot is 32.5 dp across and at the 25 dp bottom edge, so the scale animations
            // grow from and shrink toward that point.
            mTip.setPivotX(Tools.fromDpToPx(65) / 2);
            mTip.setPivotY(Tools.fromDpToPx(25));
        }
        mChart.setTooltips(mTip);
        
        // Pairs label i with value i; both arrays built in onItemSelected hold seven entries.
        LineSet dataset = new LineSet(mLabels, mValues);
        
                
        dataset.setColor(Color.parseColor("#ffffff"))
                .setFill(Color.parseColor("#1976d2"))
                .setDotsColor(Color.parseColor("#ffffff"))
                .setThickness(3f)
                .setSmooth(true)
                .setAlpha(0.5f);
        
        // onItemSelected resets the chart before this call, so each selection shows a single
        // dataset rather than stacking lines.
        mChart.addData(dataset);
        
        Paint mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#e7e7e7"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(Tools.fromDpToPx(.7f));
        
        
        // The min and max come from getHL and are multiples of 5, matching the step of 5, so
        // horizontal grid lines land on whole steps.
        mChart.setBorderSpacing(Tools.fromDpToPx(8))
        .setAxisBorderValues(mHL[0], mHL[1], 5)
        .setLabelsColor(Color.parseColor("#ffffff"))
        .setGrid(ChartView.GridType.HORIZONTAL, mPaint)
        .setXAxis(false) //Remove x axis
        .setYAxis(false);
        
        // The pattern comes from the caller. For example, "#0°" shows 72 as 72°, and "#0'%'"
        // quotes the percent sign so DecimalFormat prints it literally instead of multiplying by
        // 100.
        mTip.setValueFormat(new DecimalFormat(valueFormat));
        
        // The order array lists the point indices 0 to 6, matching the seven plotted points.
        Animation anim = new Animation()
                            .setDuration(1500)
                            .setStartPoint(0.0f, 0.0f)
                            .setOverlap(.5f, new int[]{0, 1, 2, 3, 4, 5, 6})
                            .setEasing(new LinearEase());
        
        mChart.show(anim);
    }
    
    /**
     * Parses the already-fetched forecast JSON and binds the chart and spinner; it must run before
     * any spinner selection, because onItemSelected reads fio, hourly and mChart.
     */
    public void setupList(String raw)
    {
        //Setup Forecast IO
        fio = new ForecastIO("YOUR_FORECAST_IO_API_KEY"); // instantiate the class with the API key.
        // The hourly, currently and daily wrappers read from this response, so the parsing must
        // come first.
        fio.getForecast(raw);
        
     // Current Data
        currently = new FIOCurrently(fio);
        
        // Hourly Data
        hourly = new FIOHourly(fio);
        
        //Daily forecast
        daily = new FIODaily(fio);

        mChart = (LineChartView) getActivity().findViewById(R.id.chart1);
        
        //Initialize the spinner
        Spinner spinner = (Spinner) getActivity().findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.graph_values, R.layout.spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        spinner.setSelection(selected);
        spinner.setOnItemSelectedListener(this);
    }
    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        
        // Stored so that setupList can restore this graph later.
        selected = position;
        
        try
        {
            // Clears the previous dataset so addData in setupGrid starts fresh; any exception from
            // reset is ignored and drawing continues.
            mChart.reset();
        }
        catch(Exception e){}
        
        // Removes a tooltip left open on the previous graph.
        mChart.dismissAllTooltips();
        
        switch(position)
        {
            case 0:
                // Each label comes from the hour's "time" field, read as a string, parsed as Unix
                // seconds and formatted in the forecast's timezone.
                String[] mLabels = {convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(0).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(1).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(2).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(3).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(4).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(5).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(6).getByKey("time", false)))};
                
                // intValue truncates, so 71.8 plots as 71; getHL compares the same truncated
                // integers.
                float[] mValues = {hourly.getHour(0).temperature().intValue(), hourly.getHour(1).temperature().intValue(), hourly.getHour(2).temperature().intValue(), hourly.getHour(3).temperature().intValue(), hourly.getHour(4).temperature().intValue(), hourly.getHour(5).temperature().intValue(), hourly.getHour(6).temperature().intValue()};
                
                setupGrid(mLabels, mValues, getHL(0), "#0°");
                break;
            
            case 1:
                String[] mLabels1 = {convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(0).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(1).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(2).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(3).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(4).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(5).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(6).getByKey("time", false)))};
                // Fractions are scaled to percent, so 0.35 plots as 35, and the quoted % in the
                // pattern keeps DecimalFormat from scaling it again.
                float[] mValues1 = {hourly.getHour(0).cloudCover().floatValue() * 100, hourly.getHour(1).cloudCover().floatValue() * 100, hourly.getHour(2).cloudCover().floatValue() * 100, hourly.getHour(3).cloudCover().floatValue() * 100, hourly.getHour(4).cloudCover().floatValue() * 100, hourly.getHour(5).cloudCover().floatValue() * 100, hourly.getHour(6).cloudCover().floatValue() * 100};
                
                setupGrid(mLabels1, mValues1, getHL(1), "#0'%'");
                break;
            case 2:
                String[] mLabels2 = {convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(0).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(1).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(2).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(3).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(4).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(5).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(6).getByKey("time", false)))};
                float[] mValues2 = {hourly.getHour(0).precipProbability().floatValue() * 100, hourly.getHour(1).precipProbability().floatValue() * 100, hourly.getHour(2).precipProbability().floatValue() * 100, hourly.getHour(3).precipProbability().floatValue() * 100, hourly.getHour(4).precipProbability().floatValue() * 100, hourly.getHour(5).precipProbability().floatValue() * 100, hourly.getHour(6).precipProbability().floatValue() * 100};
                
                setupGrid(mLabels2, mValues2, getHL(2), "#0'%'");
                break;
            
            case 3:
                String[] mLabels3 = {convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(0).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(1).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(2).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(3).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(4).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(5).getByKey("time", false))), convertTime(fio.getTimezone(), Long.parseLong(hourly.getHour(6).getByKey("time", false)))};
                // Plotted in raw units; the "#0.00mph" pattern shows 7.456 as 7.46mph in the
                // tooltip.
                float[] mValues3 = {hourly.getHour(0).windSpeed().floatValue(), hourly.getHour(1).windSpeed().floatValue(), hourly.getHour(2).windSpeed().floatValue(), hourly.getHour(3).windSpeed().floatValue(), hourly.getHour(4).windSpeed().floatValue(), hourly.getHour(5).windSpeed().floatValue(), hourly.getHour(6).windSpeed().floatValue()};
                
                setupGrid(mLabels3, mValues3, getHL(3), "#0.00mph");
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
