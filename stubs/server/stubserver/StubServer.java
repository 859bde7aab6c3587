/*
 * Stand-in for the two web services that the app calls and that can't be reached here, in one
 * small HTTP server on 127.0.0.1:
 * - the city service (gd.geobytes.com): /AutoCompleteCity?callback=C&q=TEXT answers
 *   C(["City, Region, Country",...]); with the cities of cities.tsv whose name starts with TEXT, and
 *   /GetCityDetails?callback=C&fqcn=NAME answers C({"geobytescity":...}); for that city. The app
 *   reaches it through the JVM's http.proxyHost/http.proxyPort settings (see pointAppHere).
 * - the forecast service: /forecast/KEY/LAT,LON?units=U answers a forecast computed from the
 *   latitude, longitude, units (us, si, ca, uk2) and the current time. Places that get hot
 *   (30 °C and over) get a heat advisory, places that get very cold (-15 °C and under) a cold
 *   warning, others no alerts. A location it can't read gets a 400 error in JSON. The app
 *   reaches it through the "dme.forecastiolib.base" setting.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class StubServer {

	private static final double HOUR = 3600;

	private final HttpServer server;
	private final List<String[]> cities = new ArrayList<>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public StubServer() throws IOException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				StubServer.class.getResourceAsStream("cities.tsv"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null; ) {
				if (!line.startsWith("#") && !line.trim().isEmpty()) {
					cities.add(line.split("\t"));
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Sets the JVM properties that point the app's city and forecast requests at this server. */
	public void pointAppHere() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		System.setProperty("dme.forecastiolib.base", "http://127.0.0.1:" + port());
	}

	/** Path and query of every request answered so far, oldest first. */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		// Only the path is read, never the host, so a proxied request to any site reaches these
		// handlers, unlike the real services, which each answer only their own host.
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		requests.add(path + (query == null ? "" : "?" + query));
		Map<String, String> params = parse(query);
		String callback = params.containsKey("callback") ? params.get("callback") : "?";
		String body;
		int status = 200;
		try {
			if (path.equals("/AutoCompleteCity")) {
				body = callback + "(" + autoComplete(params.get("q")) + ");";
			} else if (path.equals("/GetCityDetails")) {
				body = callback + "(" + cityDetails(params.get("fqcn")) + ");";
			} else if (path.startsWith("/forecast/")) {
				// The key in the path is never checked, so any key gets a forecast, unlike the
				// real forecast service, which refuses an unknown key.
				String[] latLon = path.substring(path.lastIndexOf('/') + 1).split(",");
				try {
					body = forecast(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]),
							params.get("units"), System.currentTimeMillis() / 1000).toString();
				} catch (RuntimeException e) {
					// As the forecast service does, a location it can't read gets an error in JSON.
					status = 400;
					body = "{\"code\":400,\"error\":\"The given location is invalid.\"}";
				}
			} else {
				body = null;
			}
		} catch (RuntimeException e) {
			body = null;
		}
		byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(body == null ? 404 : status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> params = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	private static String fqcn(String[] city) {
		return city[0] + ", " + city[1] + ", " + city[2];
	}

	String autoComplete(String text) {
		JsonArray names = new JsonArray();
		String prefix = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
		for (String[] city : cities) {
			if (!prefix.isEmpty() && fqcn(city).toLowerCase(Locale.ROOT).startsWith(prefix)) {
				names.add(fqcn(city));
			}
		}
		if (names.size() == 0) {
			names.add("");
		}
		return names.toString();
	}

	String cityDetails(String name) {
		JsonObject details = new JsonObject();
		for (String[] city : cities) {
			if (fqcn(city).equalsIgnoreCase(String.valueOf(name).trim())) {
				details.addProperty("geobytescity", city[0]);
				details.addProperty("geobytesregion", city[1]);
				details.addProperty("geobytescountry", city[2]);
				details.addProperty("geobytesfqcn", fqcn(city));
				details.addProperty("geobyteslatitude", city[3]);
				details.addProperty("geobyteslongitude", city[4]);
				details.addProperty("geobytestimezone", city[5]);
				break;
			}
		}
		return details.toString();
	}

	/** The time zone of the nearest city within two degrees, else one from the longitude. */
	private String timezone(double lat, double lon) {
		for (String[] city : cities) {
			if (Math.abs(Double.parseDouble(city[3]) - lat) < 2 && Math.abs(Double.parseDouble(city[4]) - lon) < 2) {
				return city[5];
			}
		}
		long hours = Math.round(lon / 15);
		return hours == 0 ? "Etc/GMT" : "Etc/GMT" + (hours > 0 ? "-" : "+") + Math.abs(hours);
	}

	/** A forecast in the JSON form of the forecast service, for the place and time given. */
	JsonObject forecast(double lat, double lon, String units, long now) {
		Units unit = new Units(units);
		String zone = timezone(lat, lon);
		TimeZone tz = TimeZone.getTimeZone(zone);
		long hour = now - now % 3600;

		JsonObject json = new JsonObject();
		json.addProperty("latitude", lat);
		json.addProperty("longitude", lon);
		json.addProperty("timezone", zone);
		json.addProperty("offset", tz.getOffset(now * 1000) / 3600000.0);
		json.add("currently", point(lat, lon, now, tz, unit));

		JsonArray hours = new JsonArray();
		for (int i = 0; i < 48; i++) {
			hours.add(point(lat, lon, hour + i * 3600, tz, unit));
		}
		json.add("hourly", block(hours));

		JsonArray days = new JsonArray();
		double hottest = -100, coldest = 100;
		long midnight = now - (now * 1000 + tz.getOffset(now * 1000)) / 1000 % 86400;
		for (int i = 0; i < 8; i++) {
			JsonObject day = day(lat, lon, midnight + i * 86400L, tz, unit);
			days.add(day);
			if (i < 2) {
				hottest = Math.max(hottest, unit.celsius(day.get("temperatureMax").getAsDouble()));
				coldest = Math.min(coldest, unit.celsius(day.get("temperatureMin").getAsDouble()));
			}
		}
		json.add("daily", block(days));

		JsonArray alerts = new JsonArray();
		if (hottest >= 30) {
			alerts.add(alert("Heat Advisory", "Temperatures up to " + Math.round(unit.temperature(hottest))
					+ "° are expected. Drink plenty of water and stay out of the sun.", hour));
		}
		if (coldest <= -15) {
			alerts.add(alert("Extreme Cold Warning", "Temperatures down to " + Math.round(unit.temperature(coldest))
					+ "° are expected. Cover exposed skin and limit time outdoors.", hour));
		}
		json.add("alerts", alerts);

		JsonObject flags = new JsonObject();
		flags.addProperty("units", unit.name);
		json.add("flags", flags);
		return json;
	}

	private static JsonObject block(JsonArray data) {
		JsonObject block = new JsonObject();
		block.addProperty("summary", data.get(0).getAsJsonObject().get("summary").getAsString());
		block.add("data", data);
		return block;
	}

	private static JsonObject alert(String title, String description, long time) {
		JsonObject alert = new JsonObject();
		alert.addProperty("title", title);
		alert.addProperty("time", time);
		alert.addProperty("expires", time + 86400);
		alert.addProperty("description", description);
		alert.addProperty("uri", "/alerts");
		return alert;
	}

	/** Air temperature in °C: a mean for the latitude, the season, the time of day and a drift. */
	private static double celsius(double lat, double lon, long time, TimeZone tz) {
		double dayOfYear = (time / 86400.0) % 365.25;
		double season = Math.signum(lat) * Math.cos(2 * Math.PI * (dayOfYear - 196) / 365.25);
		double localHour = ((time * 1000 + tz.getOffset(time * 1000)) / 1000.0 / HOUR) % 24;
		return 29 - 0.35 * Math.abs(lat) + 0.22 * Math.abs(lat) * season
				+ 4 * Math.cos(2 * Math.PI * (localHour - 15) / 24)
				+ 2 * Math.sin(lat * 0.7 + lon * 1.3 + time / 86400.0 * 0.9);
	}

	private static double cloudCover(double lat, double lon, long time) {
		return 0.5 + 0.45 * Math.sin(lat * 1.7 - lon + time / 43200.0);
	}

	private static double windSpeed(double lat, double lon, long time) {
		return 2 + 0.06 * Math.abs(lat) + 2 * (1 + Math.sin(lat + lon + time / 21600.0));
	}

	private static double precipProbability(double cloudCover) {
		return Math.max(0, (cloudCover - 0.55) / 0.45);
	}

	private static String summary(double cloudCover, double precipProbability, double celsius) {
		if (precipProbability >= 0.4) {
			return celsius <= 0 ? "Snow" : "Rain";
		}
		return cloudCover < 0.2 ? "Clear" : cloudCover < 0.5 ? "Partly Cloudy" : cloudCover < 0.8 ? "Mostly Cloudy" : "Overcast";
	}

	private static JsonObject point(double lat, double lon, long time, TimeZone tz, Units unit) {
		double t = celsius(lat, lon, time, tz);
		double clouds = cloudCover(lat, lon, time);
		double precip = precipProbability(clouds);
		double wind = windSpeed(lat, lon, time);
		double humidity = 0.45 + 0.4 * clouds;
		// Magnus formula for the dew point, and the Australian apparent temperature.
		double gamma = Math.log(humidity) + 17.62 * t / (243.12 + t);
		double dewPoint = 243.12 * gamma / (17.62 - gamma);
		double vapour = humidity * 6.105 * Math.exp(17.27 * t / (237.7 + t));
		double apparent = t + 0.33 * vapour - 0.70 * wind - 4.00;

		JsonObject point = new JsonObject();
		point.addProperty("time", time);
		point.addProperty("summary", summary(clouds, precip, t));
		point.addProperty("temperature", round(unit.temperature(t)));
		point.addProperty("apparentTemperature", round(unit.temperature(apparent)));
		point.addProperty("dewPoint", round(unit.temperature(dewPoint)));
		point.addProperty("humidity", round(humidity));
		point.addProperty("windSpeed", round(unit.speed(wind)));
		point.addProperty("windBearing", Math.round(((lon * 7 + lat * 3 + time / HOUR * 5) % 360 + 360) % 360));
		point.addProperty("cloudCover", round(clouds));
		point.addProperty("precipProbability", round(precip));
		return point;
	}

	private static JsonObject day(double lat, double lon, long midnight, TimeZone tz, Units unit) {
		long minTime = midnight, maxTime = midnight;
		double min = celsius(lat, lon, midnight, tz), max = min;
		double clouds = 0, precip = 0, wind = 0;
		for (long time = midnight; time < midnight + 86400; time += 3600) {
			double t = celsius(lat, lon, time, tz);
			if (t < min) {
				min = t;
				minTime = time;
			}
			if (t > max) {
				max = t;
				maxTime = time;
			}
			double hourClouds = cloudCover(lat, lon, time);
			clouds += hourClouds / 24;
			precip = Math.max(precip, precipProbability(hourClouds));
			wind += windSpeed(lat, lon, time) / 24;
		}
		// Sunrise and sunset from the sun's declination and the hour angle at the horizon.
		long noon = midnight + 43200;
		double declination = Math.toRadians(-23.44 * Math.cos(2 * Math.PI / 365.25 * ((noon / 86400.0) % 365.25 + 10)));
		double cosHourAngle = -Math.tan(Math.toRadians(lat)) * Math.tan(declination);
		double halfDay = Math.acos(Math.max(-1, Math.min(1, cosHourAngle))) / Math.PI * 12 * HOUR;
		long solarNoon = noon - noon % 86400 + (long) ((12 - lon / 15) * HOUR);

		JsonObject day = new JsonObject();
		day.addProperty("time", midnight);
		day.addProperty("summary", summary(clouds, precip, max));
		day.addProperty("sunriseTime", solarNoon - (long) halfDay);
		day.addProperty("sunsetTime", solarNoon + (long) halfDay);
		day.addProperty("temperatureMin", round(unit.temperature(min)));
		day.addProperty("temperatureMinTime", minTime);
		day.addProperty("temperatureMax", round(unit.temperature(max)));
		day.addProperty("temperatureMaxTime", maxTime);
		day.addProperty("windSpeed", round(unit.speed(wind)));
		day.addProperty("cloudCover", round(clouds));
		day.addProperty("precipProbability", round(precip));
		return day;
	}

	private static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}

	/** The unit systems of the forecast service: us (°F, mph), si (°C, m/s), ca (°C, km/h), uk2 (°C, mph). */
	private static class Units {
		final String name;

		Units(String name) {
			this.name = name == null ? "us" : name;
		}

		double temperature(double celsius) {
			return name.equals("us") ? celsius * 9 / 5 + 32 : celsius;
		}

		double celsius(double temperature) {
			return name.equals("us") ? (temperature - 32) * 5 / 9 : temperature;
		}

		double speed(double metresPerSecond) {
			switch (name) {
				case "si":
					return metresPerSecond;
				case "ca":
					return metresPerSecond * 3.6;
				default:
					return metresPerSecond * 2.23694;
			}
		}
	}
}
