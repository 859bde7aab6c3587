/*
 * Shows current conditions from a forecast JSON string that MainActivity passes in. setupList
 * parses the string into its own ForecastIO, then fills text views with temperature, summary,
 * local observation time, compass wind direction, wind speed with a unit suffix, and humidity. It
 * must run after the view exists, because it finds its views through getView.
 */
package com.AlsaVo.LucidWeather;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dme.forecastiolib.FIOAlerts;
import dme.forecastiolib.FIOCurrently;
import dme.forecastiolib.FIODaily;
import dme.forecastiolib.FIOHourly;
import dme.forecastiolib.ForecastIO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MainFragment extends Fragment {
	ForecastIO fio;
	FIOCurrently currently;
	FIOHourly hourly;
	FIODaily daily;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Suffix for wind speed, chosen from the units preference, which is stored as a numeric string
	 * with 0 as the default.
	 */
	public String getUnit() {
		int prefUnit = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("units", "0"));
		return new Helper().Speed(prefUnit);
	}

	public void setupList(String request) {
		fio = new ForecastIO("YOUR_FORECAST_IO_API_KEY"); //instantiate the class with the API key.
		fio.getForecast(request);
		currently = new FIOCurrently(fio);
		hourly = new FIOHourly(fio);
		daily = new FIODaily(fio);
		FIOAlerts alerts = new FIOAlerts(fio);
		if (alerts.NumberOfAlerts() > 0) {
		}
		TextView tvTemp = (TextView) getView().findViewById(R.id.textViewTemp);
		TextView tvConditions = (TextView) getView().findViewById(R.id.textViewConditions);
		TextView tvWDir = (TextView) getView().findViewById(R.id.textViewWDir);
		TextView tvWSpeed = (TextView) getView().findViewById(R.id.textViewWSpeed);
		TextView tvHumidity = (TextView) getView().findViewById(R.id.textViewHumidity);
		TextView tvTime = (TextView) getView().findViewById(R.id.textViewTime);
		// Temperature is cut to a whole number, and quotes are removed from the summary.
		tvTemp.setText(currently.get().temperature().intValue() + "");
		tvConditions.setText(currently.get().summary().replace("\"", ""));
		DateFormat dfm;
		if (android.text.format.DateFormat.is24HourFormat(getActivity())) {
			dfm = new SimpleDateFormat("MMMM ' \u2022 ' dd ' \u2022 ' HH:mm");
		} else {
			dfm = new SimpleDateFormat("MMMM ' \u2022 ' dd ' \u2022 ' hh:mma");
		}
		// Formats the time in the forecast's own time zone rather than the device's, so the time
		// shown is local to the location.
		dfm.setTimeZone(TimeZone.getTimeZone(fio.getTimezone()));
		// The time key holds seconds since the epoch, so it is multiplied by 1000 for Date.
		String formatedTime = dfm.format(new Date(Long.parseLong(currently.get().getByKey("time", false)) * 1000));
		tvTime.setText(formatedTime);
		// Bearing 100 shows as E; see headingToString2 for the rounding.
		tvWDir.setText(MainFragment.headingToString2(currently.get().windBearing().doubleValue()) + "\nWind Direction");
		tvWSpeed.setText(currently.get().windSpeed().toString() + getUnit() + "\nWind Speed");
		// Converts the fraction to a percent, truncated toward zero: 0.5 gives 50.
		int humidity = (int) (currently.get().humidity().floatValue() * 100);
		tvHumidity.setText(humidity + "%\nHumidity");

	}

	public static String headingToString2(double x) {
		String[] directions = {"N", "NE", "E", "SE", "S", "SW", "W", "NW", "N"};
		return directions[(int) Math.round((x % 360) / 45)];
	}
}
