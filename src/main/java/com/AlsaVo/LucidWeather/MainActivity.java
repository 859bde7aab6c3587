/*
 * Shows the forecast for the saved location in two view pagers, and sends the user to
 * SetupActivity when no usable location file is stored. onCreate reads the location JSON, creates
 * five fragment instances that last as long as the activity, and starts getWeather, which loads
 * forecast JSON from a cached file or the network off the main thread. getWeather's onPostExecute
 * rebuilds both pager adapters around those same instances, restores the pages saved in
 * onPreExecute, and passes the raw JSON to each fragment's setupList. The refresh item forces a
 * network fetch, and an Alerts item appears once the parsed forecast holds alerts.
 */
package com.AlsaVo.LucidWeather;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.amplitude.api.Amplitude;
import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.LibsBuilder;
import com.pixelcan.inkpageindicator.InkPageIndicator;
import com.sromku.simple.storage.SimpleStorage;
import com.sromku.simple.storage.Storage;

import dme.forecastiolib.FIOAlerts;
import dme.forecastiolib.FIOCurrently;
import dme.forecastiolib.FIODaily;
import dme.forecastiolib.FIOHourly;
import dme.forecastiolib.ForecastIO;

import java.io.File;
import java.util.Date;

public class MainActivity extends AppCompatActivity implements DetailFragment.OnWeatherUpdated, SevenFragment.OnWeatherUpdated {

