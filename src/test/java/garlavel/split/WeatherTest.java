/*
 * Tests the weather screen against a local HTTP server whose answer comes from forecast.json in a
 * temporary folder. The weather.url system property points at that server during each test. Each
 * test writes the JSON first, then opens the screen from the home side bar. It steps the main
 * looper until the progress dialog closes, then reads the texts and icon resource ids. Worked
 * values check the conversions: °F to rounded °C, mph to km/h and humidity fractions to
 * percentages. Offline, truncated, missing and unreachable answers must leave the "--"
 * placeholder.
 */
package garlavel.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.ListView;

import garlavel.split.activities.R;
import garlavel.split.activities.WeatherActivity;
import garlavel.split.stubs.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The weather forecast, opened from the side bar and served by the stub server. */
public class WeatherTest extends SplitTestCase {

	/**
	 * TemporaryFolder gives each test a fresh directory, deleted afterwards, so one test's
	 * forecast never reaches another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private StubServer server;
	private File forecast;
	private String weatherUrl;

	@Before
	public void startServer() throws Exception {
		forecast = new File(folder.getRoot(), "forecast.json");
		// The server's port is read back with getPort() to build the forecast URL.
		server = StubServer.start(0, folder.getRoot(), forecast);
		// The previous value is kept so stopServer() can put it back.
		weatherUrl = System.getProperty("weather.url");
		System.setProperty("weather.url", "http://127.0.0.1:" + server.getPort() + "/forecast/");
	}

	@After
	public void stopServer() {
		server.stop();
		System.setProperty("weather.url", weatherUrl);
	}

	/** A forecast in the service's form: temperatures in °F, wind in mph, today then three days. */
	private void writeForecast(final double now, final String icon, final double[] highs, final double[] lows,
			final double[] humidities, final double[] winds, final String[] icons) throws Exception {
		final StringBuilder days = new StringBuilder();
		// Writes four daily entries, today first, so each array must hold at least four values.
		for (int i = 0; i < 4; i++) {
			days.append(i == 0 ? "" : ",").append("{\"temperatureMax\":").append(highs[i])
					.append(",\"temperatureMin\":").append(lows[i]).append(",\"humidity\":").append(humidities[i])
					.append(",\"windSpeed\":").append(winds[i]).append(",\"icon\":\"").append(icons[i]).append("\"}");
		}
		// Builds {currently:{temperature, icon}, daily:{data:[…]}}. Java prints the doubles, so 86
		// is written as 86.0.
		write("{\"currently\":{\"temperature\":" + now + ",\"icon\":\"" + icon + "\"},\"daily\":{\"data\":[" + days
				+ "]}}");
	}

