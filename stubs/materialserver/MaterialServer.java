// Stand-in for the material server that the store's catalogue URLs name (not reachable here): a
// small HTTP file server on this machine's loopback that serves the files under
// stubs/materialserver/files by their URL path. The tests and the start command start it and point
// the app at it with the material.server setting (download.ServerConfig).
package materialserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class MaterialServer {

    private static HttpServer server;

    /**
     * Starts the server once, on a free loopback port, and returns its base URL.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            final File root = new File("stubs/materialserver/files").getCanonicalFile();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
                    if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
                        exchange.sendResponseHeaders(404, -1);
                        exchange.close();
                        return;
                    }
                    exchange.sendResponseHeaders(200, file.length());
                    try (OutputStream out = exchange.getResponseBody()) {
                        Files.copy(file.toPath(), out);
                    }
                }
            });
            server.start();
        }
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }
}
