// Stand-in for the cross-promotion, update-check and purchase-report server, which can't be had here:
// a small HTTP server on this machine. A request for /NAME.php is answered with the file NAME.json from
// the data folder (stubs/adserver), in which ${base} becomes this server's address and ${key} the value
// of the request's query or form field key; /img/FILE is answered with the file img/FILE. Everything a
// client sent is kept per path (sent()), so a run or a test can read it back. Anything else is a 404.
// Start: java -cp target/classes adserver.AdServer [port [data folder]]  (port 8080, folder stubs/adserver)
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdServer implements HttpHandler {

	private final File dataDir;
	private final HttpServer server;
	private final Map<String, List<Map<String, String>>> sent = new HashMap<String, List<Map<String, String>>>();
	private final Map<String, String> answers = new HashMap<String, String>();

	/** Port 0 takes a free port. */
	public AdServer(File dataDir, int port) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	/** "http://127.0.0.1:PORT", the value for the app's server setting. */
	public String base() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The query and form fields of each request to path, oldest first. */
	public synchronized List<Map<String, String>> sent(String path) {
		List<Map<String, String>> list = sent.get(path);
		return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
	}

	/** From now on /NAME.php is answered from this text instead of NAME.json (same ${...} rules). */
	public synchronized void answer(String path, String text) {
		answers.put(path, text);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> fields = fields(exchange.getRequestURI().getRawQuery());
		fields.putAll(fields(new String(readAll(exchange.getRequestBody()), "UTF-8")));
		String text;
		synchronized (this) {
			text = answers.get(path);
			if (!sent.containsKey(path)) {
				sent.put(path, new ArrayList<Map<String, String>>());
			}
			sent.get(path).add(fields);
		}
		byte[] body = null;
		if (path.startsWith("/img/")) {
			File file = new File(dataDir, path.substring(1));
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			}
		} else if (path.endsWith(".php")) {
			File file = new File(dataDir, path.substring(1, path.length() - 4) + ".json");
			if (text == null && file.isFile()) {
				text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
			}
			if (text != null) {
				text = text.replace("${base}", base());
				for (Map.Entry<String, String> field : fields.entrySet()) {
					text = text.replace("${" + field.getKey() + "}", field.getValue());
				}
				body = text.getBytes("UTF-8");
			}
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		if (body != null) {
			out.write(body);
		}
		out.close();
	}

	private static Map<String, String> fields(String encoded) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		if (encoded == null || encoded.equals("")) {
			return fields;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			fields.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return fields;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File dataDir = new File(args.length > 1 ? args[1] : "stubs/adserver");
		AdServer server = new AdServer(dataDir, port);
		System.out.println("Ad server stand-in at " + server.base() + " serving " + dataDir.getAbsolutePath());
		System.out.println("Point the app at it with the manifest meta-data app.core.server = " + server.base());
	}
}
