/* Stand-in for the app's content server on 127.0.0.1:18083: serves the sections of the classpath
 * resource /content.json, searches them, and serves the images under /images/. */
package stubs.server;

import static stubs.server.StandIns.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

public class ContentStandIn implements HttpHandler {
	private final JsonNode sections;

	ContentStandIn() throws IOException {
		try (InputStream in = getClass().getResourceAsStream("/content.json")) {
			sections = JSON.readTree(in).path("sections");
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/images/")) {
			try (InputStream in = getClass().getResourceAsStream(path)) {
				if (in == null)
					send(ex, 404, TEXT, "");
				else
					send(ex, 200, "image/png", in.readAllBytes());
			}
			return;
		}
		Map<String, String> q = form(ex.getRequestURI().getRawQuery());
		boolean search = path.equals("/search");
		JsonNode items = search ? sections.get(q.getOrDefault("section", ""))
				: path.startsWith("/sections/") ? sections.get(path.substring(10)) : null;
		if (items == null) {
			send(ex, 404, TEXT, "");
			return;
		}
		if (search) {
			String needle = q.getOrDefault("q", "").toLowerCase(Locale.ROOT);
			ArrayNode found = JSON.createArrayNode();
			for (JsonNode i : items)
				if (Stream.of("title", "text").anyMatch(k -> i.path(k).asText().toLowerCase(Locale.ROOT).contains(needle)))
					found.add(i);
			items = found;
		}
		send(ex, 200, JSON_TYPE, JSON.createObjectNode().set("items", items).toString());
	}
}
