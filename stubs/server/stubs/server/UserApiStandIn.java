/* Stand-in for the app's user API server (not the real one): keeps users in memory and answers the
 * create, login (by email or name), Twitter login and forgotten password requests on 127.0.0.1:18081. */
package stubs.server;

import static stubs.server.StandIns.*;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UserApiStandIn implements HttpHandler {
	/** Addresses a password reset mail was "sent" to. */
	public static final List<String> SENT_RESET_MAILS = Collections.synchronizedList(new ArrayList<>());
	private static final String KO = "{\"stat\":\"ko\"}";

	private record User(String id, String email, String password, String twitterId, String name) {}

	private final List<User> users = new ArrayList<>();

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> f = body(ex);
		String answer;
		try {
			answer = answer(ex.getRequestURI().getPath(), f);
		} catch (JsonProcessingException e) {
			answer = KO;
		}
		if (answer == null)
			send(ex, 404, TEXT, "");
		else
			send(ex, 200, JSON_TYPE, answer);
	}

	/** Returns the JSON answer, or null for an unknown path. */
	private synchronized String answer(String path, Map<String, String> f) throws JsonProcessingException {
		String[] c = f.getOrDefault("credentials", "").split(":", 2);
		String email = c[0], password = c.length > 1 ? c[1] : "";
		JsonNode attribs = JSON.readTree(f.getOrDefault("attribs", "{}"));
		User u = null;
		switch (path) {
			case "/user/create" -> {
				String name = attribs.path("displayName").asText();
				if (!email.isEmpty() && !password.isEmpty() && !name.isEmpty() && byEmail(email) == null)
					users.add(u = new User("u" + (users.size() + 1), email, password, null, name));
			}
			case "/user/login" -> // by email, or by the display name given at signup
				u = users.stream().filter(x -> x.email != null && (email.equals(x.email) || email.equals(x.name))
						&& x.password.equals(password)).findFirst().orElse(null);
			case "/user/socialLogin" -> {
				JsonNode t = attribs.path("twitter");
				String id = t.path("identifier").asText(), name = t.path("name").asText();
				if (id.isEmpty())
					break;
				u = users.stream().filter(x -> id.equals(x.twitterId)).findFirst().orElse(null);
				if (u == null)
					users.add(u = new User("u" + (users.size() + 1), null, null, id,
							name.isEmpty() ? t.path("username").asText() : name));
			}
			case "/user/forgotPassword" -> {
				String mail = f.get("email");
				if (mail == null || byEmail(mail) == null)
					return KO;
				SENT_RESET_MAILS.add(mail);
				return "{\"stat\":\"ok\"}";
			}
			default -> {
				return null;
			}
		}
		if (u == null)
			return KO;
		ObjectNode o = JSON.createObjectNode();
		ObjectNode user = o.put("stat", "ok").putObject("user").put("id", u.id);
		if (u.email != null)
			user.put("email", u.email);
		user.put("displayName", u.name);
		return o.toString();
	}

	private User byEmail(String email) {
		return users.stream().filter(u -> email.equals(u.email)).findFirst().orElse(null);
	}
}
