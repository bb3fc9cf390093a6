/* Starts the three stand-in servers used by the app's tests, and holds their shared helpers. */
package stubs.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandIns {
	static final ObjectMapper JSON = new ObjectMapper();
	static final String JSON_TYPE = "application/json; charset=utf-8", TEXT = "text/plain; charset=utf-8";
	private static boolean started;

	public static synchronized void start() {
		if (started)
			return;
		try {
			serve(18081, new UserApiStandIn());
			serve(18082, new PocketStandIn());
			serve(18083, new ContentStandIn());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		started = true;
	}

	public static void main(String[] args) {
		start();
		System.out.println("Stand-ins listen on 127.0.0.1:18081 (user API), 18082 (Pocket), 18083 (content)");
	}

	private static void serve(int port, HttpHandler h) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext("/", h);
		s.setExecutor(Executors.newCachedThreadPool());
		s.start();
	}

	/** Decodes an application/x-www-form-urlencoded string (a body or a raw query; null gives an empty map). */
	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s != null)
			for (String p : s.split("&")) {
				String[] kv = p.split("=", 2);
				if (!p.isEmpty())
					m.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
			}
		return m;
	}

	static Map<String, String> body(HttpExchange ex) throws IOException {
		return form(new String(ex.getRequestBody().readAllBytes(), UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length > 0 ? body.length : -1);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
