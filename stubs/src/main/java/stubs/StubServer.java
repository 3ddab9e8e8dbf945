// Stand-in for the apps' backends, which can't be had here: a small HTTP server on loopback that answers each
// path, for GET and POST, with the file of that path (or that path plus ".json") under its data folder (200 for a
// GET, 201 Created for a POST), and 404 where there is none. It keeps the paths, queries and bodies it was sent, so
// a run can see what the apps sent.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StubServer implements AutoCloseable {
    private final File data;
    private final HttpServer server;
    /** Each request as "METHOD path", "?query" if it has one, and, for a POST, its body after a newline. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** Starts a server on a free loopback port that answers from the files under data. */
    public StubServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : "\n" + body));
        File file = new File(data, path);
        if (!file.isFile()) file = new File(data, path + ".json");
        byte[] out = file.isFile() && file.getCanonicalPath().startsWith(data.getCanonicalPath())
                ? Files.readAllBytes(file.toPath()) : null;
        exchange.getResponseHeaders().add("Content-Type", path.endsWith(".xml") ? "text/xml" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(out == null ? 404 : "POST".equals(exchange.getRequestMethod()) ? 201 : 200,
                out == null ? -1 : out.length);
        if (out != null) {
            try (OutputStream o = exchange.getResponseBody()) {
                o.write(out);
            }
        }
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
