/* Stand-in for dme.forecastiolib (see ForecastIO.java): ForecastIOLib's hourly forecast. */
package dme.forecastiolib;

public class FIOHourly extends com.github.dvdme.ForecastIOLib.FIOHourly {

	private final ForecastIO fio;

	public FIOHourly(ForecastIO fio) {
		super(fio);
		this.fio = fio;
	}

	@Override
	public FIODataPoint getHour(int index) {
		return FIODataPoint.of(fio, fio.getHourly(), index);
	}
}
