package com.AlsaVo.LucidWeather;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import dme.forecastiolib.FIODaily;
import dme.forecastiolib.FIODataPoint;
import dme.forecastiolib.ForecastIO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Shows the daily forecast, a row a day for seven days; the host activity must implement
 * OnWeatherUpdated.
 */
public class SevenFragment extends Fragment {

    private static final int DAYS = 7;

    ListView listview;
    OnWeatherUpdated mCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Make sure that container activity implement the callback interface
        try {
            mCallback = (OnWeatherUpdated) activity;
        } catch (ClassCastException e) {
            // Rethrown with the host's name, so the failure names the activity that lacks
            // OnWeatherUpdated.
            throw new ClassCastException(activity.toString()
                    + " must implement OnWeatherUpdated");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seven_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listview = (ListView) view.findViewById(R.id.seven_listview);
    }

    /**
     * One row a day: the day's name in the forecast's time zone, then its high, low and summary.
     */
    public void setupList(String raw){

        ArrayList<String> list = new ArrayList<>();
        ArrayList<String> list2 = new ArrayList<>();

        ForecastIO fio = new ForecastIO("YOUR_FORECAST_IO_API_KEY");
        // raw is the forecast JSON already fetched, as the tests also pass it; this call parses
        // that text.
        fio.getForecast(raw);

        FIODaily daily = new FIODaily(fio);

        SimpleDateFormat dfm = new SimpleDateFormat("EEEE");
        // Day names follow the forecast location's zone, not the device's. Midnight in Moscow is
        // 21:00 UTC the evening before, so with the device's zone that day could show the previous
        // day's name.
        dfm.setTimeZone(TimeZone.getTimeZone(fio.getTimezone()));

        // Assumes the daily data holds at least seven days.
        for (int i = 0; i < DAYS; i++) {
            FIODataPoint day = daily.getDay(i);
            // The API's "time" value is in seconds since the epoch.
            list.add(dfm.format(Long.parseLong(day.getByKey("time", false)) * 1000));
            // intValue truncates, so 71.9 shows as 71; the page tests compare against an (int)
            // cast for this reason. Quote marks are stripped from the summary.
            list2.add(day.temperatureMax().intValue() + "° / " + day.temperatureMin().intValue() + "°  "
                    + day.summary().replace("\"", ""));
        }

        MyAdapter myAdapter = new MyAdapter(getActivity(), list, list2);

        // listview is set in onViewCreated, so this must not be called before the view exists.
        listview.setAdapter(myAdapter);

    }

    // Container Activity must implement this interface
    public interface OnWeatherUpdated {
        void onRefreshed(String data);
    }

}
