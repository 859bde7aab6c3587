/* Stand-in for dme.forecastiolib (see ForecastIO.java): ForecastIOLib's current conditions. */
package dme.forecastiolib;

public class FIOCurrently extends com.github.dvdme.ForecastIOLib.FIOCurrently {

	private final FIODataPoint point;

	public FIOCurrently(ForecastIO fio) {
		super(fio);
		point = new FIODataPoint(fio.getCurrently(), fio.getTimezone());
	}

	@Override
	public FIODataPoint get() {
		return point;
	}
}