	private void write(final String text) throws Exception {
		Files.write(forecast.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Opens the home page, then Weather from its side bar. */
	private WeatherActivity openWeather() throws Exception {
		final Activity home = start(new Intent("garlavel.split.activities.HOMEPAGE"));
		home.findViewById(R.id.drawer_button).performClick();
		final ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
		// Position 3 of the drawer list opens Weather.
		drawer.performItemClick(null, 3, 3);
		return followStarted();
	}

	private static void awaitDismissed(final WeatherActivity weather) throws Exception {
		// Steps the main looper so the screen's posted work can finish. await fails the test after
		// 20 s.
		await("the progress dialog to close", () -> !weather.getProgressDialog().isShowing());
	}

	private static String date(final int days) {
		final Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, days);
		// Locale.UK keeps the full month names in English whatever the default locale is.
		return new SimpleDateFormat("dd MMMM yyyy", Locale.UK).format(calendar.getTime());
	}

	private static int icon(final Activity activity, final int id) {
		// Compares resource ids, not pixels. Robolectric records the id each background drawable
		// was created from.
		return shadowOf(((ImageView) activity.findViewById(id)).getBackground()).getCreatedFromResId();
	}

	@Test
	public void weatherShowsTheForecastTheServiceGives() throws Exception {
		writeForecast(77.4, "partly-cloudy-day", new double[] { 84.2, 86, 79.5, 81.1 },
				new double[] { 68, 69.8, 66.2, 64.4 }, new double[] { 0.55, 0.48, 0.73, 0.62 },
				new double[] { 9.3, 6.1, 14.8, 11 }, new String[] { "partly-cloudy-day", "clear-day", "rain", "wind" });
		WeatherActivity weather = openWeather();
		assertTrue(ShadowDialog.getShownDialogs().contains(weather.getProgressDialog()));
		awaitDismissed(weather);

		// 77.4 °F gives (77.4 − 32) × 5/9 ≈ 25.2, shown as 25°C. 9.3 mph × 1.609 ≈ 14.96 shows as
		// 15 km/h, so values are rounded, not cut off. Humidity 0.55 shows as 55%.
		assertEquals(Arrays.asList("25°C", date(0), "29°", "20°", "15 km/h", "55%", date(1), "30°", "21°", "10 km/h",
				"48%", date(2), "26°", "19°", "24 km/h", "73%", date(3), "27°", "18°", "18 km/h", "62%"),
				forecastTexts(weather));
		assertEquals(R.drawable.partly_cloudy_day, icon(weather, R.id.today_icon));
		assertEquals(R.drawable.clear_day, icon(weather, R.id.day1_icon));
		assertEquals(R.drawable.rain, icon(weather, R.id.day2_icon));
		assertEquals(R.drawable.wind, icon(weather, R.id.day3_icon));

		writeForecast(41, "snow", new double[] { 42.8, 39.2, 35.6, 50 }, new double[] { 32, 30.2, 28.4, 41 },
				new double[] { 0.9, 0.81, 0.7, 0.35 }, new double[] { 20.4, 2.5, 30, 0 },
				new String[] { "snow", "sleet", "fog", "clear-night" });
		// Opening again fetches the rewritten file. It covers values below zero: 30.2 °F gives -1°
		// and 28.4 °F gives -2°. A wind of 0 gives 0 km/h.
		weather = openWeather();
		awaitDismissed(weather);

		assertEquals(Arrays.asList("5°C", date(0), "6°", "0°", "33 km/h", "90%", date(1), "4°", "-1°", "4 km/h",
				"81%", date(2), "2°", "-2°", "48 km/h", "70%", date(3), "10°", "5°", "0 km/h", "35%"),
				forecastTexts(weather));
		assertEquals(R.drawable.snow, icon(weather, R.id.today_icon));
		assertEquals(R.drawable.clear_night, icon(weather, R.id.day3_icon));
	}

	/** The 21 texts after the screen's title: the temperature, then each day's date and values. */
	private static List<String> forecastTexts(final Activity weather) {
		final List<String> texts = texts(weather);
		// Takes the 21 texts after the title: the current temperature, then five values for each
		// of four days.
		return texts.subList(texts.indexOf("Weather") + 1, texts.indexOf("Weather") + 22);
	}

	@Test
	public void offlineWeatherShowsTheNoNetworkMessageAndAsksNothing() throws Exception {
		final ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
		// Both Wi-Fi and mobile are marked disconnected, so no connection type reports itself as
		// up.
		for (final int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		// A valid forecast is written, so only the network state can keep it from showing.
		writeForecast(77.4, "rain", new double[4], new double[4], new double[4], new double[4],
				new String[] { "rain", "rain", "rain", "rain" });

		final WeatherActivity weather = openWeather();

		assertEquals(app.getString(R.string.no_network_en), latestDialogMessage());
		// Null means the dialog was never created: offline, the screen requests nothing.
		assertNull(weather.getProgressDialog());
		assertTrue(texts(weather).contains("--"));
	}

	@Test
	public void failedOrMalformedAnswerDismissesTheDialogAndShowsNoForecast() throws Exception {
		// A truncated JSON body.
		write("{\"currently\":{\"temperature\":");
		assertNoForecast(openWeather());

		// With the file gone, the server has no forecast to serve.
		assertTrue(forecast.delete());
		assertNoForecast(openWeather());

		// Points at port 1 on the local host, where no server of this test listens.
		System.setProperty("weather.url", "http://127.0.0.1:1/forecast/");
		assertNoForecast(openWeather());
	}

	private static void assertNoForecast(final WeatherActivity weather) throws Exception {
		awaitDismissed(weather);
		// The first forecast text is the current temperature, left as "--" when no forecast is
		// shown.
		assertEquals("--", forecastTexts(weather).get(0));
	}
}
