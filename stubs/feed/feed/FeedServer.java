// Stand-in for the app maker's feed server (https://www.developer.example/ads/ads.php), which
// can't be had here. It answers GET /ads/ads.php with {"ddads":[{AppName, AppImgUrl, AppPlayUrl}]}
// built from a tab-separated data file (name, icon file, store URL; apps.tsv beside this file),
// read again on every request, and serves each icon from icons/ beside the data file at the URL it
// gives as AppImgUrl, on the host the request named. It speaks HTTPS with a certificate for
// www.developer.example that keytool makes at start, in a temporary trust store whose path it
// prints. The app reaches it through the JVM's HTTPS proxy setting (https.proxyHost=127.0.0.1,
// https.proxyPort=<port>, javax.net.ssl.trustStore=<trust store>): the port takes CONNECT and
// passes the TLS bytes on to the HTTPS server.
// Start: java stubs/feed/feed/FeedServer.java <port> [data file]
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FeedServer {

    /** Feed requests answered so far. */
    public static final AtomicInteger feedRequests = new AtomicInteger();

    /** The trust store that holds the stand-in's certificate, and its password. */
    public static Path trustStore;
    public static final String PASSWORD = "feedstand";

    public static void main(String[] args) throws Exception {
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/feed/feed/apps.tsv");
        int port = start(Integer.parseInt(args[0]), data);
        System.out.println("feed stand-in: HTTPS proxy 127.0.0.1:" + port + ", trust store " + trustStore
                + " (password " + PASSWORD + "), data " + data);
    }

    /** Starts the proxy on 127.0.0.1 at port (0 picks a free one) and returns its port. */
    public static int start(int port, Path data) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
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
                        .append(",\"AppImgUrl\":").append(quote("https://" + host + "/ads/icons/" + f[1]))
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
        ServerSocket proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    new Thread(() -> tunnel(client, server.getAddress().getPort())).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return proxy.getLocalPort();
    }

    /** Makes a key and certificate for www.developer.example, and the trust store clients use. */
    private static SSLContext sslContext() throws Exception {
        Path dir = Files.createTempDirectory("feed-tls");
        Path keys = dir.resolve("feed.p12");
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "feed", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=www.developer.example", "-ext", "SAN=dns:www.developer.example",
                "-keystore", keys.toString(), "-storetype", "PKCS12", "-storepass", PASSWORD)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys.toFile())) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("feed", keyStore.getCertificate("feed"));
        trustStore = dir.resolve("trust.p12");
        try (OutputStream out = new FileOutputStream(trustStore.toFile())) {
            trust.store(out, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** Answers a CONNECT, then passes bytes both ways between the client and the HTTPS server. */
    private static void tunnel(Socket client, int httpsPort) {
        try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), httpsPort)) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
            }
            if (!head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n"
                        .getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            Thread up = new Thread(() -> {
                try {
                    in.transferTo(server.getOutputStream());
                    server.shutdownOutput();
                } catch (IOException ignored) {
                }
            });
            up.start();
            server.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException ignored) {
        }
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
