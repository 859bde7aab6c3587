/*
 * Lets the user pick a city by name and stores it as the location MainActivity reads at start.
 * Typing more than two characters, or pressing Done, starts getCities, which fetches matching city
 * names from a web autocomplete service, strips the callback wrapper and lists the entries.
 * Tapping an entry starts getLocation, which fetches that city's details as JSON, writes them to
 * the internal file location, and restarts MainActivity on a cleared task. The firsttime extra
 * decides whether back and Up finish the activity or navigate back.
 */
package com.AlsaVo.LucidWeather;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amplitude.api.Amplitude;
import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.sromku.simple.storage.SimpleStorage;
import com.sromku.simple.storage.Storage;

import java.net.URLEncoder;

public class SetupActivity extends AppCompatActivity {
	ListView lv;
	String[] str_results;
	ALocation location;
	/**
	 * True when launched before any location exists; back and Up then finish instead of returning
	 * to the previous screen.
	 */
	boolean firsttime = true;

	@Override
	public void onBackPressed() {
		if (firsttime) {
			finish();
		} else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		Intent intent = getIntent();
		// getExtras must not be null; each launch from MainActivity puts firsttime.
		firsttime = intent.getExtras().getBoolean("firsttime", true);
		if (!firsttime) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		Amplitude.getInstance().initialize(this, "YOUR_AMPLITUDE_API_KEY").enableForegroundTracking(getApplication());
		EditText editText = (EditText) findViewById(R.id.editText);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					new getCities().execute(v.getText().toString());
					handled = true;
				}
				return handled;
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Each edit past two characters starts a new lookup.
				if (editable.toString().length() > 2) {
					new getCities().execute(editable.toString());
				}
			}
		});
		lv = (ListView) findViewById(R.id.listView_setup);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The row index maps into str_results, the array kept by the last splitResults
				// call.
				new getLocation().execute(str_results[i]);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Respond to the action bar's Up/Home button
		boolean consumed = false;
		if (item.getItemId() == android.R.id.home) {

			if (firsttime) {
				finish();
			} else
				super.onBackPressed();
			consumed = true;
		}

		return consumed ? consumed : super.onOptionsItemSelected(item);
	}


	/**
	 * Splits the unwrapped reply on the "," that separates quoted names, e.g. A","B becomes A and
	 * B, and keeps the array for the click handler.
	 */
	public String[] splitResults(String results) {
		str_results = results.split("\",\"");
		for (int i = 0; i < str_results.length; i++) {
			System.out.println(str_results[i]);
		}
		return str_results;
	}

	private class getCities extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... arg0) {
			try {
				String request = HttpRequest.get("http://gd.geobytes.com/AutoCompleteCity?callback=?&q=" + URLEncoder.encode(arg0[0], "UTF-8")).accept("application/text").body();
				// Drops the first four characters and the closing "]); of the callback wrapper,
				// leaving names separated by ",".
				request = request.substring(4);
				request = request.replace("\"]);", "");
				return request;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// On failure returns a three-character marker, which the under-10 check in
			// onPostExecute turns into a connection message.
			return "KFI";
		}

		protected void onPostExecute(String result) {
			String[] dresults;
			if (result.length() < 10) {
				dresults = new String[]{"Can't connect to the internet"};
			} else {
				dresults = splitResults(result);
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<>(SetupActivity.this,
					android.R.layout.simple_list_item_1, dresults);
			lv.setAdapter(adapter);
		}
	}

	private class getLocation extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... arg0) {
			try {
				String request = HttpRequest.get("http://gd.geobytes.com/GetCityDetails?callback=?&fqcn=" + URLEncoder.encode(arg0[0], "UTF-8")).body();
				// Drops the two leading characters and the ); so that only the JSON object remains
				// for Gson.
				request = request.substring(2);
				request = request.replace(");", "");
				return request;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String result) {

			if (result != null) {
				location = new Gson().fromJson(result, ALocation.class);
				Storage storage = SimpleStorage.getInternalStorage(SetupActivity.this);
				// The raw JSON is saved; MainActivity parses it again and requires it to be longer
				// than 25 characters.
				storage.createFile("", "location", result);
				Intent nextScreen = new Intent(SetupActivity.this, MainActivity.class);
				// Clears the top of the stack in a new task, then finishes, so the setup screen is
				// not left on the back stack.
				nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(nextScreen);
				finish();
			} else {
				Toast.makeText(SetupActivity.this, "Can't connect to the internet", Toast.LENGTH_LONG).show();
			}
		}
	}
}
