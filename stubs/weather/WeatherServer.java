// Stand-in for the OpenWeatherMap current-weather API (GET /data/2.5/weather), which can't be reached
// here. A small HTTP server on 127.0.0.1 that answers with the observation, from a JSON file, that lies
// nearest to the asked latitude and longitude.
package weather;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public final class WeatherServer {
    public static final String PATH = "/data/2.5/weather";

    private final HttpServer server;
    private final JsonArray observations;

    /**
     * Starts the server on a port (0 takes a free one). The file holds a JSON array of observations,
     * each with name, lat, lon, dt and main (temp in °C, pressure in hPa, humidity, temp_min, temp_max).
     */
    public WeatherServer(int port, Path observationsFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(observationsFile, StandardCharsets.UTF_8)) {
            observations = new Gson().fromJson(reader, JsonArray.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the app as its weather.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Every other path, including the API's other endpoints such as /data/2.5/forecast,
        // answers 404.
        if (!exchange.getRequestURI().getPath().equals(PATH)) {
            answer(exchange, 404, "{\"cod\":404,\"message\":\"Not found\"}");
            return;
        }
        // Only lat and lon are read, unlike the real service: appid, units and lang are ignored,
        // so a missing key gives no 401 and temperatures stay in the file's °C.
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        double lat, lon;
        try {
            lat = Double.parseDouble(query.get("lat"));
            lon = Double.parseDouble(query.get("lon"));
        } catch (NullPointerException | NumberFormatException e) {
            answer(exchange, 400, "{\"cod\":400,\"message\":\"Nothing to geocode\"}");
            return;
        }
        JsonObject weather = nearest(lat, lon).deepCopy();
        weather.remove("lat");
        weather.remove("lon");
        JsonObject coord = new JsonObject();
        coord.addProperty("lon", lon);
        coord.addProperty("lat", lat);
        weather.add("coord", coord);
        weather.addProperty("cod", 200);
        answer(exchange, 200, weather.toString());
    }

    private JsonObject nearest(double lat, double lon) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < observations.size(); i++) {
            JsonObject o = observations.get(i).getAsJsonObject();
            // Degrees of longitude shrink with the cosine of the latitude.
            double dLat = o.get("lat").getAsDouble() - lat;
            double dLon = (o.get("lon").getAsDouble() - lon) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLon * dLon;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = o;
            }
        }
        return best;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
