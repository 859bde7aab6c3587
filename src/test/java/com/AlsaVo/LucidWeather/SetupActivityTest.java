/*
 * Drives SetupActivity through Harness, searching cities on the stub server. The tests cover when
 * setup opens, how many typed letters start a search, and what a lost connection shows. They also
 * check what choosing a city saves and starts, and how opening setup from the menu differs from a
 * first start.
 */
package com.AlsaVo.LucidWeather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.sromku.simple.storage.SimpleStorage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

	@Rule
	public final Harness app = new Harness();

	private SetupActivity setup(boolean firsttime) {
		// The firsttime extra is true when MainActivity opens setup with no city saved. It is
		// false when setup is opened from the menu, where it shows Up.
		return app.launch(SetupActivity.class, new Intent().putExtra("firsttime", firsttime));
	}

	private static String row(ListView list, int position) {
		// Items are the adapter's objects turned into text, so a null item reads as "null".
		return String.valueOf(list.getAdapter().getItem(position));
	}

	@Test
	public void firstStartOpensSetupAndBackClosesIt() throws Exception {
		// With nothing saved yet, MainActivity finishes itself and starts setup with firsttime
		// set.
		MainActivity main = app.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		assertTrue(main.isFinishing());
		Intent next = shadowOf(main).peekNextStartedActivity();
		assertTrue(next.getBooleanExtra("firsttime", false));
		SetupActivity setup = (SetupActivity) app.follow(main);
		setup.onBackPressed();
		assertTrue(setup.isFinishing());
	}

	@Test
	public void typingThreeLettersListsTheMatchingCities() {
		SetupActivity setup = setup(true);
		app.type(setup, "Lo");
		ListView cities = (ListView) setup.findViewById(R.id.listView_setup);
		// Two letters start no search, so no adapter is set. The third letter lists the stub's
		// three Londons.
		assertEquals(null, cities.getAdapter());
		app.type(setup, "n");
		assertEquals(3, cities.getCount());
		assertEquals("London, England, United Kingdom", row(cities, 0));
		assertEquals("London, Ontario, Canada", row(cities, 2));
	}

	@Test
	public void doneSearchesShortTextToo() {
		SetupActivity setup = setup(true);
		EditText search = (EditText) setup.findViewById(R.id.editText);
		search.setText("Pa");
		// The Done key searches whatever has been typed, here only two letters.
		search.onEditorAction(EditorInfo.IME_ACTION_DONE);
		app.settle();
		ListView cities = (ListView) setup.findViewById(R.id.listView_setup);
		assertEquals("Paris, Ile-de-France, France", row(cities, 0));
		assertEquals("Paris, Texas, United States", row(cities, 1));
	}

	@Test
	public void searchWithoutConnectionSaysSo() {
		app.server.stop();
		SetupActivity setup = setup(true);
		app.type(setup, "Berlin");
		ListView cities = (ListView) setup.findViewById(R.id.listView_setup);
		// With the server stopped, the search error becomes the list's only row.
		assertEquals(1, cities.getCount());
		assertEquals("Can't connect to the internet", row(cities, 0));
	}

	@Test
	public void choosingACitySavesItAndOpensTheForecast() {
		Intent next = app.chooseCity("Tok");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The flags must be exactly CLEAR_TOP and NEW_TASK, with no others.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
		String saved = SimpleStorage.getInternalStorage(RuntimeEnvironment.getApplication())
				.readTextFile("", "location");
		// The location file holds the chosen city as JSON, with its full name and its latitude
		// stored as a string.
		assertTrue(saved, saved.startsWith("{") && saved.contains("\"geobytesfqcn\":\"Tokyo, Tokyo, Japan\""));
		assertTrue(saved, saved.contains("\"geobyteslatitude\":\"35.6762\""));
	}

	@Test
	public void changeCityFromTheMenuOpensSetupWithUp() throws Exception {
		MainActivity main = app.mainFor("Madrid");
		main.onOptionsItemSelected(Harness.menuItem(main, "Change city"));
		assertEquals(false, shadowOf(main).peekNextStartedActivity().getBooleanExtra("firsttime", true));
		SetupActivity setup = (SetupActivity) app.follow(main);
		// Opened from the menu, setup shows the Up arrow in its action bar.
		assertTrue((setup.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
	}
}
