/*
 * Stand-in for dme.forecastiolib (see ForecastIO.java): ForecastIOLib's data point, plus
 * getByKey(key, formatted), which with formatted false gives the raw value, so that times come as
 * epoch seconds.
 */
package dme.forecastiolib;

import com.eclipsesource.json.JsonObject;

public class FIODataPoint extends com.github.dvdme.ForecastIOLib.FIODataPoint {

	private final JsonObject raw;

	FIODataPoint(JsonObject raw, String timezone) {
		super(raw);
		this.raw = raw;
		setTimezone(timezone);
	}

	/** Point index of a block ("hourly" or "daily") of the forecast. */
	static FIODataPoint of(ForecastIO fio, JsonObject block, int index) {
		return new FIODataPoint(block.get("data").asArray().get(index).asObject(), fio.getTimezone());
	}

	public String getByKey(String key, boolean formatted) {
		return formatted ? getByKey(key) : String.valueOf(raw.get(key));
	}
}
