package com.AlsaVo.LucidWeather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import stubserver.StubServer;

/**
 * Runs the app in Robolectric as a device would: the stubs/ server answers its requests, and its
 * background tasks wait until settle(), so that, as on a device, a screen is drawn before a reply
 * reaches it. Used by the tests and by the start (start/Start.java).
 */
public class Harness extends ExternalResource {

	StubServer server;
	PausedExecutorService background;

	@Override
	protected void before() throws Exception {
		server = new StubServer();
		// Must come before any launch, so that the app's first request reaches the stub server.
		server.pointAppHere();
		background = new PausedExecutorService();
		// From here AsyncTasks queue on the paused executor and run only when settle(), runAll or
		// runNext runs them.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Runs the main looper and the background tasks until neither has anything left to do. */
	void settle() {
		do {
			// Idling the main looper can queue background tasks, and a finished task can post back
			// to the main looper, so the loop ends only after a pass that ran no background task.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		} while (background.runAll() > 0);
	}

	<T extends Activity> T launch(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Launches the activity that the given one started last, or returns null if it started none. */
	Activity follow(Activity from) throws ClassNotFoundException {
		Intent next = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so a second call for the same
		// start gives null.
		return next == null ? null : launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	/** Types text into the setup screen's search box a key at a time, as a user would. */
	void type(SetupActivity setup, String text) {
		EditText search = (EditText) setup.findViewById(R.id.editText);
		for (char key : text.toCharArray()) {
			// One append per key, so a text watcher sees each length in turn, as it would while a
			// user types.
			search.append(String.valueOf(key));
		}
		settle();
	}

	/** Types text into a setup screen, picks the first city listed and returns what that starts. */
	Intent pickFirstCity(SetupActivity setup, String text) {
		type(setup, text);
		ListView cities = (ListView) setup.findViewById(R.id.listView_setup);
		// Position 0 is the first city listed; the list must already have been filled by type().
		cities.performItemClick(cities.getChildAt(0), 0, cities.getItemIdAtPosition(0));
		settle();
		return shadowOf(setup).getNextStartedActivity();
	}

	Intent chooseCity(String text) {
		return pickFirstCity(launch(SetupActivity.class, new Intent().putExtra("firsttime", true)), text);
	}

	/** The item with the given title of the menu of the activity's toolbar, or null. */
	static MenuItem menuItem(Activity activity, String title) {
		Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
		for (int i = 0; i < menu.size(); i++) {
			// String.valueOf turns a null title into "null", so an untitled item is compared, not
			// dereferenced.
			if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
				return menu.getItem(i);
			}
		}
		return null;
	}

	MainActivity mainFor(String city) {
		return launch(MainActivity.class, chooseCity(city));
	}
}
