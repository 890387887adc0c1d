package adconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

/**
 * Stand-in for the ad-configuration server behind ApiClientAdHBT.BASE_URL. It serves
 * {@code POST <base>/api.php} with the form field {@code package} and answers the file
 * {@code <dir>/<package>.json} (a ResponseAppHBT: {@code appdetail} and {@code adsdetail}),
 * or 404 when there is none. It listens on 127.0.0.1 only.
 */
public class AdConfigServer {
    private final HttpServer server;

    public AdConfigServer(int port, final File dir) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, dir));
        server.start();
    }

    /** The base URL to give the app, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, File dir) throws IOException {
        String pkg = null;
        if ("POST".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().endsWith("/api.php")) {
            for (String pair : read(exchange.getRequestBody()).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && URLDecoder.decode(kv[0], "UTF-8").equals("package")) {
                    pkg = URLDecoder.decode(kv[1], "UTF-8");
                }
            }
        }
        File file = pkg == null || pkg.contains("/") ? null : new File(dir, pkg + ".json");
        byte[] body = file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : "{}".getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(file != null && file.isFile() ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    /** Serves a folder of JSON files until stopped: AdConfigServer PORT DIR. */
    public static void main(String[] args) throws IOException {
        AdConfigServer server = new AdConfigServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving " + args[1] + " at " + server.baseUrl());
    }
}
