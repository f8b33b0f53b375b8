package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONArray;

/**
 * Stand-ins, on this machine, for the two servers the app talks to; they are not the real services.
 * The config server answers GET /<package> with stubs/config/<package>.json, and 404 for a package
 * it has no file for. The suggestion service answers /complete/search?q=text with
 * ["text", [the phrases of stubs/suggestions.txt that start with text]].
 */
public class StandInServers {
    public static HttpServer config(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Path file = Paths.get("stubs/config", exchange.getRequestURI().getPath().substring(1) + ".json");
            if (file.getParent().equals(Paths.get("stubs/config")) && Files.isRegularFile(file))
                answer(exchange, 200, Files.readAllBytes(file));
            else
                answer(exchange, 404, new byte[0]);
        });
        server.start();
        return server;
    }

    public static HttpServer suggestions(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/complete/search", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String text = "";
            for (String pair : query == null ? new String[0] : query.split("&"))
                if (pair.startsWith("q="))
                    text = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
            JSONArray phrases = new JSONArray();
            for (String phrase : Files.readAllLines(Paths.get("stubs/suggestions.txt")))
                if (!phrase.isEmpty() && phrase.startsWith(text.toLowerCase()))
                    phrases.put(phrase);
            answer(exchange, 200, new JSONArray().put(text).put(phrases).toString().getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
