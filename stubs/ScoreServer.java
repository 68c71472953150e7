// Stand-in for the game's score server, which can't be had. Plain JDK, run as
//   java stubs/ScoreServer.java [port]        (port 8080 by default; 0 picks a free one)
// POST /post with the form fields name and score keeps the score in memory;
// GET /leaderboard answers <rows><row><Name>..</Name><Score>..</Score></row>...</rows>,
// highest score first, as the game's PraseXML reads it.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

	record Entry(String name, int score) {
	}

	private static final List<Entry> scores = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/post", ScoreServer::post);
		server.createContext("/leaderboard", ScoreServer::leaderboard);
		server.start();
		System.out.println("listening on " + server.getAddress().getPort());
	}

	private static void post(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String name = form.getOrDefault("name", "").trim();
		int score;
		try {
			score = Integer.parseInt(form.getOrDefault("score", ""));
		} catch (NumberFormatException e) {
			score = -1;
		}
		if (!"POST".equals(exchange.getRequestMethod()) || name.isEmpty() || score < 0) {
			answer(exchange, 400, "bad request");
			return;
		}
		synchronized (scores) {
			scores.add(new Entry(name, score));
		}
		answer(exchange, 200, "OK");
	}

	private static void leaderboard(HttpExchange exchange) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rows>\n");
		synchronized (scores) {
			scores.stream().sorted(Comparator.comparingInt(Entry::score).reversed()).forEach(e -> xml
					.append("<row><Name>").append(escape(e.name())).append("</Name><Score>")
					.append(e.score()).append("</Score></row>\n"));
		}
		answer(exchange, 200, xml.append("</rows>\n").toString());
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", status == 200 && text.startsWith("<") ? "text/xml; charset=utf-8" : "text/plain");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
