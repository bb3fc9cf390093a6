/* Stand-in for Pocket's OAuth endpoints on 127.0.0.1:18082 (request token, the user's approval page,
 * access token); it knows a single registered app. */
package stubs.server;

import static stubs.server.StandIns.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PocketStandIn implements HttpHandler {
	static final String CONSUMER_KEY = "12345-standinconsumerkey";

	/** Request tokens, each mapped to whether the user approved it. */
	private final Map<String, Boolean> tokens = new ConcurrentHashMap<>();

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> f = body(ex), q = form(ex.getRequestURI().getRawQuery());
		boolean app = CONSUMER_KEY.equals(f.get("consumer_key"));
		String path = ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), t = UUID.randomUUID().toString();
		if (path.equals("POST /v3/oauth/request") && app) {
			tokens.put(t, false);
			send(ex, 200, TEXT, "code=" + t);
		} else if (path.equals("GET /auth/authorize") && tokens.replace(q.getOrDefault("request_token", ""), true) != null)
			send(ex, 200, "text/html; charset=utf-8", "<html><body><p>The app is approved.</p></body></html>");
		else if (path.equals("POST /v3/oauth/authorize") && app && tokens.remove(f.getOrDefault("code", ""), true))
			send(ex, 200, TEXT, "access_token=" + t + "&username=pocketuser");
		else
			send(ex, path.startsWith("POST /v3/oauth/") ? 403 : 404, TEXT, "");
	}
}
