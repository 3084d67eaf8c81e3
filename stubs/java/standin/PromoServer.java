// Stand-in for the promo feeds' servers (the start screen's app feed and the exit screen's two
// feeds), which can't be reached here. A small HTTP server on loopback that answers a form POST
// carrying "packagename" with {"data":[...]} read from a catalog file (entries with AppName,
// PkgName, AppIcon; "{base}" in AppIcon becomes this server's address), and serves the icon file
// at /icon.png. Any path serves the catalog, so one server stands for every feed.
// Start it by hand with: java stubs/java/standin/PromoServer.java stubs/promo-catalog.json stubs/promo-icon.png 8080
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PromoServer {

    private final HttpServer server;
    private final File catalog, icon;

    /** Starts serving on the loopback port given, or on a free one for 0. */
    public PromoServer(File catalog, File icon, int port) throws IOException {
        this.catalog = catalog;
        this.icon = icon;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL, e.g. http://127.0.0.1:41234 */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/icon.png")) {
            reply(exchange, 200, "image/png", Files.readAllBytes(icon.toPath()));
        } else if (!exchange.getRequestMethod().equals("POST")) {
            reply(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
        } else if (formField(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "packagename") == null) {
            reply(exchange, 400, "text/plain", "packagename missing".getBytes(StandardCharsets.UTF_8));
        } else {
            String entries = new String(Files.readAllBytes(catalog.toPath()), StandardCharsets.UTF_8).replace("{base}", url());
            reply(exchange, 200, "application/json", ("{\"data\":" + entries + "}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        PromoServer server = new PromoServer(new File(args[0]), new File(args[1]), Integer.parseInt(args[2]));
        System.out.println("Promo feed stand-in serving " + args[0] + " at " + server.url());
    }
}
