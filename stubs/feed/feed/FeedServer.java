// Stand-in for the app maker's feed server (http://www.developer.example/ads/ads.php), which
// can't be had here. It answers GET /ads/ads.php with {"ddads":[{AppName, AppImgUrl, AppPlayUrl}]}
// built from a tab-separated data file (name, icon file, store URL; apps.tsv beside this file),
// read again on every request, and serves each icon from icons/ beside the data file at the URL it
// gives as AppImgUrl, on the host the request named. The app reaches it through the JVM's HTTP
// proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so requests come in proxy form.
// Start: java stubs/feed/feed/FeedServer.java <port> [data file]
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

public class FeedServer {

    /** Feed requests answered so far. */
    public static final AtomicInteger feedRequests = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/feed/feed/apps.tsv");
        HttpServer server = start(Integer.parseInt(args[0]), data);
        System.out.println("feed stand-in on 127.0.0.1:" + server.getAddress().getPort() + ", data " + data);
    }

    /** Starts on 127.0.0.1 at port (0 picks a free one). */
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ads/ads.php", exchange -> {
            feedRequests.incrementAndGet();
            String host = exchange.getRequestHeaders().getFirst("Host");
            StringBuilder json = new StringBuilder("{\"ddads\":[");
            for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                if (f.length < 3) {
                    continue;
                }
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                        .append("{\"AppName\":").append(quote(f[0]))
                        .append(",\"AppImgUrl\":").append(quote("http://" + host + "/ads/icons/" + f[1]))
                        .append(",\"AppPlayUrl\":").append(quote(f[2])).append('}');
            }
            send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/ads/icons/", exchange -> {
            String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
            Path icon = data.toAbsolutePath().getParent().resolve("icons").resolve(name);
            if (Files.isRegularFile(icon)) {
                send(exchange, 200, "image/png", Files.readAllBytes(icon));
            } else {
                send(exchange, 404, "text/plain", "no such icon".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
