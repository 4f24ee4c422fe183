/*
 * Stand-in for the app's content-update server (FileSyncUtils.base(), under /splitsync/) and for
 * the forecast service (WeatherTask, under /forecast/), which cannot be had here. Every answer
 * comes from the content folder and the forecast file given at start; nothing is canned.
 *
 * Run alone: java stubs/server/StubServer.java PORT CONTENT_DIR FORECAST_FILE
 */
package garlavel.split.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Serves, on 127.0.0.1 only:
 * <ul>
 * <li>{@code GET /splitsync/version}: {@code {"versionName": V}}, V being the greatest name of a
 * subfolder of the content folder (one subfolder per content version, e.g. 20140612);</li>
 * <li>{@code GET /splitsync/file}: {@code {"database":[{"name": D}], "photos":[{"name": Z}]}}
 * from V's files: the file named splitdb, and the .zip files;</li>
 * <li>{@code GET /splitsync/files/V/NAME}: that file's bytes, with its Content-Length;</li>
 * <li>{@code GET /forecast/KEY/LAT,LNG}: the forecast file, read at each request.</li>
 * </ul>
 * Any other path, or a missing folder or file, gives 404.
 */
public class StubServer {

	private static final String DATABASE_NAME = "splitdb";

	private static final Pattern FORECAST_PATH = Pattern.compile("[^/]+/-?[0-9.]+,-?[0-9.]+");

	private final HttpServer server;
	private final File contentDir;
	private final File forecastFile;

	private StubServer(HttpServer server, File contentDir, File forecastFile) {
		this.server = server;
		this.contentDir = contentDir;
		this.forecastFile = forecastFile;
	}

	/**
	 * Starts the server on 127.0.0.1 at the given port (0 takes a free one, see getPort).
	 */
	public static StubServer start(int port, File contentDir, File forecastFile) throws IOException {
		final HttpServer httpServer = HttpServer.create(
				new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		final StubServer stubServer = new StubServer(httpServer, contentDir, forecastFile);

		httpServer.createContext("/splitsync/", stubServer::handleSync);
		httpServer.createContext("/forecast/", stubServer::handleForecast);
		httpServer.start();

		return stubServer;
	}

	/**
	 * The port the server is bound to.
	 */
	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handleSync(HttpExchange exchange) throws IOException {
		final String path = exchange.getRequestURI().getPath().substring("/splitsync/".length());
		final String version = newestVersion();

		if (path.equals("version") && version != null) {
			sendJson(exchange, "{\"versionName\":" + quote(version) + "}");
		} else if (path.equals("file") && version != null) {
			final StringBuilder database = new StringBuilder();
			final StringBuilder photos = new StringBuilder();

			for (final String name : fileNames(new File(contentDir, version))) {
				if (name.equals(DATABASE_NAME)) {
					append(database, name);
				} else if (name.endsWith(".zip")) {
					append(photos, name);
				}
			}

			sendJson(exchange, "{\"database\":[" + database + "],\"photos\":[" + photos + "]}");
		} else if (path.startsWith("files/")) {
			final String[] parts = path.substring("files/".length()).split("/", -1);
			final File file = parts.length == 2 && isName(parts[0]) && isName(parts[1])
					? new File(new File(contentDir, parts[0]), parts[1]) : null;

			if (file != null && file.isFile()) {
				exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
				exchange.sendResponseHeaders(200, file.length());

				try (OutputStream out = exchange.getResponseBody()) {
					Files.copy(file.toPath(), out);
				}
			} else {
				sendNotFound(exchange);
			}
		} else {
			sendNotFound(exchange);
		}
	}

	private void handleForecast(HttpExchange exchange) throws IOException {
		final String path = exchange.getRequestURI().getPath().substring("/forecast/".length());

		if (FORECAST_PATH.matcher(path).matches() && forecastFile.isFile()) {
			send(exchange, Files.readAllBytes(forecastFile.toPath()));
		} else {
			sendNotFound(exchange);
		}
	}

	/**
	 * The greatest name of a subfolder of the content folder, or null when there is none.
	 */
	private String newestVersion() {
		final File[] dirs = contentDir.listFiles(File::isDirectory);
		String newest = null;

		if (dirs != null) {
			for (final File dir : dirs) {
				if (newest == null || dir.getName().compareTo(newest) > 0) {
					newest = dir.getName();
				}
			}
		}

		return newest;
	}

	/**
	 * Names of the plain files in the folder, sorted.
	 */
	private static String[] fileNames(File dir) {
		final File[] files = dir.listFiles(File::isFile);
		final String[] names = new String[files == null ? 0 : files.length];

		for (int i = 0; i < names.length; i++) {
			names[i] = files[i].getName();
		}
		Arrays.sort(names);

		return names;
	}

	private static boolean isName(String segment) {
		return !segment.isEmpty() && !segment.equals(".") && !segment.equals("..");
	}

	private static void append(StringBuilder array, String name) {
		if (array.length() > 0) {
			array.append(',');
		}
		array.append("{\"name\":").append(quote(name)).append('}');
	}

	private static String quote(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void sendJson(HttpExchange exchange, String json) throws IOException {
		send(exchange, json.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);

		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static void sendNotFound(HttpExchange exchange) throws IOException {
		exchange.sendResponseHeaders(404, -1);
		exchange.close();
	}

	/**
	 * Arguments: PORT CONTENT_DIR FORECAST_FILE. Prints the base URL once listening.
	 */
	public static void main(String[] args) throws IOException {
		if (args.length != 3) {
			System.err.println("usage: java stubs/server/StubServer.java PORT CONTENT_DIR FORECAST_FILE");
			System.exit(2);
		}

		final StubServer stubServer = start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));

		System.out.println("StubServer listening on http://127.0.0.1:" + stubServer.getPort() + "/");
	}

}
