/*
 * Stand-in for dme.forecastiolib, the app's name for the Forecast.io library. It hands on to
 * com.github.dvdme:ForecastIOLib, which does the work. The one addition: the system property
 * "dme.forecastiolib.base" (for example http://127.0.0.1:8080) replaces the service's address in
 * getUrl, so that the app can be pointed at the forecast server in stubs/server on this machine.
 */
package dme.forecastiolib;

public class ForecastIO extends com.github.dvdme.ForecastIOLib.ForecastIO {

	public static final String BASE_PROPERTY = "dme.forecastiolib.base";

	private final String apiKey;

	public ForecastIO(String apiKey) {
		super(apiKey);
		this.apiKey = apiKey;
	}

	@Override
	public String getUrl(String latitude, String longitude) {
		String base = System.getProperty(BASE_PROPERTY);
		if (base == null) {
			return super.getUrl(latitude, longitude);
		}
		// Only the units go into this URL; the library's own URL also carries any time, exclusion
		// and language set on this object.
		return base + "/forecast/" + apiKey + "/" + latitude.trim() + "," + longitude.trim() + "?units=" + getUnits();
	}
}