	/**
	 * Page count of the lower pager; ScreenSlidePagerAdapter reports it, and it is also that
	 * pager's offscreen limit, so both pages stay built.
	 */
	private static final int NUM_PAGES = 2;

	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	private PagerAdapter mPagerAdapterTop;
	private ViewPager mPagerTop;
	ForecastIO fio;
	String unit;
	String request;
	FIOCurrently currently;
	FIOHourly hourly;
	FIODaily daily;
	FIOAlerts alerts;
	ALocation location;
	Storage storage;
	View menuItemView;
	/**
	 * Pager positions captured in onPreExecute before the adapters are replaced, and restored in
	 * onPostExecute so a refresh keeps the user's pages.
	 */
	int topPos = 0;
	int bottomPos = 0;
	DetailFragment detailFragment;
	SevenFragment sevenFragment;
	MainFragment mainFragment;
	GraphsFragment graphsFragment;
	AlertFragment alertFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		mPagerTop = (ViewPager) findViewById(R.id.viewpager_main);
		mPager = (ViewPager) findViewById(R.id.viewpager);
		//get the toolbar
		setSupportActionBar(toolbar);
		//get the internal storage
		storage = SimpleStorage.getInternalStorage(this);
		//get the unit to use
		int prefUnit = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("units", "0"));
		Log.e("unit", prefUnit + "--");
		// The units preference is stored as a string; Integer.valueOf throws if it is not numeric,
		// and a missing key gives unit index 0.
		unit = new Helper().Units(prefUnit);
		Amplitude.getInstance().initialize(this, "YOUR_AMPLITUDE_API_KEY").enableForegroundTracking(getApplication());
		// SetupActivity writes the location file; if the file is missing, or its text is 25
		// characters or fewer, the user is sent to setup with firsttime true and this activity
		// finishes.
		boolean fileExists = storage.isFileExist("", "location");
		if (!fileExists) {
			Intent nextScreen = new Intent(MainActivity.this, SetupActivity.class);
			nextScreen.putExtra("firsttime", true);
			nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(nextScreen);
			finish();
		} else {
			String content = storage.readTextFile("", "location");
			if (content.length() > 25) {
				location = new Gson().fromJson(content, ALocation.class);
				getSupportActionBar().setTitle(location.getGeobytescity());
				// These must exist before getWeather finishes, because both adapters return these
				// same instances and onPostExecute calls setupList on them.
				detailFragment = new DetailFragment();
				sevenFragment = new SevenFragment();
				mainFragment = new MainFragment();
				graphsFragment = new GraphsFragment();
				alertFragment = new AlertFragment();
				// false lets getWeather reuse a cached forecast while it is still fresh.
				new getWeather().execute(false);
			} else {
				Intent nextScreen = new Intent(MainActivity.this, SetupActivity.class);
				nextScreen.putExtra("firsttime", true);
				nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(nextScreen);
				finish();
			}
		}
	}

	@Override
	public void onRefreshed(String response) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// Runs again after invalidateOptionsMenu in onPostExecute, so the Alerts item appears once
		// alerts are parsed; alerts is null before the first successful load. The item is added by
		// title only, so onOptionsItemSelected matches it by title.
		if (alerts != null && alerts.NumberOfAlerts() > 0) {
			MenuItem mi = menu.add("Alerts").setIcon(R.drawable.ic_alert);
			mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

	/**
	 * Maps a bearing in degrees to one of eight compass points by rounding to the nearest 45
	 * degrees; index 8 repeats N so bearings near 360 wrap. Example: 100 gives 100/45 = 2.22,
	 * rounded to 2, E; 350 gives 7.78, rounded to 8, N.
	 */
	public static String headingToString2(double x) {
		String[] directions = {"N", "NE", "E", "SE", "S", "SW", "W", "NW", "N"};
		return directions[(int) Math.round((x % 360) / 45)];
	}

	/**
	 * Builds the cache folder name from the stored city, replacing slashes and backslashes with
	 * underscores so it stays one folder level, e.g. A/B becomes A_B; the names . and .. become _
	 * and __. Returns null when the city is missing.
	 */
	private String forecastDirectory() {
		String city = location.getGeobytescity();
		if (city == null) {
			return null;
		}
		String dir = city.replace('/', '_').replace('\\', '_');
		if (dir.equals(".") || dir.equals("..")) {
			dir = dir.replace('.', '_');
		}
		return dir;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			Intent nextScreen = new Intent(MainActivity.this, SettingsActivity.class);
			nextScreen.putExtra("firsttime", false);
			startActivity(nextScreen);
			return true;
		} else if (id == R.id.action_setup) {
			Intent nextScreen = new Intent(MainActivity.this, SetupActivity.class);
			nextScreen.putExtra("firsttime", false);
			startActivity(nextScreen);
			return true;

		} else {
			// The Alerts item has no resource id, so it is matched by title and moves the top
			// pager to page 2, the alert page in MainPagerAdapter.
			if (item.getTitle().toString().contains("Alerts")) {
				mPagerTop.setCurrentItem(2, true);
			}
			if (id == R.id.action_about) {
				new LibsBuilder()
						.withFields(R.string.class.getFields())
						.withActivityStyle(Libs.ActivityStyle.LIGHT_DARK_TOOLBAR)
						.withActivityTitle("About")
						.withLicenseShown(true)
						.start(this);//open the activity
			}
			// Forces a network fetch and spins the refresh icon until onPostExecute clears the
			// animation. Setting menuItemView also makes every later fetch pause two seconds
			// first.
			if (id == R.id.action_refresh) {
				Amplitude.getInstance().logEvent("Refresh weather");
				new getWeather().execute(true);
				menuItemView = findViewById(R.id.action_refresh);
				Animation rotation = AnimationUtils.loadAnimation(this, R.anim.refresh);
				menuItemView.startAnimation(rotation);
				return true;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Lower pager with the Details and Daily pages.
	 */
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			Bundle arguments = new Bundle();
			detailFragment.setArguments(arguments);
			// Pages 0 and 1 return the shared instances so setupList reaches the page on screen;
			// getCount is 2, so the pager does not request other positions.
			switch (position) {
				case 0:
					fragment = detailFragment;
					break;
				case 1:
					fragment = sevenFragment;
					break;
				default:
					fragment = new DetailFragment();
					break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return NUM_PAGES;
		}

		@Override
		public String getPageTitle(int position) {
			String title = "null";
			switch (position) {
				case 0:
					title = "Details";
					break;
				case 1:
					title = "Daily";
					break;
			}
			return title;
		}

	}

	/**
	 * Top pager with three pages: main conditions, graphs and alerts; any other position falls
	 * back to mainFragment.
	 */
	private class MainPagerAdapter extends FragmentStatePagerAdapter {
		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = mainFragment;
			switch (position) {
				case 0:
					fragment = mainFragment;
					break;
				case 1:
					fragment = graphsFragment;
					break;
				case 2:
					fragment = alertFragment;
					break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public String getPageTitle(int position) {
			String title = "null";
			switch (position) {
				case 0:
					title = "Details";
					break;
				case 1:
					title = "Daily";
					break;
				case 2:
					title = "Alerts";
					break;
			}
			return title;
		}

	}

	/**
	 * Loads forecast JSON off the main thread; the Boolean argument true forces a download and
	 * false allows the cached file. Any exception makes it return null, which onPostExecute
	 * reports as an error.
	 */
	private class getWeather extends AsyncTask<Boolean, Integer, String> {
		// Each task keeps its own forecast and reply, so that a refresh started before this task's
		// result is shown can't replace them; onPostExecute hands them to the activity.
		private ForecastIO fio;
		private String request;

		protected void onPreExecute() {
			try {
				// Saved here because onPostExecute replaces the adapters, which resets the pagers.
				topPos = mPagerTop.getCurrentItem();
				bottomPos = mPager.getCurrentItem();
				//get the new unit
				int prefUnit = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getString("units", "0"));
				// Read again so a units change made in settings applies to this fetch;
				// doInBackground passes it to the forecast request.
				unit = new Helper().Units(prefUnit);
				Log.e("unit", prefUnit + "--");
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Boolean... arg0) {
			fio = new ForecastIO("YOUR_FORECAST_IO_API_KEY"); //instantiate the class with the API key.
			fio.setUnits(unit);
			try {

				// Once a refresh has set menuItemView, every later fetch, cached or not, waits two
				// seconds first.
				if (menuItemView != null) {
					Thread.sleep(2000);
				}
				String forecastDir = forecastDirectory();
				// Forced refresh: download, overwrite the cache file, then parse.
				if (arg0[0]) {
					request = HttpRequest.get(fio.getUrl(location.getGeobyteslatitude(), location.getGeobyteslongitude())).body();
					storage.createFile(forecastDir, "forecast.json", request);
					fio.getForecast(request);
					return request;
				} else {
					if (storage.isFileExist(forecastDir, "forecast.json")) {
						String forecastString = storage.readTextFile(forecastDir, "forecast.json");
						File forecastFile = storage.getFile(forecastDir, "forecast.json");
						Date now = new Date();
						// Age of the cache in milliseconds, taken from the file's modification
						// time.
						long diff = (now.getTime()) - forecastFile.lastModified();
						// The cache is reused only when it is longer than 234 characters and
						// younger than 7,200,000 ms, which is two hours; e.g. a file written 90
						// minutes ago (5,400,000 ms) is reused, and one written 3 hours ago is
						// downloaded again.
						if (forecastString.length() > 234 && diff < 7200000) {
							Thread.sleep(500);
							fio.getForecast(forecastString);
							request = forecastString;
							return request;
						} else {
							request = HttpRequest.get(fio.getUrl(location.getGeobyteslatitude(), location.getGeobyteslongitude())).body();
							storage.createFile(forecastDir, "forecast.json", request);
							fio.getForecast(request);
							return request;
						}
					} else {
						// No cache file for this city yet, so download and store one.
						request = HttpRequest.get(fio.getUrl(location.getGeobyteslatitude(), location.getGeobyteslongitude())).body();
						storage.createFile(forecastDir, "forecast.json", request);
						fio.getForecast(request);
						return request;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		protected void onPostExecute(String result) {
			try {
				// menuItemView is null until the first refresh tap, hence the guard.
				menuItemView.clearAnimation();
			} catch (Exception e) {

			}
			// An error reply from the forecast service parses, but holds no current conditions.
			if (result != null && fio.hasCurrently()) {
				// Only a result with current conditions replaces the activity's forecast state; on
				// failure the pages already shown stay as they were.
				MainActivity.this.fio = fio;
				MainActivity.this.request = request;
				currently = new FIOCurrently(fio);
				hourly = new FIOHourly(fio);
				daily = new FIODaily(fio);
				alerts = new FIOAlerts(fio);
				mPagerAdapterTop = new MainPagerAdapter(getSupportFragmentManager());
				// A limit of 3 keeps every top page alive alongside the current one.
				mPagerTop.setOffscreenPageLimit(3);
				mPagerTop.setAdapter(mPagerAdapterTop);
				InkPageIndicator mIndicator = (InkPageIndicator) findViewById(R.id.indicator);
				mIndicator.setViewPager(mPagerTop);
				mPagerTop.setCurrentItem(topPos);


				mPagerAdapter = new MainActivity.ScreenSlidePagerAdapter(getSupportFragmentManager());
				mPager.setOffscreenPageLimit(NUM_PAGES);
				mPager.setAdapter(mPagerAdapter);
				mPager.setCurrentItem(bottomPos);
				TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
				tabLayout.setupWithViewPager(mPager);
				// Selects the tab that matches the restored lower page.
				tabLayout.getTabAt(bottomPos).select();


				// Each fragment gets the raw JSON and parses it itself rather than receiving the
				// parsed objects.
				detailFragment.setupList(request);
				sevenFragment.setupList(request);
				mainFragment.setupList(request);
				graphsFragment.setupList(request);
				alertFragment.setupList(request);

				// Rebuilds the menu so onCreateOptionsMenu can add the Alerts item.
				MainActivity.this.invalidateOptionsMenu();

			} else {
				Toast.makeText(MainActivity.this, "An error has occurred getting forecast.\nPlease check network connection and try again", Toast.LENGTH_LONG).show();
			}
		}
	}

}
