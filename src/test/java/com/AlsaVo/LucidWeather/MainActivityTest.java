/*
 * Drives MainActivity through Harness. Each test either picks a city or writes a saved location,
 * then launches the activity. It then checks the forecast requests that the stub server recorded,
 * the cached forecast file, toasts, menu items and views. Request counts come from
 * forecastRequests, so a launch that reuses the cache leaves the count unchanged.
 */
package com.AlsaVo.LucidWeather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.aboutlibraries.ui.LibsActivity;
import com.sromku.simple.storage.SimpleStorage;
import com.sromku.simple.storage.Storage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public final Harness app = new Harness();

	private final Storage storage = SimpleStorage.getInternalStorage(RuntimeEnvironment.getApplication());

	/**
	 * Keeps only the recorded paths that start with /forecast/, in the order the server got them.
	 * Other requests, such as the setup screen's city search, are left out.
	 */
	private List<String> forecastRequests() {
		List<String> forecasts = new ArrayList<>();
		for (String request : app.server.requests()) {
			if (request.startsWith("/forecast/")) {
				forecasts.add(request);
			}
		}
		return forecasts;
	}

	@Test
	public void loadsTheSavedCitysForecastIntoBothPagers() {
		MainActivity main = app.mainFor("Paris, I");
		assertEquals("Paris", main.getSupportActionBar().getTitle());
		assertEquals(1, forecastRequests().size());
		// The path ends with latitude,longitude and then the units parameter; us comes from the
		// default units setting.
		assertTrue(forecastRequests().get(0).endsWith("/48.8566,2.3522?units=us"));
		String cached = storage.readTextFile("Paris", "forecast.json");
		assertTrue(cached.contains("\"timezone\":\"Europe/Paris\""));
		// The activity's request field holds the same text that was cached in the city's folder.
		assertEquals(cached, main.request);
		assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager_main)).getAdapter().getCount());
		ViewPager bottom = (ViewPager) main.findViewById(R.id.viewpager);
		assertEquals("Details", bottom.getAdapter().getPageTitle(0));
		assertEquals("Daily", bottom.getAdapter().getPageTitle(1));
		assertTrue(((TextView) main.findViewById(R.id.textViewTemp)).getText().length() > 0);
	}

	@Test
	public void failedFetchShowsTheErrorToast() {
		// Empty latitude and longitude make the first fetch fail. Later, stopping the server after
		// a real city is chosen makes a second fetch fail, so two toasts are counted in all.
		storage.createFile("", "location", "{\"geobytescity\":\"Nowhere\",\"geobyteslatitude\":\"\",\"geobyteslongitude\":\"\"}");
		app.launch(MainActivity.class, new Intent());
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("An error has occurred getting forecast"));

		Intent chosen = app.chooseCity("Cairo");
		app.server.stop();
		app.launch(MainActivity.class, chosen);
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void refreshStartedBeforeTheFirstLoadIsShownLeavesThatLoadIntact() throws Exception {
		// Built without settle(), so the first load's background task is still queued when refresh
		// is clicked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, app.chooseCity("Singapore")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.action_refresh).performClick();
		// Runs the first queued background task, leaving the refresh's task queued behind it.
		app.background.runNext();
		// The refresh waits two seconds before it fetches; meanwhile the first load is shown.
		Thread refresh = new Thread(app.background::runNext);
		// runNext blocks for as long as the refresh waits, so it runs on its own thread. That
		// leaves this thread free to idle the main looper.
		refresh.start();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		refresh.join();
		// The Alerts item comes from Singapore's forecast, so its presence shows that the first
		// load was applied. settle() then lets the refresh make the second request.
		assertNotNull(Harness.menuItem(main, "Alerts"));
		app.settle();
		assertEquals(2, forecastRequests().size());
	}

	@Test
	public void locationOfTwentyFiveCharactersOrFewerLeadsToSetup() throws Exception {
		// The JSON here is 23 characters long. Two trailing spaces make 25, which sends
		// MainActivity to setup; three spaces make 26, and the city loads.
		storage.createFile("", "location", "{\"geobytescity\":\"Rome\"}  ");
		MainActivity main = app.launch(MainActivity.class, new Intent());
		assertTrue(main.isFinishing());
		assertTrue(app.follow(main) instanceof SetupActivity);

		storage.createFile("", "location", "{\"geobytescity\":\"Rome\"}   ");
		main = app.launch(MainActivity.class, new Intent());
		assertEquals("Rome", main.getSupportActionBar().getTitle());
	}

	@Test
	public void cachedForecastIsReusedOnlyWhileUnderTwoHoursOldAndComplete() {
		Intent chosen = app.chooseCity("Berlin");
		app.launch(MainActivity.class, chosen);
		app.launch(MainActivity.class, chosen);
		assertEquals(1, forecastRequests().size());

		File cache = storage.getFile("Berlin", "forecast.json");
		// 7_200_000 ms is two hours. One more minute makes the cache stale, so the next launch
		// fetches again.
		assertTrue(cache.setLastModified(System.currentTimeMillis() - 7_200_000 - 60_000));
		app.launch(MainActivity.class, chosen);
		assertEquals(2, forecastRequests().size());

		// A freshly written file of 235 characters is still reused, but one of 234 is fetched
		// again, so the length limit sits between the two.
		storage.createFile("Berlin", "forecast.json", storage.readTextFile("Berlin", "forecast.json").substring(0, 235));
		app.launch(MainActivity.class, chosen);
		assertEquals(2, forecastRequests().size());
		storage.createFile("Berlin", "forecast.json", storage.readTextFile("Berlin", "forecast.json").substring(0, 234));
		app.launch(MainActivity.class, chosen);
		assertEquals(3, forecastRequests().size());
	}

	@Test
	public void unitsChosenInSettingsAreUsedByTheNextLoad() throws Exception {
		MainActivity main = app.mainFor("Toronto");
		main.onOptionsItemSelected(Harness.menuItem(main, "Settings"));
		SettingsActivity settings = (SettingsActivity) app.follow(main);
		PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container);
		ListPreference units = (ListPreference) fragment.findPreference("units");
		// The units value defaults to "0", which means us. Setting "1" selects si, and the next
		// load uses it.
		assertEquals("0", units.getValue());
		units.setValue("1");

		main = app.mainFor("Sydney");
		// get(1) is Sydney's request, since Toronto's is get(0). The wind speed unit follows the
		// same setting.
		assertTrue(forecastRequests().get(1).endsWith("?units=si"));
		assertTrue(((TextView) main.findViewById(R.id.textViewWSpeed)).getText().toString().endsWith("m/s\nWind Speed"));
	}

	@Test
	public void refreshFetchesAgainWhileTheButtonSpins() {
		MainActivity main = app.mainFor("Anchorage");
		View refresh = main.findViewById(R.id.action_refresh);
		refresh.performClick();
		// The button carries an animation while the refresh is pending. It loses the animation
		// once settle() has run the fetch.
		assertNotNull(refresh.getAnimation());
		app.settle();
		assertEquals(2, forecastRequests().size());
		assertNull(refresh.getAnimation());
	}

	@Test
	public void aboutOpensTheLibrariesScreen() throws Exception {
		MainActivity main = app.mainFor("Mumbai");
		main.onOptionsItemSelected(Harness.menuItem(main, "About"));
		// peek leaves the intent in place, so follow can then launch LibsActivity from it.
		Intent about = shadowOf(main).peekNextStartedActivity();
		assertEquals(LibsActivity.class.getName(), about.getComponent().getClassName());
		LibsActivity libraries = (LibsActivity) app.follow(main);
		assertEquals("About", libraries.getSupportActionBar().getTitle());
	}
}
