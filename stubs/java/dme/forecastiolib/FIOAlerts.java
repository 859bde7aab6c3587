/* Stand-in for dme.forecastiolib (see ForecastIO.java): ForecastIOLib's alerts, as they are. */
package dme.forecastiolib;

public class FIOAlerts extends com.github.dvdme.ForecastIOLib.FIOAlerts {

	public FIOAlerts(ForecastIO fio) {
		super(fio);
	}
}
