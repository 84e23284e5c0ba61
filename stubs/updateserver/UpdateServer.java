/*
 * Stand-in for the app's update server (it can't be had here): a small HTTP server on loopback.
 * It answers GET /api/api/status/packname?packname=... from a data file of apps (apps.json beside
 * this file: package name -> vcode, androidurl, isFree, admsg, adurl and adtitle (the bottom
 * advert's text, link and title), and "refused" with a message for an app that may no longer run),
 * read again on every request:
 * {"code":2,"data":{...}} for a known package, {"code":1,"msg":...} for a refused one and
 * {"code":0,"msg":...} for an unknown one.
 *
 * Start: java -cp ... updateserver.UpdateServer [port] [apps.json]   (see README.md)
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpdateServer implements HttpHandler {
    private final File apps;
    private final HttpServer server;

    public UpdateServer(int port, File apps) throws IOException {
        this.apps = apps;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/api/status/packname", this);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            body = answer(packname(exchange.getRequestURI().getRawQuery())).toString();
        } catch (JSONException e) {
            status = 500;
            body = "{\"code\":0,\"msg\":\"" + e.getMessage().replace("\"", "'") + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    JSONObject answer(String packname) throws IOException, JSONException {
        JSONObject all = new JSONObject(new String(Files.readAllBytes(apps.toPath()), StandardCharsets.UTF_8));
        JSONObject app = packname == null ? null : all.optJSONObject(packname);
        if (app == null) {
            return new JSONObject().put("code", 0).put("msg", "未找到该应用：" + packname);
        }
        if (app.has("refused")) {
            return new JSONObject().put("code", 1).put("msg", app.getString("refused"));
        }
        return new JSONObject().put("code", 2).put("data", app);
    }

    private static String packname(String query) throws UnsupportedEncodingException {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("packname=")) {
                    return URLDecoder.decode(pair.substring("packname=".length()), "UTF-8");
                }
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File apps = new File(args.length > 1 ? args[1] : "stubs/updateserver/apps.json");
        new UpdateServer(port, apps).start();
        System.out.println("update server on http://127.0.0.1:" + port + " serving " + apps);
    }
}
