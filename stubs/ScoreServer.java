/*
 * Stand-in for the game's online score server (the real one is not rebuilt here).
 * GET ?name=..&country=..&score=.. keeps a score; GET with no query answers the list,
 * highest score first, one "name<TAB>country<TAB>score" line each.
 * Start it with: java stubs/ScoreServer.java [port]   (default 8080, path /scores)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScoreServer {
    /** Each kept score: name, country, score. */
    final List<String[]> scores = new ArrayList<>();
    final HttpServer server;

    public ScoreServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/scores", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            Map<String, String> fields = new HashMap<>();
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                fields.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
            scores.add(new String[]{fields.get("name"), fields.get("country"), fields.get("score")});
            scores.sort((a, b) -> Integer.parseInt(b[2]) - Integer.parseInt(a[2]));
        }
        StringBuilder list = new StringBuilder();
        for (String[] score : scores) {
            list.append(String.join("\t", score)).append('\n');
        }
        byte[] body = list.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ScoreServer stub = new ScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Score server stand-in on http://localhost:" + stub.port() + "/scores");
    }
}
