/*
 * Stand-in for the events server, which can't be had here. Own code, written from the calls that
 * the app's ApiService makes: it reads one event from a data folder (event.json and files/) and
 * computes each reply from it. It serves settings, push, abstracts, abstractslist, the attendee's
 * files and those files' bytes; every other call gets 404.
 */
package eventsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public final class EventsServer {
    private final File dataDir;
    private final JsonObject event;
    private final HttpServer server;

    private EventsServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        event = new Gson().fromJson(
                new String(Files.readAllBytes(new File(dataDir, "event.json").toPath()), StandardCharsets.UTF_8),
                JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    /** Serves the event in dataDir on 127.0.0.1 at port (0 picks a free one). */
    public static EventsServer start(File dataDir, int port) throws IOException {
        return new EventsServer(dataDir, port);
    }

    /** The address to give the app's events.server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException, NoSuchAlgorithmException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject attendee = attendee(query.containsKey("signhash") ? query.get("signhash") : query.get("mobilehash"));
        JsonElement reply = null;
        if (path.startsWith("/files/")) {
            File file = file(path.substring("/files/".length()));
            if (file.isFile()) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                return;
            }
        } else if (path.endsWith("/APIV5.ashx") && "settings".equals(query.get("file"))) {
            JsonObject settings = new JsonObject();
            settings.add("color", event.get("color"));
            reply = settings;
        } else if (path.endsWith("/APIV5.ashx") && "push".equals(query.get("file"))) {
            reply = attendee == null ? new JsonArray() : attendee.getAsJsonArray("messages");
        } else if (path.endsWith("/APIV5.ashx") && "abstracts".equals(query.get("file"))) {
            JsonObject abstracts = event.getAsJsonObject("abstracts");
            JsonObject summary = new JsonObject();
            summary.add("version", abstracts.get("version"));
            summary.addProperty("count", abstracts.getAsJsonArray("list").size());
            reply = summary;
        } else if (path.endsWith("/APIV5.ashx") && "abstractslist".equals(query.get("file"))) {
            JsonObject list = new JsonObject();
            list.add("list", event.getAsJsonObject("abstracts").getAsJsonArray("list"));
            reply = list;
        } else if (path.endsWith("/attendee.ashx") && query.containsKey("signhash")) {
            reply = files(exchange, attendee);
        }
        if (reply == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The attendee's documents, each with a URL on this server and the checksum of its bytes. */
    private JsonObject files(HttpExchange exchange, JsonObject attendee) throws IOException, NoSuchAlgorithmException {
        JsonArray files = new JsonArray();
        if (attendee != null) {
            for (JsonElement element : attendee.getAsJsonArray("files")) {
                JsonObject entry = element.getAsJsonObject();
                String name = entry.get("file").getAsString();
                byte[] bytes = Files.readAllBytes(file(name).toPath());
                JsonObject document = new JsonObject();
                document.add("Id", entry.get("id"));
                document.addProperty("FileName", name);
                document.addProperty("Url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + name);
                document.add("Version", entry.get("version"));
                document.addProperty("Checksum",
                        String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes))));
                files.add(document);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("Files", files);
        return reply;
    }

    private JsonObject attendee(String hash) {
        for (JsonElement element : event.getAsJsonArray("attendees")) {
            if (element.getAsJsonObject().get("signHash").getAsString().equals(hash)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private File file(String name) {
        return new File(new File(dataDir, "files"), new File(name).getName());
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
