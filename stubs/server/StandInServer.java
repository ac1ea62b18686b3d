// Stand-in for the game's rank and report server (the real one is not rebuilt): a small HTTP server
// on 127.0.0.1, on the JDK's com.sun.net.httpserver. It keeps the scores the rank queries send and
// answers each query computed from them, and records the usage reports. The game reaches it when
// the system property speed.server names it (com.bridero.speed.net.ServerSetting).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * API:
 * - POST /rank/rank.d (form fields data, sign; data is the JSON of PlayerProfile.buildRankRequest:
 *   type, uid, nick, score, appid, top_type, [updateFlag]): keeps the player's best score and nick,
 *   answers {"totalCount":n,"downnine":[{"rank":r,"nick":..,"score":..}],"topten":[{"nick":..,"score":..},..]}
 *   where r is 1 + the number of players with a higher score, and topten the first ten by score.
 * - POST /logPc.d (form field data): records the report; GET /reports lists them, one a line.
 * main(String[]) starts it on the given port (default 8085); tests use start(0), port(), url(), stop().
 */
public final class StandInServer {

	private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"((?:\\\\.|[^\"\\\\])*)\"|[^,}\\s]+)");

	private final Map<String, String[]> players = new LinkedHashMap<String, String[]>(); // uid -> {nick, score}
	private final List<String> reports = new ArrayList<String>();
	private HttpServer http;

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer();
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
		System.out.println("Stand-in rank and report server on " + server.url());
	}

	/** Starts on 127.0.0.1 at the port (0 picks a free one). */
	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/rank/rank.d", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				reply(ex, rank(form(ex).get("data")));
			}
		});
		http.createContext("/logPc.d", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String data = form(ex).get("data");
				synchronized (StandInServer.this) {
					reports.add(data);
				}
				reply(ex, "ok");
			}
		});
		http.createContext("/reports", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				StringBuilder text = new StringBuilder();
				for (String report : reports()) {
					text.append(report).append('\n');
				}
				reply(ex, text.toString());
			}
		});
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The value for the speed.server property, e.g. http://127.0.0.1:8085 */
	public String url() {
		return "http://127.0.0.1:" + port();
	}

	/** The report bodies received so far, in order. */
	public synchronized List<String> reports() {
		return new ArrayList<String>(reports);
	}

	synchronized String rank(String data) {
		Map<String, String> q = new HashMap<String, String>();
		Matcher m = FIELD.matcher(data == null ? "" : data);
		while (m.find()) {
			q.put(m.group(1), m.group(3) != null ? unescape(m.group(3)) : m.group(2));
		}
		String uid = q.get("uid");
		if (uid == null) {
			return "{}";
		}
		long score = number(q.get("score"));
		String[] self = players.get(uid);
		if (self == null || number(self[1]) < score) {
			self = new String[] {q.get("nick"), String.valueOf(score)};
		} else {
			self = new String[] {q.get("nick"), self[1]};
		}
		players.put(uid, self);
		List<String[]> sorted = new ArrayList<String[]>(players.values());
		int rank = 1;
		for (String[] p : sorted) {
			if (number(p[1]) > number(self[1])) {
				rank++;
			}
		}
		sorted.sort((a, b) -> Long.compare(number(b[1]), number(a[1])));
		StringBuilder top = new StringBuilder();
		for (int i = 0; i < sorted.size() && i < 10; i++) {
			top.append(i > 0 ? "," : "").append(entry(null, sorted.get(i)));
		}
		return "{\"totalCount\":" + players.size() + ",\"downnine\":[" + entry(rank, self) + "],\"topten\":[" + top + "]}";
	}

	private static String entry(Integer rank, String[] p) {
		return "{" + (rank != null ? "\"rank\":" + rank + "," : "") + "\"nick\":\"" + escape(p[0]) + "\",\"score\":" + p[1] + "}";
	}

	private static long number(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static String unescape(String s) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				c = s.charAt(++i);
				switch (c) {
					case 'n': c = '\n'; break;
					case 't': c = '\t'; break;
					case 'r': c = '\r'; break;
					case 'b': c = '\b'; break;
					case 'f': c = '\f'; break;
					case 'u': c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16); i += 4; break;
					default: break;
				}
			}
			out.append(c);
		}
		return out.toString();
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			body.write(buf, 0, n);
		}
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : body.toString("ISO-8859-1").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}

	private static void reply(HttpExchange ex, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

}
