/*
 * Stand-in for the app's server, JDK only. Start it from the project's folder with
 *   java stubs/server/AppServer.java [port, 8765 by default] [data folder, stubs/server/data]
 * Each request is a POST whose one form field, data, is Base64 JSON. /api/config and /api/lines
 * answer {"retCode":0,"data":...} with the data folder's settings.json and lines.json;
 * /api/feedback and /api/rate keep what they are sent and answer retCode 0. Any other path, or a
 * data file that is not there, answers 404.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppServer {
    private static final Map<String, String> DATA_FILES = Map.of("/api/config", "settings.json", "/api/lines", "lines.json");

    /** What feedback and rate have been sent, as "path json", oldest first. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;
    private final Path dataDir;

    public AppServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String json = "";
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (field.startsWith("data=")) {
                json = new String(Base64.getDecoder().decode(URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
            }
        }
        String path = exchange.getRequestURI().getPath();
        System.out.println(path + " " + json);
        String answer = null;
        if (path.equals("/api/feedback") || path.equals("/api/rate")) {
            received.add(path + " " + json);
            answer = "{\"retCode\":0}";
        } else if (DATA_FILES.containsKey(path) && Files.exists(dataDir.resolve(DATA_FILES.get(path)))) {
            answer = "{\"retCode\":0,\"data\":" + Files.readString(dataDir.resolve(DATA_FILES.get(path))) + "}";
        }
        byte[] body = (answer == null ? "{}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path dataDir = Path.of(args.length > 1 ? args[1] : "stubs/server/data");
        new AppServer(port, dataDir);
        System.out.println("Listening on port " + port + ", data from " + dataDir.toAbsolutePath());
    }
}
