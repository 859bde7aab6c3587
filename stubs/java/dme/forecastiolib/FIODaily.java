/* Stand-in for dme.forecastiolib (see ForecastIO.java): ForecastIOLib's daily forecast. */
package dme.forecastiolib;

public class FIODaily extends com.github.dvdme.ForecastIOLib.FIODaily {

	private final ForecastIO fio;

	public FIODaily(ForecastIO fio) {
		super(fio);
		this.fio = fio;
	}

	@Override
	public FIODataPoint getDay(int index) {
		return FIODataPoint.of(fio, fio.getDaily(), index);
	}
}
