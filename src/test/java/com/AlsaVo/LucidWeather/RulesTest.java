/*
 * Checks helper rules without launching an activity. It covers Helper's unit and wind-speed
 * strings for each units setting, and MainFragment's compass names for bearings. It also checks
 * GraphsFragment.getHL's chart bounds for each graph kind, using a hand-built forecast.
 */
package com.AlsaVo.LucidWeather;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dme.forecastiolib.FIOHourly;
import dme.forecastiolib.ForecastIO;

/** The rules that the pages rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void unitsAndWindSpeedsFollowTheUnitsSetting() {
		Helper helper = new Helper();
		String[] units = {"us", "si", "ca", "uk2", "us"};
		String[] speeds = {"mph", "m/s", "km/h", "mph", "mph"};
		// Setting 4 lies beyond the four listed values and falls back to us and mph, the same as
		// 0.
		for (int setting = 0; setting <= 4; setting++) {
			assertEquals(units[setting], helper.Units(setting));
			assertEquals(speeds[setting], helper.Speed(setting));
		}
	}

	@Test
	public void headingsFallInFortyFiveDegreeSectors() {
		// Sectors are 45 degrees wide and centred on each compass point. So 22.4 is still N and
		// 22.5 starts NE, 337.5 returns to N, and 405 wraps round to 45, which is NE.
		double[] bearings = {0, 22.4, 22.5, 90, 180, 247, 292.5, 337.4, 337.5, 359, 360, 405};
		String[] names = {"N", "N", "NE", "E", "S", "SW", "NW", "NW", "N", "N", "N", "NE"};
		for (int i = 0; i < bearings.length; i++) {
			assertEquals("bearing " + bearings[i], names[i], MainFragment.headingToString2(bearings[i]));
		}
	}

	/** A GraphsFragment whose next seven hours hold the given values of key. */
	private static GraphsFragment hours(String key, double... values) {
		StringBuilder data = new StringBuilder();
		for (double value : values) {
			// Builds {"key":value} objects joined by commas. Values print as doubles, so 70 is
			// written as 70.0.
			data.append(data.length() == 0 ? "" : ",").append("{\"").append(key).append("\":").append(value).append('}');
		}
		ForecastIO fio = new ForecastIO("KEY");
		fio.getForecast("{\"timezone\":\"UTC\",\"hourly\":{\"data\":[" + data + "]}}");
		GraphsFragment graphs = new GraphsFragment();
		// getHL reads the hours from this field, so the fragment is never attached to an activity.
		graphs.hourly = new FIOHourly(fio);
		return graphs;
	}

	@Test
	public void graphBoundsPadTheRangeToMultiplesOfFive() {
		// Index 0 is temperature, 1 cloud cover, 2 precipitation chance and 3 wind speed. For
		// example, temperatures from 61 to 74 give bounds of 55 and 75. Fractions are scaled by
		// 100 first, so cloud cover from 0.42 to 0.8 gives 35 and 90.
		assertArrayEquals(new int[]{55, 75}, hours("temperature", 70, 61, 66, 74, 68, 63, 62).getHL(0));
		assertArrayEquals(new int[]{-5, 10}, hours("temperature", -3.5, 0, 2, 9.9, 4, 1, -1).getHL(0));
		assertArrayEquals(new int[]{35, 90}, hours("cloudCover", 0.5, 0.42, 0.6, 0.8, 0.7, 0.55, 0.43).getHL(1));
		assertArrayEquals(new int[]{0, 70}, hours("cloudCover", 0, 0.3, 0.6, 0.2, 0.1, 0.05, 0).getHL(1));
		assertArrayEquals(new int[]{0, 45}, hours("precipProbability", 0.1, 0, 0.33, 0.2, 0.1, 0.05, 0).getHL(2));
		assertArrayEquals(new int[]{15, 40}, hours("precipProbability", 0.2, 0.25, 0.3, 0.2, 0.22, 0.25, 0.28).getHL(2));
		assertArrayEquals(new int[]{0, 15}, hours("windSpeed", 6.2, 12.3, 8, 9, 7, 10, 11).getHL(3));
		assertArrayEquals(new int[]{0, 10}, hours("windSpeed", 0, 3, 4.4, 2, 1, 0.5, 0).getHL(3));
		// Index 4 names no graph kind, and getHL returns null for it.
		assertNull(hours("windSpeed", 1, 2, 3, 4, 5, 6, 7).getHL(4));
	}
}
