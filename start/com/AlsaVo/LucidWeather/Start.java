package com.AlsaVo.LucidWeather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: runs the app as Android would, in Robolectric (README: "Start the app"). Launches the
 * launcher activity, lets the main looper and the background tasks finish, follows the activities
 * that it starts, then prints the title and the texts of the screen and writes a PNG of it under
 * target/. With -Dcity=TEXT, TEXT is typed into the setup screen's search box, the first city
 * listed is chosen, and the screen that this leads to is shown the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Rule
	public final Harness app = new Harness();

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity screen = show(app.launch(MainActivity.class, launcher));
		String city = System.getProperty("city", "");
		// The city is used only when launching ended on the setup screen; otherwise it is ignored.
		if (!city.isEmpty() && screen instanceof SetupActivity) {
			Intent chosen = app.pickFirstCity((SetupActivity) screen, city);
			// Null when picking the city started nothing; then the setup screen is shown again.
			show(chosen == null ? screen : app.launch(MainActivity.class, chosen));
		}
	}

	/** Follows the activities started from activity, then prints and draws the last one. */
	private Activity show(Activity activity) throws Exception {
		// Each follow launches the next started activity, until one starts nothing; the last one
		// is printed and drawn.
		for (Activity next; (next = app.follow(activity)) != null; ) {
			activity = next;
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + ": "
				+ ((AppCompatActivity) activity).getSupportActionBar().getTitle());
		printTexts(root);
		// The Config qualifiers give 360x640 dp at xhdpi, so the bitmap is 720x1280 pixels; NATIVE
		// graphics mode makes drawing fill in real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Named after the activity, so a later run overwrites it; target/ must already exist.
		String file = "target/" + activity.getClass().getSimpleName() + ".png";
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("(screen written to " + file + ")");
		return activity;
	}

	private static void printTexts(View view) {
		// Skips hidden views and those with no visible area, such as pager pages off the screen.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Newlines flattened, so each view prints on one line.
			System.out.println(((TextView) view).getText().toString().replace('\n', ' '));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
