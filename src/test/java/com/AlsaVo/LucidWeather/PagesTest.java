/*
 * Each test launches MainActivity for a city the stub server serves. It parses, with Gson, the
 * forecast text the activity kept, and compares the page's views with values computed from that
 * JSON. The helpers read text views, build list rows through the adapter, and format Unix seconds
 * as clock times in the forecast's own time zone.
 */
package com.AlsaVo.LucidWeather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.db.chart.view.LineChartView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/** The pages that show a loaded forecast, each checked against the forecast that was served. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	@Rule
	public final Harness app = new Harness();

	/**
	 * Parses main.request, the forecast text the activity loaded, so the expected values come from
	 * what was actually served.
	 */
	private static JsonObject forecast(MainActivity main) {
		return JsonParser.parseString(main.request).getAsJsonObject();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Row i of a two-column list as "label=value". */
	private static String row(ListView list, int i) {
		// Passing null as the convert view makes the adapter build a new row. This works even for
		// rows that are not laid out on screen.
		View row = list.getAdapter().getView(i, null, list);
		return text(row, R.id.Value1) + "=" + text(row, R.id.Value2);
	}

	/**
	 * Formats epoch seconds as, for example, 07:05PM in the forecast's time zone. The *1000 turns
	 * seconds into the milliseconds SimpleDateFormat expects.
	 */
	private static String time(JsonObject forecast, long seconds) {
		SimpleDateFormat format = new SimpleDateFormat("hh:mma");
		format.setTimeZone(TimeZone.getTimeZone(forecast.get("timezone").getAsString()));
		return format.format(seconds * 1000);
	}

	@Test
	public void mainPageShowsTheCurrentConditions() {
		MainActivity main = app.mainFor("Reyk");
		JsonObject forecast = forecast(main);
		JsonObject now = forecast.getAsJsonObject("currently");
		// Temperatures are cut to int, not rounded, so 71.9 shows as 71.
		assertEquals(String.valueOf((int) now.get("temperature").getAsDouble()), text(main.getWindow().getDecorView(), R.id.textViewTemp));
		assertEquals(now.get("summary").getAsString(), text(main.getWindow().getDecorView(), R.id.textViewConditions));
		assertTrue(text(main.getWindow().getDecorView(), R.id.textViewTime).endsWith(time(forecast, now.get("time").getAsLong())));
		assertEquals(MainFragment.headingToString2(now.get("windBearing").getAsDouble()) + "\nWind Direction",
				text(main.getWindow().getDecorView(), R.id.textViewWDir));
		// The unit is mph because no units setting was chosen. Humidity is a fraction scaled by
		// 100, so 0.5 shows as 50%.
		assertEquals(now.get("windSpeed").getAsString() + "mph\nWind Speed", text(main.getWindow().getDecorView(), R.id.textViewWSpeed));
		assertEquals((int) (now.get("humidity").getAsFloat() * 100) + "%\nHumidity", text(main.getWindow().getDecorView(), R.id.textViewHumidity));
	}

	@Test
	public void graphsPageRedrawsTheChosenValueForTheNextSevenHours() {
		MainActivity main = app.mainFor("Honolulu");
		JsonArray hours = forecast(main).getAsJsonObject("hourly").getAsJsonArray("data");
		LineChartView chart = (LineChartView) main.findViewById(R.id.chart1);
		// The chart holds one line of seven points, hours 0 to 6 of hourly.data. The delta is 0,
		// so each point must equal the truncated temperature exactly.
		assertEquals(7, chart.getData().get(0).size());
		for (int i = 0; i < 7; i++) {
			assertEquals((int) hours.get(i).getAsJsonObject().get("temperature").getAsDouble(), chart.getData().get(0).getValue(i), 0);
		}
		((Spinner) main.findViewById(R.id.spinner)).setSelection(1);
		app.settle();
		assertEquals(1, chart.getData().size());
		for (int i = 0; i < 7; i++) {
			assertEquals(hours.get(i).getAsJsonObject().get("cloudCover").getAsFloat() * 100, chart.getData().get(0).getValue(i), 0.001);
		}
	}

	@Test
	public void alertsPageListsAlertsAndTheMenuLeadsThere() {
		MainActivity main = app.mainFor("Singapore");
		// Singapore's served forecast holds one alert, titled Heat Advisory; London's holds none.
		JsonObject alert = forecast(main).getAsJsonArray("alerts").get(0).getAsJsonObject();
		ListView alerts = (ListView) main.findViewById(R.id.listViewAlert);
		assertEquals(1, alerts.getCount());
		View row = alerts.getAdapter().getView(0, null, alerts);
		assertEquals("Heat Advisory", text(row, R.id.textViewAlertTitle));
		assertEquals(alert.get("description").getAsString(), text(row, R.id.textViewAlertBody));
		assertTrue(text(row, R.id.textViewAlertExpires).length() > 0);
		assertEquals(View.GONE, main.findViewById(R.id.textViewNoAlerts).getVisibility());

		main.onOptionsItemSelected(Harness.menuItem(main, "Alerts"));
		// The Alerts item moves the top pager to index 2, its third and last page.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager_main)).getCurrentItem());

		main = app.mainFor("London, E");
		assertEquals(View.VISIBLE, main.findViewById(R.id.textViewNoAlerts).getVisibility());
		// Without alerts, the menu drops the Alerts item but keeps the others, such as About.
		assertNull(Harness.menuItem(main, "Alerts"));
		assertNotNull(Harness.menuItem(main, "About"));
	}

	@Test
	public void detailsPageShowsTodaysValues() {
		MainActivity main = app.mainFor("Cape");
		JsonObject forecast = forecast(main);
		JsonObject now = forecast.getAsJsonObject("currently");
		// The rows mix the current conditions with the first entry of daily.data, which holds
		// today's values.
		JsonObject today = forecast.getAsJsonObject("daily").getAsJsonArray("data").get(0).getAsJsonObject();
		ListView details = (ListView) main.findViewById(R.id.detail_listview);
		// Rows 4 and 5 are counted but their contents are not checked.
		assertEquals(10, details.getCount());
		assertEquals("Feels like=" + (int) now.get("apparentTemperature").getAsDouble() + "°", row(details, 0));
		assertEquals("Sunrise=" + time(forecast, today.get("sunriseTime").getAsLong()), row(details, 1));
		assertEquals("Sunset=" + time(forecast, today.get("sunsetTime").getAsLong()), row(details, 2));
		assertEquals("Temp Low=" + (int) today.get("temperatureMin").getAsDouble() + "°", row(details, 3));
		// Row 6 is the time of today's high, formatted the same way as sunrise and sunset.
		assertEquals("Temp High Time=" + time(forecast, today.get("temperatureMaxTime").getAsLong()), row(details, 6));
		assertEquals("Chance of precipitation=" + (int) (now.get("precipProbability").getAsFloat() * 100) + "%", row(details, 7));
		assertEquals("Dewpoint=" + (int) now.get("dewPoint").getAsDouble() + "°", row(details, 8));
		assertEquals("Cloud Cover=" + (int) (now.get("cloudCover").getAsFloat() * 100) + "%", row(details, 9));
	}

	@Test
	public void dailyPageListsSevenDays() {
		MainActivity main = app.mainFor("Moscow");
		JsonObject forecast = forecast(main);
		JsonArray days = forecast.getAsJsonObject("daily").getAsJsonArray("data");
		ListView daily = (ListView) main.findViewById(R.id.seven_listview);
		assertEquals(7, daily.getCount());
		SimpleDateFormat dayName = new SimpleDateFormat("EEEE");
		// The zone is named here rather than read from the forecast, so this check assumes
		// Moscow's forecast uses Europe/Moscow.
		dayName.setTimeZone(TimeZone.getTimeZone("Europe/Moscow"));
		for (int i = 0; i < 7; i++) {
			JsonObject day = days.get(i).getAsJsonObject();
			// Matches SevenFragment's row: the day name, then the high and low each with a degree
			// sign, two spaces, and the summary. setupList removes double quotes from the summary,
			// so this holds only for summaries that contain none.
			assertEquals(dayName.format(day.get("time").getAsLong() * 1000) + "=" + (int) day.get("temperatureMax").getAsDouble()
					+ "° / " + (int) day.get("temperatureMin").getAsDouble() + "°  " + day.get("summary").getAsString(), row(daily, i));
		}
	}
}
