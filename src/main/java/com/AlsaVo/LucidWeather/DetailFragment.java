/*
 * Shows today's weather details as a two-column list. setupList parses raw forecast data, reads
 * the current conditions and the first daily entry, and builds label and value lists that
 * MyAdapter displays in the ListView found in onViewCreated. The hosting activity must implement
 * OnWeatherUpdated, which onAttach checks, and setupList can only run after onViewCreated has set
 * listview.
 */
package com.AlsaVo.LucidWeather;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import dme.forecastiolib.FIOCurrently;
import dme.forecastiolib.FIODaily;
import dme.forecastiolib.FIOHourly;
import dme.forecastiolib.ForecastIO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class DetailFragment extends Fragment {

    ListView listview;
    OnWeatherUpdated mCallback;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Make sure that container activity implement the callback interface
        try {
            mCallback = (OnWeatherUpdated) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnWeatherUpdated");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.detail_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listview = (ListView) view.findViewById(R.id.detail_listview);
    }

    /**
     * Turns a Unix time in seconds into a clock string in the given zone, following the device's
     * 12/24-hour setting: 1500000000 becomes 1500000000000 ms, shown in UTC as "02:40" in 24-hour
     * format or "02:40AM" otherwise. An unknown zone ID falls back to GMT.
     */
    public String convertTime(String timezone, long time){

        SimpleDateFormat dfm;

        if(android.text.format.DateFormat.is24HourFormat(getActivity())){
            dfm = new SimpleDateFormat("HH:mm");
        }else{
            dfm = new SimpleDateFormat("hh:mma");
        }

        dfm.setTimeZone(TimeZone.getTimeZone(timezone));

        return dfm.format(time*1000);
    }

    public void setupList(String raw){

        // list holds the labels and list2 the matching values at the same index, so each pair of
        // adds must stay together and in order.
        ArrayList<String> list = new ArrayList<>();
        ArrayList<String> list2 = new ArrayList<>();

        ForecastIO fio = new ForecastIO("YOUR_FORECAST_IO_API_KEY");
        fio.getForecast(raw);

        FIOCurrently currently = new FIOCurrently(fio);
        new FIOHourly(fio);
        FIODaily daily = new FIODaily(fio);

        list.add("Feels like");
        // intValue truncates toward zero, so 21.9 shows as 21° and -3.7 as -3°.
        list2.add(currently.get().apparentTemperature().intValue() + "°");

        list.add("Sunrise");
        // Day 0 is the first daily entry; its raw key value is parsed as seconds, and a missing or
        // non-numeric value makes Long.parseLong throw NumberFormatException.
        list2.add(convertTime(fio.getTimezone(), Long.parseLong(daily.getDay(0).getByKey( "sunriseTime", false ))));

        list.add("Sunset");
        list2.add(convertTime(fio.getTimezone(), Long.parseLong(daily.getDay(0).getByKey( "sunsetTime", false ))));

        list.add("Temp Low");
        list2.add(daily.getDay(0).temperatureMin().intValue() + "°");

        list.add("Temp Low Time");
        list2.add(convertTime(fio.getTimezone(), Long.parseLong(daily.getDay(0).getByKey( "temperatureMinTime", false ))));

        list.add("Temp High");
        list2.add(daily.getDay(0).temperatureMax().intValue() + "°");

        list.add("Temp High Time");
        list2.add(convertTime(fio.getTimezone(), Long.parseLong(daily.getDay(0).getByKey( "temperatureMaxTime", false ))));

        list.add("Chance of precipitation");
        // A fraction such as 0.376 is scaled by 100 and truncated, not rounded, giving 37%.
        list2.add((int) (currently.get().precipProbability().floatValue()*100) + "%");

        list.add("Dewpoint");
        list2.add(currently.get().dewPoint().intValue() + "°");

        list.add("Cloud Cover");
        int clouds = (int) (currently.get().cloudCover().floatValue()*100);
        list2.add(clouds + "%");

        MyAdapter myAdapter = new MyAdapter(getActivity(), list, list2);

        listview.setAdapter(myAdapter);

    }

    // Container Activity must implement this interface
    public interface OnWeatherUpdated {
        void onRefreshed(String data);
    }

}
